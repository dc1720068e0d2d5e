package com.fenbeza.android.activities.sharing;

import static com.fenbeza.android.activities.search.FileSearchTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;


import com.fenbeza.android.R;
import com.fenbeza.android.activities.FeedTest;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantActivity;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Folder sharing from the home screen: a participant added to My Files is on the server and in the participant list. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SharingTest {
    private StubServer server;
    private FolderNavigationActivity home;

    @Before
    public void signInAndOpenMyFiles() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        home = (FolderNavigationActivity) LoginTest.signIn(server);
        ListView syncpoints = home.findViewById(android.R.id.list);
        LoginTest.names(syncpoints);
        syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files
        shown(home, "readme.txt");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void aParticipantAddedToTheFolderIsOnTheServerAndInTheList() throws Exception {
        Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        home.getWindow().getDecorView().findViewById(R.id.menu_option_image).performClick(); // folder options
        FeedTest.tapMenuAction(home, R.string.button_share_folder_menu_options);
        Activity add = Robolectric.buildActivity(ShareFolderAddParticipantActivity.class, next(home)).setup().get();
        SPRecipientEditTextView recipients = find(add.getWindow().getDecorView(), SPRecipientEditTextView.class);
        recipients.setText("bob@example.com");
        recipients.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Shadows.shadowOf(add).clickMenuItem(R.id.menu_share);

        Intent manage = next(add);
        assertEquals(ShadowToast.getTextOfLatestToast(), Arrays.asList("alice@example.com", "bob@example.com"),
                server.state.participantEmails("alice@example.com", "My Files"));
        Activity list = Robolectric.buildActivity(SharedFolderManageParticipantsActivity.class, manage).setup().get();
        assertFalse(shown(list, "bob@example.com").isEmpty());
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

    public static <T extends View> T find(View view, Class<T> type) {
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
