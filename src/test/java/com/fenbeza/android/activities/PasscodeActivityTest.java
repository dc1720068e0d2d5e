/*
 * Drives PasscodeActivity in three launch modes by clicking its own digit buttons, then checks
 * whether it finishes, its result code, the texts it shows and what PasscodePreferences holds
 * afterwards. The open method builds and sets up the activity for one mode, and the type method
 * clicks one button per digit before idling the main looper so the screen reacts before any
 * assertion. The third test instead reaches the change mode through the intent SettingsActivity
 * starts. Codes are saved and verified through the legacy Dagger component before and after the
 * screen runs.
 */
package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.PasscodeActivity.PasscodeActivityLaunchMode;
import com.fenbeza.android.activities.search.FileSearchTest;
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
    /**
     * Indexed by digit value, so PAD[3] is the 3 button, which type relies on.
     */
    private static final int[] PAD = {R.id.passcode_pad_0_button, R.id.passcode_pad_1_button, R.id.passcode_pad_2_button,
            R.id.passcode_pad_3_button, R.id.passcode_pad_4_button, R.id.passcode_pad_5_button, R.id.passcode_pad_6_button,
            R.id.passcode_pad_7_button, R.id.passcode_pad_8_button, R.id.passcode_pad_9_button};

    private static PasscodeActivity open(PasscodeActivityLaunchMode mode) {
        return Robolectric.buildActivity(PasscodeActivity.class,
                PasscodeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), mode)).setup().get();
    }

    private static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns a digit character into its index, for example '5' - '0' = 5, so digits
            // must hold only 0 to 9 or the index falls outside PAD.
            screen.findViewById(PAD[c - '0']).performClick();
        }
        // Idling once after the whole code lets work posted by the clicks run before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingAPasscodeTwiceStoresIt() {
        PasscodeActivity screen = open(PasscodeActivityLaunchMode.SetPasscodeManual);
        type(screen, "2580");
        // After the first entry the screen stays open, waiting for the confirmation.
        assertFalse(screen.isFinishing());
        type(screen, "2580");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        PasscodePreferences passcode = DaggerInitializer.getLegacyComponent().getPasscodePreferences();
        assertTrue(passcode.hasPasscode());
        // The stored code must match exactly: 2580 passes while the neighbouring 2581 fails.
        assertTrue(passcode.verifyPasscode(2580));
        assertFalse(passcode.verifyPasscode(2581));
    }

    @Test
    public void theLockRefusesAWrongCodeAndOpensOnTheRightOne() {
        // A code is saved first so that the check mode has something to compare the typed 1111
        // against.
        DaggerInitializer.getLegacyComponent().getPasscodePreferences().savePasscode(1379);
        PasscodeActivity screen = open(PasscodeActivityLaunchMode.CheckPasscode);
        type(screen, "1111");

        ArrayList<View> shown = new ArrayList<>();
        // Searches the whole window for views showing the wrong-passcode text, and a non-empty
        // list means the error is on screen.
        screen.getWindow().getDecorView().findViewsWithText(shown, screen.getString(R.string.passcode_wrong_passcode), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
        assertFalse(screen.isFinishing());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the error look lasts two seconds
        type(screen, "1379");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
    }

    /** Settings' change link (with a passcode set) opens the change mode; a confirmation that differs shows the mismatch and asks again. */
    @Test
    public void aDifferentConfirmationOfTheNewPasscodeShowsTheMismatch() throws Exception {
        DaggerInitializer.getLegacyComponent().getPasscodePreferences().savePasscode(1379);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Draining every pending started-for-result intent empties the queue, so the intent read
        // after the click belongs to the change link.
        while (Shadows.shadowOf(settings).getNextStartedActivityForResult() != null) {
            // the lock a cold start may bring up
        }
        ((ExpandableListView) settings.findViewById(R.id.list_settings)).setSelectedGroup(2);
        FileSearchTest.shown(settings, settings.getString(R.string.passcode_change_passcode)).get(0).performClick();
        Intent change = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        // The default of -1 makes a missing extra fail the comparison rather than match a mode.
        assertEquals(PasscodeActivityLaunchMode.ChangePasscode.getLaunchModeId(), change.getIntExtra("ACTIVITY_LAUNCH_MODE_INTENT_EXTRA", -1));

        PasscodeActivity screen = Robolectric.buildActivity(PasscodeActivity.class, change).setup().get();
        // The current code comes first, then the new code, then a confirmation that differs in its
        // last digit.
        type(screen, "1379");
        type(screen, "2580");
        type(screen, "2581");
        assertFalse(FileSearchTest.shown(screen, screen.getString(R.string.passcode_passcodes_didnt_match)).isEmpty());
        assertFalse(FileSearchTest.shown(screen, screen.getString(R.string.passcode_enter_your_new_passcode)).isEmpty());
        // The saved code is still 1379, so the mismatched confirmation changed nothing.
        assertTrue(DaggerInitializer.getLegacyComponent().getPasscodePreferences().verifyPasscode(1379));
    }
}
