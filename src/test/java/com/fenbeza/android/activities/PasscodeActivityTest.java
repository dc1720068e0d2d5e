package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.PasscodeActivity.PasscodeActivityLaunchMode;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.preferences.PasscodePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

/** The passcode screen, typed on through its own keypad. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {
    private static final int[] PAD = {R.id.passcode_pad_0_button, R.id.passcode_pad_1_button, R.id.passcode_pad_2_button,
            R.id.passcode_pad_3_button, R.id.passcode_pad_4_button, R.id.passcode_pad_5_button, R.id.passcode_pad_6_button,
            R.id.passcode_pad_7_button, R.id.passcode_pad_8_button, R.id.passcode_pad_9_button};

    private static PasscodeActivity open(PasscodeActivityLaunchMode mode) {
        return Robolectric.buildActivity(PasscodeActivity.class,
                PasscodeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), mode)).setup().get();
    }

    private static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            screen.findViewById(PAD[c - '0']).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingAPasscodeTwiceStoresIt() {
        PasscodeActivity screen = open(PasscodeActivityLaunchMode.SetPasscodeManual);
        type(screen, "2580");
        assertFalse(screen.isFinishing());
        type(screen, "2580");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        PasscodePreferences passcode = DaggerInitializer.getLegacyComponent().getPasscodePreferences();
        assertTrue(passcode.hasPasscode());
        assertTrue(passcode.verifyPasscode(2580));
        assertFalse(passcode.verifyPasscode(2581));
    }

    @Test
    public void theLockRefusesAWrongCodeAndOpensOnTheRightOne() {
        DaggerInitializer.getLegacyComponent().getPasscodePreferences().savePasscode(1379);
        PasscodeActivity screen = open(PasscodeActivityLaunchMode.CheckPasscode);
        type(screen, "1111");

        ArrayList<View> shown = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(shown, screen.getString(R.string.passcode_wrong_passcode), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
        assertFalse(screen.isFinishing());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the error look lasts two seconds
        type(screen, "1379");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
    }
}
