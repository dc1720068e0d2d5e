/*
 * Starts NotifyPermissionsActivity with the "open_in" extra and checks that its Allow button
 * launches the platform's permission request, first on the default screen and then after a tablet
 * is rotated. Robolectric records started activities instead of showing them, so the request is
 * read back as the next started intent. On a tablet the step is a dialog fragment found by the tag
 * "permissions".
 */
package com.privenex.office.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.privenex.polarisoffice6.IdRes;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The permission step OfficeLauncherActivity starts before a first open: its fragment shows, and Allow asks for storage. */
@RunWith(RobolectricTestRunner.class)
public class NotifyPermissionsActivityTest {

    @Test
    public void allowAsksForStorage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyPermissionsActivity.class).putExtra("open_in", true);
        NotifyPermissionsActivity screen = Robolectric.buildActivity(NotifyPermissionsActivity.class, intent).setup().get();

        screen.findViewById(IdRes.allow).performClick();
        // The platform sends a permission request as an ACTION_REQUEST_PERMISSIONS intent, which
        // is how it can be caught here.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertTrue(Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /** On a tablet the step is a dialog; turning the tablet keeps the screen and its one dialog. */
    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-port")
    public void turningATabletKeepsTheDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyPermissionsActivity.class).putExtra("open_in", true);
        ActivityController<NotifyPermissionsActivity> controller = Robolectric.buildActivity(NotifyPermissionsActivity.class, intent).setup();
        // Copies the current configuration, then swaps it to landscape with width and height
        // exchanged (1280 by 800).
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = 1280;
        turned.screenHeightDp = 800;
        // A configuration change may recreate the activity, so the instance returned here is the
        // one checked.
        NotifyPermissionsActivity screen = controller.configurationChange(turned).get();

        assertFalse(screen.isFinishing());
        // Exactly one: a recreation that added a second dialog on top of the restored one would
        // fail here.
        assertEquals(1, screen.getFragmentManager().getFragments().stream().filter(f -> f instanceof NotifyPermissionsDialog).count());
        NotifyPermissionsDialog dialog = (NotifyPermissionsDialog) screen.getFragmentManager().findFragmentByTag("permissions");
        assertTrue(dialog.getDialog().isShowing());
        // The button is looked up in the dialog's own window, not the activity's layout.
        dialog.getDialog().findViewById(IdRes.allow).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
