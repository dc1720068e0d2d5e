package com.fenbeza.android.activities.sharing;

import static com.fenbeza.android.activities.search.FileSearchTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.FileVersionsActivity;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.NewsFeedActivity;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantActivity;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsActivity;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.widgets.SPRecipientEditTextView;
import com.fenbeza.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Folder sharing with a participant, a file's versions and a revert, and a syncpoint's activity feed, each reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SharingTest {
    private StubServer server;
    private FolderNavigationActivity home;
    private VfsAccessPoint myFiles;

    @Before
    public void signInAndOpenMyFiles() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        home = (FolderNavigationActivity) LoginTest.signIn(server);
        ListView syncpoints = home.findViewById(android.R.id.list);
        LoginTest.names(syncpoints);
        myFiles = (VfsAccessPoint) syncpoints.getItemAtPosition(0);
        syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files
        shown(home, "readme.txt");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void aParticipantAddedToTheFolderIsOnTheServerAndInTheList() throws Exception {
        // The folder options' Share folder (FolderContextActionMenuDialog); their button does not show in the action bar
        // here yet, so the test calls what the menu calls.
        Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        home.onItemOpened(myFiles.getRootFolder());
        Activity add = Robolectric.buildActivity(ShareFolderAddParticipantActivity.class, next(home)).setup().get();
        SPRecipientEditTextView recipients = find(add.getWindow().getDecorView(), SPRecipientEditTextView.class);
        recipients.setText("bob@example.com");
        recipients.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Shadows.shadowOf(add).clickMenuItem(R.id.menu_share);

        Intent manage = next(add);
        assertEquals(ShadowToast.getTextOfLatestToast(), Arrays.asList("alice@example.com", "bob@example.com"),
                server.state.participantEmails("My Files"));
        Activity list = Robolectric.buildActivity(SharedFolderManageParticipantsActivity.class, manage).setup().get();
        assertFalse(shown(list, "bob@example.com").isEmpty());
    }

    @Test
    public void aRevertToAnEarlierVersionMakesANewCurrentVersion() throws Exception {
        server.state.storeVersion("alice@example.com", "readme.txt", "Second text.\n");
        View row = shown(home, "readme.txt").get(0);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView files = (ListView) row.getParent();
        VfsFenbezaFile readme = (VfsFenbezaFile) files.getItemAtPosition(files.getPositionForView(row));
        // The file menu's Versions is not reachable from the home list yet: the intent the search screen's menu builds
        // (FileSearchViewModel.openFileVersions).
        FileFolderLocation at = readme.getLocation();
        Intent intent = FileVersionsActivity.IntentFactory.newIntent(home, at.getEndpointId(), at.getAccessPointId(),
                at.getVirtualPath(), at.getName(), readme.getServerFileVersionId());
        Activity versions = Robolectric.buildActivity(FileVersionsActivity.class, intent).setup().get();
        ListView list = find(versions.getWindow().getDecorView(), ListView.class);
        for (int waited = 0; list.getChildCount() < 2 && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(ShadowToast.getTextOfLatestToast() + " " + versions.isFinishing() + " "
                + ((TextView) versions.findViewById(R.id.message)).getText(), 2, list.getCount());
        list.getChildAt(1).findViewById(R.id.revertButton).performClick(); // the first version
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int waited = 0; server.state.versionTexts("alice@example.com", "readme.txt").size() < 3 && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Arrays.asList("Hello from the stand-in cloud service.\n", "Second text.\n", "Hello from the stand-in cloud service.\n"),
                server.state.versionTexts("alice@example.com", "readme.txt"));
    }

    @Test
    public void theActivityFeedListsTheServersEvents() throws Exception {
        home.onAccessPointSelected(myFiles); // the folder options' Activity
        Intent feed = next(home);
        assertEquals(NewsFeedActivity.class.getName(), feed.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(NewsFeedActivity.class, feed).setup().get();
        assertFalse(shown(screen, "readme.txt").isEmpty());
    }

    /** The activity a screen starts next, once its background work has started it. */
    private static Intent next(Activity screen) throws Exception {
        Intent next = null;
        for (int waited = 0; next == null && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(screen).getNextStartedActivity();
            Thread.sleep(next == null ? 100 : 0);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        return next;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
