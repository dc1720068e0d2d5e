package com.privenex.office.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbeza.android.ViewIds;
import com.privenex.polarisoffice6.StringRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The office licence screen, as the launchers start it for result 4101: a key the engine does not
 * take, and no way to the licence server, leaves the screen open with the error and no RESULT_OK,
 * so no document route goes on behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckActivityTest {

    @Test
    public void refusedKeyKeepsTheRouteClosed() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        Intent intent = new Intent(app, LicenseCheckActivity.class).putExtra("MI_LICENSEKEY", "ANY-KEY-1234");
        LicenseCheckActivity screen = Robolectric.buildActivity(LicenseCheckActivity.class, intent).setup().get();
        assertEquals("ANY-KEY-1234", ((EditText) screen.findViewById(ViewIds.license_register_1)).getText().toString());

        screen.findViewById(ViewIds.license_register_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView error = screen.findViewById(ViewIds.license_register_error_info);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(StringRes.license_network_error), error.getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // the key was kept for the next try
        assertEquals("ANY-KEY-1234", LicenseManager.getInstance(screen).readLicenseKey());
    }
}
