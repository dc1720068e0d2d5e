/*
 * Signs in against a local stub server seeded with a vault syncpoint holding one file, taps that
 * syncpoint, and runs the password activity the home screen asks for. Each password goes through
 * the password dialog's positive button. The test polls the main looper until a toast shows or the
 * activity finishes, then hands its result back to the home screen by hand. The server is stopped
 * in the finally block whatever fails.
 */
package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.dialogs.AuthorizationPasswordDialog;
import com.fenbeza.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * A syncpoint on a storage vault of another company (storage password, "SVA"): tapping it asks for the storage
 * password; a wrong one is refused with the app's message, the right one lists the syncpoint's content, and the back
 * key returns to the syncpoint list.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StoragePasswordTest {

    @Test
    public void aVaultSyncpointListsItsContentOnlyAfterTheStoragePassword() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        // The third argument is the storage password the dialog must accept, so the right password
        // entered below has to match it.
        server.state.vaultSyncpoint("alice@example.com", "Vault", "Vault-Pass1", "contract.txt", "Signed.\n");
        try {
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            ListView list = home.getListView();
            // The index found among the shown names serves both as the child index and as the
            // adapter position of the click.
            int at = LoginTest.names(list).indexOf("Vault");
            list.performItemClick(list.getChildAt(at), at, 0);

            ShadowActivity.IntentForResult asked = Shadows.shadowOf(home).getNextStartedActivityForResult();
            // Robolectric only records the started intent, so the password activity is built here
            // from that intent.
            SvaAuthenticationActivity sva = Robolectric.buildActivity(SvaAuthenticationActivity.class, asked.intent).setup().get();
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = (AlertDialog) ((DialogFragment) sva.getSupportFragmentManager()
                    .findFragmentByTag(AuthorizationPasswordDialog.TAG)).getDialog();

            enter(dialog, "wrong-pass");
            assertEquals(sva.getString(R.string.invalid_password_2ndlayer_auth), toast());

            enter(dialog, "Vault-Pass1");
            // Waits up to 20 seconds in 100 ms steps, running posted work each time; finishing is
            // the sign the password was accepted.
            for (int waited = 0; !sva.isFinishing() && waited < 20000; waited += 100) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            // Delivers the password activity's result as a real return would; the list check below
            // depends on the home screen having received it.
            Shadows.shadowOf(home).receiveResult(asked.intent, Shadows.shadowOf(sva).getResultCode(),
                    Shadows.shadowOf(sva).getResultIntent());
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(sva).getResultCode());
            assertEquals(Arrays.asList("contract.txt"), LoginTest.names(home.getListView()));

            // the back key returns to the syncpoint list
            FolderNavigationActivityTest.back(home);
            assertEquals(Arrays.asList("My Files", "Vault"), LoginTest.names(home.getListView()));
        } finally {
            server.stop();
        }
    }

    private static void enter(AlertDialog dialog, String password) {
        // Clearing toasts first makes toast() wait for the answer to this password, not find the
        // earlier refusal.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The latest toast, once the answer it waits on has come. */
    private static String toast() throws Exception {
        // Gives up after 20 seconds, and then returns null.
        for (int waited = 0; ShadowToast.getTextOfLatestToast() == null && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
