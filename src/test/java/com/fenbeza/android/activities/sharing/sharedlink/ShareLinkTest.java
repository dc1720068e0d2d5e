/*
 * Drives sharing by link end to end against a stub server started with port 0. The test signs in,
 * opens My Files, and picks Share link from readme.txt's row menu. It then creates the link and
 * checks that the server holds exactly one link. Last, it checks that the created-link screen
 * shows an address built from the server's host and that link's key.
 */
package com.fenbeza.android.activities.sharing.sharedlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.FeedTest;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareCreatedLinkActivity;
import com.fenbeza.stubserver.CloudState;
import com.fenbeza.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static com.fenbeza.android.activities.search.FileSearchTest.shown;

/** A file of the home list shared by link (its menu's Share link): the stand-in keeps the link, and the app shows the link's address. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShareLinkTest {

    @Test
    public void aFileSharedByLinkShowsTheLinksAddress() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        // The finally block stops the server even when a step or assertion fails.
        try {
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            ListView syncpoints = home.findViewById(android.R.id.list);
            LoginTest.names(syncpoints);
            syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files
            View row = shown(home, "readme.txt").get(0);
            // Climbs from the matched text view to the list's direct child, which is the row
            // holding the options button.
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.folder_list_menu_options).performClick();
            FeedTest.tapMenuAction(home, R.string.button_share_link_menu_options);

            Intent createIntent = FeedTest.next(home);
            // Robolectric only records started intents, so the test builds each next screen itself
            // from the captured intent.
            Activity create = Robolectric.buildActivity(CreateShareLinkActivity.class, createIntent).setup().get();
            ShadowLooper.idleMainLooper();
            shown(create, create.getString(R.string.create_link_button_text)).get(0).performClick();
            Intent created = null;
            // Polls for up to 20000 ms in 100 ms steps, idling the main looper each time so that
            // results posted by background work run. It stops once an activity start is recorded,
            // and sleeps 0 ms on that last pass.
            for (int waited = 0; created == null && waited < 20000; waited += 100) {
                ShadowLooper.idleMainLooper();
                created = Shadows.shadowOf(create).getNextStartedActivity();
                Thread.sleep(created == null ? 100 : 0);
            }

            // The server's links map is private, so it is read by reflection to check what the
            // server actually stored.
            Field links = CloudState.class.getDeclaredField("links");
            links.setAccessible(true);
            Map<?, ?> onServer = (Map<?, ?>) links.get(server.state);
            // The latest toast text is the failure message, so any error the app reported shows
            // up.
            assertEquals(ShadowToast.getTextOfLatestToast(), 1, onServer.size());
            Activity screen = Robolectric.buildActivity(ShareCreatedLinkActivity.class, created).setup().get();
            String url = "https://" + server.host() + "/my/link/" + onServer.keySet().iterator().next();
            assertFalse(shown(screen, url).isEmpty());
        } finally {
            server.stop();
        }
    }
}
