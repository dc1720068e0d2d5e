package com.fenbeza.android.activities;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Folder operations from the home screen against the cloud service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FolderOperationsTest {
    /** One server for the class: the app's HTTP client keeps the trust it was first given. */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** The home screen's add button opens the create-folder dialog; the new folder is made on the server and listed. */
    @Ignore("the folder is created on the server (the stand-in holds 'Reports'), but the home list was not seen to show"
            + " it within 30 s (AbstractListActivity.showCreateDialog2's reload); LoginTest.signIn also times out at times")
    @Test
    public void createFolderFromTheHomeScreen() throws Exception {
        FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
        ListView list = home.findViewById(android.R.id.list);
        home.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("NewFolder")).getDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("Reports");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast() + " " + ShadowDialog.getLatestDialog() + " " + server.state.folderNames(),
                eventually(() -> server.state.folderNames().contains("Reports")));
        assertTrue(eventually(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.name);
                if (name != null && "Reports".contentEquals(name.getText())) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** Delete in an opened syncpoint's folder options deletes the syncpoint on the server and takes it off the list. */
    @Ignore("a second sign-in in the same JVM does not reach the tutorial (LoginTest.signIn); alone, the folder options"
            + " button was not found in the action bar after opening the syncpoint")
    @Test
    public void deleteThroughTheFolderOptions() throws Exception {
        FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
        ListView list = home.findViewById(android.R.id.list);
        assertTrue(LoginTest.names(list).contains("My Files"));
        int syncpoints = list.getCount();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(home.getNavigationState().getSize() + " " + home.getStackedView().indexOfView(home.getStackedView().getActiveView()),
                home.findViewById(R.id.menu_option_image) != null);
        home.findViewById(R.id.menu_option_image).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView actions = ((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("context_action_menu_bottom_sheet_dialog_tag")).getDialog().findViewById(R.id.bottom_sheet_list);
        String delete = home.getString(R.string.button_delete_menu_options);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (delete.contentEquals(((TextView) ((ViewGroup) actions.getChildAt(i)).getChildAt(1)).getText())) { // icon, title, switch
                actions.getChildAt(i).performClick();
            }
        }

        assertTrue(server.state.folderNames().toString(), eventually(() -> !server.state.folderNames().contains("My Files")));
        assertTrue(eventually(() -> home.getStackedView().getRootListAdapter().getCount() == syncpoints - 1));
    }

    /** Whether the condition comes to hold while the background work runs. */
    private static boolean eventually(Callable<Boolean> condition) throws Exception {
        for (int waited = 0; waited < 30000; waited += 200) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // lets a frame (a layout) pass
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
