package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginActivity;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.search.FileSearchTest;
import com.fenbeza.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * A fenbeza://networkshare link, clicked while signed in, opens the connector login; the connector refuses a wrong
 * password, takes the right one (the connector's session, then the access point's) and the home screen lists the
 * share, whose folders are then read from the connector.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConnectorTest {

    @Test
    public void theNetworkShareLinkSignsInToTheConnector() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            LoginTest.signIn(server);
            LoginActivity login = openLink("networkshare?connectorurl=" + b64("https://" + server.host() + "/connector/")
                    + "&sharepath=" + b64("\\\\server\\Team") + "&supportemail=support%40example.com");
            logIn(login, "Wrong-Pass1");
            assertEquals(login.getString(R.string.login_serverside_error_message), waitToast());
            Activity screen = signedIn(login);
            // the home screen lists the share's access point beside the account's syncpoint
            List<String> rows = LoginTest.names(screen.findViewById(android.R.id.list));
            assertEquals(rows.toString(), 2, rows.size());
            assertTrue(rows.toString(), rows.contains("My Files") && rows.contains("Team"));
            // the share's folders, read from the connector
            FolderNavigationActivity home = (FolderNavigationActivity) screen;
            rows.remove("My Files");
            click(home, rows.get(0));
            click(home, "Projects");
            assertEquals(Collections.singletonList("plan.txt"), LoginTest.names(home.getListView()));
        } finally {
            server.stop();
        }
    }

    /** A tapped file of the network share is downloaded from the connector and opened with its text. */
    @Test
    public void aNetworkShareFileIsDownloadedAndOpened() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which downloads need
        try {
            LoginTest.signIn(server);
            FolderNavigationActivity home = (FolderNavigationActivity) signedIn(openLink("networkshare?connectorurl="
                    + b64("https://" + server.host() + "/connector/") + "&sharepath=" + b64("\\\\server\\Team") + "&supportemail=support%40example.com"));
            click(home, "Team");
            click(home, "Projects");
            click(home, "plan.txt");
            File opened = new File(com.fenbeza.android.factories.DaggerInitializer.getLegacyComponent().getTemporaryFileManager()
                    .getTemporaryDecryptedDir(), "plan.txt");
            assertTrue(ItemMenuTest.eventually(opened::exists));
            assertEquals("Plan kept on the network share.\n", new String(java.nio.file.Files.readAllBytes(opened.toPath()), "UTF-8"));
        } finally {
            server.stop();
        }
    }

    /**
     * A fenbeza://sharepoint link for the SharePoint connector the account's policy lists signs in to it; the file
     * menu of one of its files checks the file out (the connector records the user, the menu then offers Check in) and
     * checks it in with the check-in dialog's comment.
     */
    @Test
    public void aSharePointFileIsCheckedOutAndIn() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FolderNavigationActivity home = checkedOutPlan(server);
            assertEquals(Collections.singletonMap("/Projects/plan.txt", "alice@example.com"), server.state.checkedOut());
            choose(home, "plan.txt", R.string.button_check_in_menu_options);
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.commitTextView)).setText("reviewed");
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 200 && server.state.checkIns().isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals(Collections.singletonList("reviewed"), server.state.checkIns());
            assertTrue(server.state.checkedOut().isEmpty());
        } finally {
            server.stop();
        }
    }

    /** A check-in with an empty comment frees the file too, the connector recording the empty comment. */
    @Test
    public void aCheckInWithoutACommentFreesTheFile() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FolderNavigationActivity home = checkedOutPlan(server);
            choose(home, "plan.txt", R.string.button_check_in_menu_options);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(ItemMenuTest.eventually(() -> server.state.checkedOut().isEmpty()));
            assertEquals(Collections.singletonList(""), server.state.checkIns());
        } finally {
            server.stop();
        }
    }

    /** The file menu's Discard check-out frees a checked-out file, with no check-in. */
    @Test
    public void discardCheckOutFreesTheFile() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FolderNavigationActivity home = checkedOutPlan(server);
            choose(home, "plan.txt", R.string.button_discard_check_out_menu_options);
            assertTrue(ItemMenuTest.eventually(() -> server.state.checkedOut().isEmpty()));
            assertTrue(server.state.checkIns().isEmpty());
        } finally {
            server.stop();
        }
    }

    /**
     * Checking in a file whose check-out ended on the server meets the check-in conflict dialog; its Discard drops the
     * app's own check-out, and the file menu offers Check out again.
     */
    @Test
    public void aCheckInOfAFileNoLongerCheckedOutOffersDiscard() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FolderNavigationActivity home = checkedOutPlan(server);
            server.state.releaseCheckOuts();
            androidx.appcompat.app.AlertDialog conflict = conflict(home);
            assertEquals(home.getString(R.string.check_in_conflict_dialog_discard), conflict.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString());
            conflict.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            choose(home, "plan.txt", R.string.button_check_out_menu_options); // fails unless the menu offers it again
        } finally {
            server.stop();
        }
    }

    /** The conflict dialog's Check in checks the file out again, uploads it and checks it in on the connector. */
    @Test
    public void theConflictDialogChecksTheFileIn() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FolderNavigationActivity home = checkedOutPlan(server);
            server.state.releaseCheckOuts();
            conflict(home).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(ItemMenuTest.eventually(() -> !server.state.checkIns().isEmpty()));
            assertEquals(Collections.singletonList(""), server.state.checkIns());
            assertTrue(server.state.checkedOut().isEmpty());
        } finally {
            server.stop();
        }
    }

    /** A file another user has checked out meanwhile: the conflict dialog's Save copy puts a copy under the typed name. */
    @Test
    public void theConflictDialogSavesACopy() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FolderNavigationActivity home = checkedOutPlan(server);
            server.state.checkOutAs("bob@example.com");
            androidx.appcompat.app.AlertDialog conflict = conflict(home);
            conflict.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // Save copy: the name field shows
            ((EditText) conflict.findViewById(R.id.dialog_check_in_conflict_file_name)).setText("plan copy.txt");
            conflict.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(ItemMenuTest.eventually(() -> server.state.connectorFiles().contains("/Projects/plan copy.txt")));
            assertEquals(Collections.singletonMap("/Projects/plan.txt", "bob@example.com"), server.state.checkedOut());
        } finally {
            server.stop();
        }
    }

    /** Taps the file menu's Check in and its dialog's, and returns the conflict dialog that the check-in meets. */
    private static androidx.appcompat.app.AlertDialog conflict(FolderNavigationActivity home) throws Exception {
        choose(home, "plan.txt", R.string.button_check_in_menu_options);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ItemMenuTest.eventually(() -> home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.check_in_conflict_dialog_tag)) != null));
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Signs in to the SharePoint connector from its link, opens Projects and checks plan.txt out from its file menu. */
    private static FolderNavigationActivity checkedOutPlan(StubServer server) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which downloads need
        LoginTest.signIn(server);
        String site = b64("https://" + server.host() + "/ran/");
        FolderNavigationActivity home = (FolderNavigationActivity) signedIn(openLink("sharepoint?connectorurl=" + site + "&siteurl=" + site
                + "&supportemail=support%40example.com"));
        List<String> rows = LoginTest.names(home.findViewById(android.R.id.list));
        rows.remove("My Files");
        click(home, rows.get(0));
        click(home, "Projects");
        choose(home, "plan.txt", R.string.button_check_out_menu_options);
        assertTrue(ItemMenuTest.eventually(() -> !server.state.checkedOut().isEmpty()));
        return home;
    }

    /** The file menu's Rename on a SharePoint file renames it on the connector with the name typed in the dialog. */
    @Test
    public void aSharePointFileIsRenamed() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            LoginTest.signIn(server);
            String site = b64("https://" + server.host() + "/ran/");
            FolderNavigationActivity home = (FolderNavigationActivity) signedIn(openLink("sharepoint?connectorurl=" + site + "&siteurl=" + site
                    + "&supportemail=support%40example.com"));
            List<String> rows = LoginTest.names(home.findViewById(android.R.id.list));
            rows.remove("My Files");
            click(home, rows.get(0));
            click(home, "Projects");
            choose(home, "plan.txt", R.string.button_rename_menu_options);
            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("NewFolder");
            ((EditText) dialog.getDialog().findViewById(R.id.input)).setText("schedule");
            ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 200 && !LoginTest.names(home.getListView()).contains("schedule.txt"); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals(Collections.singleton("/Projects/schedule.txt"), server.state.connectorFiles());
            assertEquals(Collections.singletonList("schedule.txt"), LoginTest.names(home.getListView()));
        } finally {
            server.stop();
        }
    }

    /** Clicks the link while signed in: the splash screen hands it to the connector login. */
    private static LoginActivity openLink(String link) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("fenbeza://" + link), RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
        Intent loginIntent = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    /** Logs in with the right password and follows the screens the login starts (the tutorial, the home screen). */
    private static Activity signedIn(LoginActivity login) throws Exception {
        logIn(login, "Alice-Pass1");
        Intent tutorial = waitNext(login);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        screen.findViewById(R.id.close_button).performClick();
        Shadows.shadowOf(login).receiveResult(tutorial, Activity.RESULT_OK, null);
        for (Intent next = waitNext(login); next != null; next = waitNext(screen)) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        return screen;
    }

    /** Taps the options button on the named row, then the menu's action titled actionId once the menu offers it. */
    private static void choose(FolderNavigationActivity home, String name, int actionId) throws Exception {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            View row = FileSearchTest.shown(home, name).get(0);
            while (!(row.getParent() instanceof android.widget.ListView)) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.folder_list_menu_options).performClick();
            ShadowLooper.idleMainLooper();
            androidx.fragment.app.DialogFragment menu = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("context_action_menu_bottom_sheet_dialog_tag");
            menu.getDialog().getWindow().getDecorView().findViewsWithText(found, home.getString(actionId), View.FIND_VIEWS_WITH_TEXT);
            if (found.isEmpty()) {
                menu.dismiss();
                Thread.sleep(100);
            }
        }
        View action = found.get(0);
        while (!(action.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            action = (View) action.getParent();
        }
        action.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Fills the connector login page (the link named the connector) and taps its login button. */
    private static void logIn(LoginActivity login, String password) {
        ShadowToast.reset();
        View form = null;
        for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.fenbeza.android.activities.login.ConnectorLoginFragment) {
                form = f.getView();
            }
        }
        ((EditText) form.findViewById(R.id.login_connector_user)).setText("alice@example.com");
        ((EditText) form.findViewById(R.id.login_connector_password)).setText(password);
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.btn_login).performClick();
    }

    /** Taps the named item once the list shows it (the list moves down to an opened folder). */
    private static void click(FolderNavigationActivity home, String name) throws Exception {
        android.widget.ListView list = home.getListView();
        for (int i = 0; !LoginTest.names(list).contains(name) && i < 5; i++) {
            list = home.getListView();
        }
        int at = LoginTest.names(list).indexOf(name);
        list.performItemClick(list.getChildAt(at), at, 0);
    }

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    private static String waitToast() throws Exception {
        for (int waited = 0; ShadowToast.getTextOfLatestToast() == null && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent waitNext(Activity activity) throws Exception {
        Intent next = null;
        for (int waited = 0; next == null && waited < 10000; waited += 100) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
            }
        }
        return next;
    }
}
