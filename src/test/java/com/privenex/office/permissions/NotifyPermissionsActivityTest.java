package com.privenex.office.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.privenex.polarisoffice6.IdRes;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission step OfficeLauncherActivity starts before a first open: its fragment shows, and Allow asks for storage. */
@RunWith(RobolectricTestRunner.class)
public class NotifyPermissionsActivityTest {

    @Test
    public void allowAsksForStorage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyPermissionsActivity.class).putExtra("open_in", true);
        NotifyPermissionsActivity screen = Robolectric.buildActivity(NotifyPermissionsActivity.class, intent).setup().get();

        screen.findViewById(IdRes.allow).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertTrue(Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
    }
}
