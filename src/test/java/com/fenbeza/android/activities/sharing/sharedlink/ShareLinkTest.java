package com.fenbeza.android.activities.sharing.sharedlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.ContactPickerActivity;
import com.fenbeza.android.activities.FeedTest;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.ItemMenuTest;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareCreatedLinkActivity;
import com.fenbeza.stubserver.CloudState;
import com.fenbeza.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        try {
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            ListView syncpoints = home.findViewById(android.R.id.list);
            LoginTest.names(syncpoints);
            syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files
            View row = shown(home, "readme.txt").get(0);
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.folder_list_menu_options).performClick();
            FeedTest.tapMenuAction(home, R.string.button_share_link_menu_options);

            Intent createIntent = FeedTest.next(home);
            Activity create = Robolectric.buildActivity(CreateShareLinkActivity.class, createIntent).setup().get();
            ShadowLooper.idleMainLooper();
            shown(create, create.getString(R.string.create_link_button_text)).get(0).performClick();
            Intent created = null;
            for (int waited = 0; created == null && waited < 20000; waited += 100) {
                ShadowLooper.idleMainLooper();
                created = Shadows.shadowOf(create).getNextStartedActivity();
                Thread.sleep(created == null ? 100 : 0);
            }

            Field links = CloudState.class.getDeclaredField("links");
            links.setAccessible(true);
            Map<?, ?> onServer = (Map<?, ?>) links.get(server.state);
            assertEquals(ShadowToast.getTextOfLatestToast(), 1, onServer.size());
            Activity screen = Robolectric.buildActivity(ShareCreatedLinkActivity.class, created).setup().get();
            String url = "https://" + server.host() + "/my/link/" + onServer.keySet().iterator().next();
            assertFalse(shown(screen, url).isEmpty());
        } finally {
            server.stop();
        }
    }

    /**
     * Under the company's internal-only link policy a link goes only to the company's users, and its recipients are
     * checked against their list. When that list is a day old and the server can't be reached to load it again, Send
     * tells the user that the users could not be loaded.
     */
    @Test
    public void anInternalOnlyLinkSaysWhenTheCompanysUsersCannotLoad() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            Field policy = CloudState.class.getDeclaredField("policy");
            policy.setAccessible(true);
            ((JsonObject) policy.get(server.state)).addProperty("ShareLinkPolicy", 2); // InternalOnly
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
            ListView syncpoints = home.findViewById(android.R.id.list);
            LoginTest.names(syncpoints);
            syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files
            View row = ItemMenuTest.row(shown(home, "readme.txt").get(0));
            row.findViewById(R.id.folder_list_menu_options).performClick();
            FeedTest.tapMenuAction(home, R.string.button_share_link_menu_options);
            Activity create = Robolectric.buildActivity(CreateShareLinkActivity.class, FeedTest.next(home)).setup().get();
            // the screen loads the company's users
            SharedPreferences users = RuntimeEnvironment.getApplication().getSharedPreferences("company_users_preferences", 0);
            assertTrue(ItemMenuTest.eventually(() -> users.contains("LAST_REFRESH_TIME_KEY")));
            ItemMenuTest.touch(create.findViewById(R.id.add_email));
            Intent pick = Shadows.shadowOf(create).getNextStartedActivity();
            Activity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick).setup().get();
            View bob = ItemMenuTest.row(shown(picker, "bob@example.com").get(0));
            ListView contacts = (ListView) bob.getParent();
            int at = contacts.getPositionForView(bob);
            contacts.performItemClick(bob, at, contacts.getItemIdAtPosition(at));
            Shadows.shadowOf(create).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());

            // the company's users loaded two days back (the app reads the real clock, which a test can't move)
            users.edit().putLong("LAST_REFRESH_TIME_KEY", System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS).commit();
            server.stop();
            ItemMenuTest.touch(shown(create, create.getString(R.string.send)).get(0));
            // the toast gives the reason after the format's text (Robolectric keeps a toast's text private)
            String prefix = create.getString(R.string.unable_to_load_users_format, "");
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            assertTrue(ItemMenuTest.eventually(() -> {
                for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                    String shown = (String) text.get(Shadows.shadowOf(toast));
                    if (shown.startsWith(prefix) && !shown.contains("%1$s")) {
                        return true;
                    }
                }
                return false;
            }));
        } finally {
            server.stop();
        }
    }
}
