/*
 * Robolectric tests that sign in to a local stub server, open My Files and then Documents, and tap
 * the add dialog's create button before each test. One test makes a folder and polls both the
 * server's state and the screen's lists. One makes a Word document and checks the started editor
 * intent and the file on disk. Two recreate the activity while a dialog is open. The dialog helper
 * finds dialogs by fragment tag on home, and rotate returns the recreated activity by catching its
 * creation through lifecycle callbacks.
 */
package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.widgets.FolderNavigationListView;
import com.fenbeza.stubserver.StubServer;
import com.privenex.polarisoffice6.OfficeLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Creating inside My Files -> Documents from the home screen's add button: a new folder is made on the cloud service
 * stand-in and listed; a new document is made as a blank file and handed to the office editor.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FolderOperationsTest {
    private StubServer server;
    private FolderNavigationActivity home;

    @Before
    public void openDocuments() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        home = (FolderNavigationActivity) LoginTest.signIn(server);
        ListView list = home.findViewById(android.R.id.list);
        // Each name is looked up in the list as it stands after the previous click, so Documents
        // is found inside My Files; a missing name gives index -1 and getChildAt then returns
        // null.
        for (String name : new String[] {"My Files", "Documents"}) {
            int i = LoginTest.names(list).indexOf(name);
            list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        }
        // The click posts its work, so the looper is idled and pending transactions are run; until
        // then findFragmentByTag("AddNewContent") in dialog() would return null.
        home.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        home.getSupportFragmentManager().executePendingTransactions();
        // Every test starts after this tap, with the add dialog still showing.
        dialog("AddNewContent").findViewById(R.id.btnCreate).performClick();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void aNewFolderIsMadeOnTheServerAndListed() throws Exception {
        choose(R.id.btnCreateFolder);
        AlertDialog name = (AlertDialog) dialog("NewFolder");
        ((EditText) name.findViewById(R.id.input)).setText("Reports");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polls in 100 ms steps for at most 20000 ms (200 rounds) and stops once any stacked level
        // lists Reports; each round both advances the main looper's clock and sleeps, so work off
        // the main thread can progress.
        boolean listed = false;
        for (int waited = 0; !listed && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (FolderNavigationListView level : home.getStackedView().getAllLists()) {
                ListAdapter items = level.getFolderListAdapter();
                for (int i = 0; items != null && i < items.getCount() - 1; i++) { // the last row is the footer
                    listed |= "Reports".equals(((VfsItem) items.getItem(i)).getObjectDescription());
                }
            }
            Thread.sleep(100);
        }
        // The server check comes first, with its folder names as the failure message, so a failed
        // request is told apart from a missing row.
        assertTrue(server.state.folderNames().toString(), server.state.folderNames().contains("Reports"));
        assertTrue(listed);
    }

    @Test
    public void aNewDocumentOpensInTheOfficeEditor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device whose storage is mounted
        choose(R.id.btnCreateDocument);
        // This dialog's tag comes from a string resource rather than a literal.
        dialog(home.getString(R.string.create_document_dialog_tag)).findViewById(R.id.buttonWord).performClick();
        ShadowLooper.idleMainLooper();

        // Robolectric hands back the earliest started intent not yet taken, so this is the first
        // screen the Word button started.
        Intent editor = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(OfficeLauncher.class.getName(), editor.getComponent().getClassName());
        File document = new File(editor.getStringExtra("key_filename"));
        assertTrue(document.getName().endsWith(".docx"));
        // The extra's path must name a file that exists on disk, not just a name ending in .docx.
        assertTrue(document.isFile());
    }

    /** The add dialog, open when the screen is rotated, is shown again by the new screen. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theAddDialogComesBackAfterARotation() throws Exception {
        // home still refers to the old, destroyed instance; later lookups must use rotated.
        FolderNavigationActivity rotated = rotate(home);
        Dialog add = ((DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("AddNewContent")).getDialog();
        assertTrue(add.isShowing());
    }

    /** The folder name dialog, open when the screen is rotated: the new screen opens and closes it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theScreenRotatesWhileTheFolderNameDialogIsOpen() throws Exception {
        ShadowLooper.idleMainLooper(); // the create buttons are laid out
        // Real touch events at the view's centre, so whatever the window shows there receives the
        // tap.
        ItemMenuTest.touch(dialog("AddNewContent").findViewById(R.id.btnCreateFolder));
        assertTrue(dialog("NewFolder").isShowing());
        FolderNavigationActivity rotated = rotate(home);
        assertFalse(rotated.isFinishing());
        DialogFragment name = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("NewFolder");
        // Any of three outcomes passes: no fragment, a fragment without a dialog, or a dialog not
        // showing.
        assertTrue(name == null || name.getDialog() == null || !name.getDialog().isShowing());
    }

    /** Rotates a screen as the system does (Activity.recreate); the new screen. */
    @SuppressWarnings("unchecked")
    static <T extends FragmentActivity> T rotate(T screen) {
        // A one-element array, because the anonymous class may only capture effectively final
        // locals; it holds the last activity created while the callbacks are registered.
        Activity[] created = new Activity[1];
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { created[0] = activity; }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        };
        // Registered before recreate and removed in finally, so the callbacks do not outlive this
        // call even if idling throws.
        screen.getApplication().registerActivityLifecycleCallbacks(callbacks);
        try {
            screen.recreate(); // posted to the main looper
            ShadowLooper.idleMainLooper();
        } finally {
            screen.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        }
        // created[0] stays null if no activity was created while idling, and the next line then
        // throws a NullPointerException.
        T rotated = (T) created[0];
        // Runs the transactions that restore the old screen's fragments, so a tag lookup right
        // after finds them.
        rotated.getSupportFragmentManager().executePendingTransactions();
        return rotated;
    }

    /** A button of the add dialog. */
    private void choose(int button) {
        dialog("AddNewContent").findViewById(button).performClick();
        // Lets whatever the button opens be shown before the caller looks it up.
        ShadowLooper.idleMainLooper();
    }

    private Dialog dialog(String tag) {
        // A tag with no fragment makes this throw a NullPointerException rather than return null.
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}
