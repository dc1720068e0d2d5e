package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbeza.android.R;

import com.fenbeza.android.StartApp;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.stubserver.StubServer;
import com.privenex.document.word.WordEditorTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Browsing on the home screen: tapping a syncpoint opens its root folder, whose list shows the folders and files the
 * cloud service stand-in holds there (fetched into the local file database and read back from it); the breadcrumb bar
 * and back lead up again.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FolderNavigationActivityTest {

    @Test
    public void openingASyncpointListsItsFoldersAndFiles() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            ListView syncpoints = home.findViewById(android.R.id.list);
            assertEquals(Arrays.asList("My Files"), LoginTest.names(syncpoints));

            syncpoints.performItemClick(syncpoints.getChildAt(0), 0, syncpoints.getItemIdAtPosition(0));
            // the active list moves down to the syncpoint's root folder (AbstractListActivity.bindListView)
            assertEquals(Arrays.asList("Documents", "Photos", "readme.txt"), LoginTest.names(syncpoints));
        } finally {
            server.stop();
        }
    }

    /** The breadcrumb goes to the level chosen on it; back goes up a level and, at the syncpoint list, leaves. */
    @Test
    public void theBreadcrumbAndBackGoUpToTheirLevel() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            ListView list = home.findViewById(android.R.id.list);
            DownloadTest.click(home, "My Files");
            DownloadTest.click(home, "Photos");
            shows(list, "clip.mp4", "red.png");
            breadcrumb(home, "My Files");
            shows(list, "Documents", "Photos", "readme.txt");
            breadcrumb(home, home.getString(R.string.quick_navigation_all_files));
            shows(list, "My Files");

            DownloadTest.click(home, "My Files");
            DownloadTest.click(home, "Photos");
            shows(list, "clip.mp4", "red.png");
            back(home);
            shows(list, "Documents", "Photos", "readme.txt");
            back(home);
            shows(list, "My Files");
            back(home);
            assertTrue(home.isFinishing() || Shadows.shadowOf(home).isTaskMovedToBack());
        } finally {
            server.stop();
        }
    }

    /** An account on no syncpoint gets the home screen's message in place of a list. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void anAccountOnNoSyncpointSeesTheEmptyListsMessage() throws Exception {
        StubServer server = seededWith("{\"email\": \"dora@example.com\", \"password\": \"Dora-Pass1\", \"firstName\": \"Dora\","
                + " \"lastName\": \"Dunn\", \"company\": \"c1\", \"syncpoints\": false}");
        try {
            Activity home = LoginTest.signIn(server, "dora@example.com", "Dora-Pass1");
            assertTrue(ItemMenuTest.eventually(() -> ItemMenuTest.shownNow(home, home.getString(R.string.folder_empty))
                    .stream().anyMatch(View::isShown)));
            assertEquals(0, ((ListView) home.findViewById(android.R.id.list)).getCount());
        } finally {
            server.stop();
        }
    }

    /**
     * Back two days after its last use, the app sums up the account's activity: the insights menu (the activity
     * feed's insights button) lists the usage insight, and a tap on it shows the three folders that saw uploads; a tap
     * on one opens that folder's list, and Back returns to the syncpoint list.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theUsageInsightShowsItsFolders() throws Exception {
        StubServer server = seededWith("{\"email\": \"carl@example.com\", \"password\": \"Carl-Pass1\", \"firstName\": \"Carl\","
                + " \"lastName\": \"Cole\", \"company\": \"c1\", \"folders\": [\"Harbour\", \"Kilns\", \"Orchard\"], \"files\": [{\"folder\": \"Harbour\","
                + " \"name\": \"q1.txt\", \"text\": \"Sales up.\"}, {\"folder\": \"Kilns\", \"name\": \"fire.txt\", \"text\": \"Hot.\"},"
                + " {\"folder\": \"Orchard\", \"name\": \"trip.txt\", \"text\": \"Lisbon.\"}]}");
        try {
            LoginTest.signIn(server, "carl@example.com", "Carl-Pass1");
            SharedPreferences launches = RuntimeEnvironment.getApplication().getSharedPreferences("InsightsWorker", 0);
            assertTrue(ItemMenuTest.eventually(() -> launches.contains("USAGE_INSIGHTS_WORKER_LAST_LAUNCH")));
            // its last launch two days back (the insights worker reads the real clock, which a test can't move)
            launches.edit().putLong("USAGE_INSIGHTS_WORKER_LAST_LAUNCH", System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS).commit();
            Activity home = StartApp.reach(LaunchActivity.class, new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

            DrawerTest.tapEntry(home, R.string.menu_act_feed);
            Activity feed = Robolectric.buildActivity(NewsFeedActivity.class, FeedTest.next(home)).setup().get();
            ItemMenuTest.touch(feed.getWindow().getDecorView().findViewById(R.id.insightIcon));
            DrawerTest.slideOpen(feed.findViewById(R.id.drawer), GravityCompat.END);
            String title = feed.getString(R.string.insights_usage_title);
            assertTrue(ItemMenuTest.eventually(() -> !ItemMenuTest.shownNow(feed, title).isEmpty()));
            ItemMenuTest.touch(ItemMenuTest.shownNow(feed, title).get(0));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ExpandableListView insights = feed.findViewById(R.id.insights_list);
            List<String> folders = new ArrayList<>();
            TextView kilns = null;
            for (int i = 0; i < insights.getChildCount(); i++) {
                TextView folder = insights.getChildAt(i).findViewById(R.id.insight_drawer_child_item_text);
                if (folder != null) {
                    folders.add(folder.getText().toString());
                    kilns = "Kilns".equals(folder.getText().toString()) ? folder : kilns;
                }
            }
            assertEquals(Arrays.asList("Orchard", "Kilns", "Harbour"), folders); // newest upload first

            ItemMenuTest.touch(kilns);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the list takes a tap once its pressed state has shown
            FolderNavigationActivity folder = Robolectric.buildActivity(FolderNavigationActivity.class, FeedTest.next(feed)).setup().get();
            assertEquals(Arrays.asList("fire.txt"), LoginTest.names(folder.findViewById(android.R.id.list)));
            back(folder);
            assertEquals(Arrays.asList("My Files"), LoginTest.names(folder.findViewById(android.R.id.list)));
        } finally {
            server.stop();
        }
    }

    /** The usage insight swiped left off the insights menu is dismissed: the menu no longer lists it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aSwipedInsightIsDismissed() throws Exception {
        StubServer server = seededWith("{\"email\": \"carl@example.com\", \"password\": \"Carl-Pass1\", \"firstName\": \"Carl\","
                + " \"lastName\": \"Cole\", \"company\": \"c1\", \"folders\": [\"Harbour\"], \"files\": [{\"folder\": \"Harbour\","
                + " \"name\": \"q1.txt\", \"text\": \"Sales up.\"}]}");
        try {
            LoginTest.signIn(server, "carl@example.com", "Carl-Pass1");
            SharedPreferences launches = RuntimeEnvironment.getApplication().getSharedPreferences("InsightsWorker", 0);
            assertTrue(ItemMenuTest.eventually(() -> launches.contains("USAGE_INSIGHTS_WORKER_LAST_LAUNCH")));
            launches.edit().putLong("USAGE_INSIGHTS_WORKER_LAST_LAUNCH", System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS).commit();
            Activity home = StartApp.reach(LaunchActivity.class, new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            DrawerTest.tapEntry(home, R.string.menu_act_feed);
            Activity feed = Robolectric.buildActivity(NewsFeedActivity.class, FeedTest.next(home)).setup().get();
            ItemMenuTest.touch(feed.getWindow().getDecorView().findViewById(R.id.insightIcon));
            DrawerTest.slideOpen(feed.findViewById(R.id.drawer), GravityCompat.END);
            String title = feed.getString(R.string.insights_usage_title);
            assertTrue(ItemMenuTest.eventually(() -> !ItemMenuTest.shownNow(feed, title).isEmpty()));
            View row = ItemMenuTest.shownNow(feed, title).get(0);
            while (row.getParent() != feed.findViewById(R.id.insights_list)) {
                row = (View) row.getParent();
            }

            WordEditorTest.drag(row, row.getWidth() / 2, row.getHeight() / 2, -row.getWidth() / 3, 0);
            assertTrue(ItemMenuTest.eventually(() -> ItemMenuTest.shownNow(feed, title).isEmpty()));
        } finally {
            server.stop();
        }
    }

    /** The home screen shows the offline banner below its content while the phone has no network, and hides it when the network is back. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theOfflineBannerShowsWhileTheNetworkIsGone() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            Activity home = LoginTest.signIn(server);
            View banner = home.findViewById(R.id.offline_text);
            frames(home);
            assertFalse(banner.isShown());

            QueueTest.setConnected(home.getApplication(), false);
            frames(home);
            assertTrue(banner.isShown());
            assertTrue(banner.getHeight() > 0);
            assertTrue(home.findViewById(R.id.drawer).getBottom() <= banner.getTop());

            QueueTest.setConnected(home.getApplication(), true);
            frames(home);
            assertFalse(banner.isShown());
        } finally {
            server.stop();
        }
    }

    /**
     * In a folder (Invoices) whose list is pulled down by a finger, the spinner shows while the folder loads from the
     * server, and stops: a file another phone of the account added there meanwhile is listed. Offline, the spinner stops
     * too and the list stays as it was.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aPulledFolderListLoadsItAgain() throws Exception {
        StubServer server = seededWith("{\"email\": \"gail@example.com\", \"password\": \"Gail-Pass1\", \"firstName\": \"Gail\","
                + " \"lastName\": \"Grey\", \"company\": \"c1\", \"folders\": [\"Invoices\"], \"files\": [{\"folder\": \"Invoices\","
                + " \"name\": \"march.txt\", \"text\": \"Paid.\"}]}");
        try {
            Activity home = LoginTest.signIn(server, "gail@example.com", "Gail-Pass1");
            ListView list = home.findViewById(android.R.id.list);
            tap(home, "My Files");
            tap(home, "Invoices");
            shows(list, "march.txt");
            server.state.addFile("gail@example.com", "Invoices", "gull-count.txt", "Gulls: 14.");

            WordEditorTest.drag(list, list.getWidth() / 2, 10, 0, 400);
            SwipeRefreshLayout pull = (SwipeRefreshLayout) list.getParent();
            assertTrue(pull.isRefreshing());
            spinnerInPlace(pull);
            assertTrue(ItemMenuTest.eventually(() -> !pull.isRefreshing()));
            assertEquals(Arrays.asList("gull-count.txt", "march.txt"), LoginTest.names(list));

            server.stop(); // offline: the server is out of reach
            QueueTest.setConnected(home.getApplication(), false);
            WordEditorTest.drag(list, list.getWidth() / 2, 10, 0, 400);
            assertTrue(pull.isRefreshing());
            spinnerInPlace(pull);
            assertTrue(ItemMenuTest.eventually(() -> !pull.isRefreshing()));
            assertEquals(Arrays.asList("gull-count.txt", "march.txt"), LoginTest.names(list));
        } finally {
            server.stop();
        }
    }

    /** Touches the row that shows the name, once the list shows it. */
    private static void tap(Activity home, String name) throws Exception {
        assertTrue(ItemMenuTest.eventually(() -> !ItemMenuTest.shownNow(home, name).isEmpty()));
        ItemMenuTest.touch(ItemMenuTest.shownNow(home, name).get(0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the list takes a tap once its pressed state has shown
    }

    /**
     * The pulled spinner's move to its place ends as on a device, whose window's draw tells the spinner's view
     * (View.onAnimationEnd), and only then does the layout ask for the refresh: the host runs a view's animation on its
     * own clock and clears it at its end without telling the view.
     */
    private static void spinnerInPlace(SwipeRefreshLayout pull) throws Exception {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (!(pull.getChildAt(i) instanceof ListView)) {
                ended.invoke(pull.getChildAt(i));
            }
        }
    }

    /** The stand-in with the seed's accounts and this one. */
    private static StubServer seededWith(String account) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonArray("users").add(JsonParser.parseString(account));
        File seedFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seed.json");
        Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        StubServer server = StubServer.start(0, seedFile);
        server.trustInThisJvm();
        return server;
    }

    /** Half a second of the screen's frames, drawn as a phone's display draws them (Robolectric draws none): view animations run in them. */
    private static void frames(Activity screen) {
        View root = screen.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(frame));
        }
    }

    /** The list comes to show the names (the level it shows loads in the background). */
    private static void shows(ListView list, String... names) throws Exception {
        ItemMenuTest.eventually(() -> LoginTest.names(list).equals(Arrays.asList(names)));
        assertEquals(Arrays.asList(names), LoginTest.names(list));
    }

    /** Picks the level from the breadcrumb bar's drop-down. */
    static void breadcrumb(Activity home, String level) {
        Spinner bar = home.findViewById(R.id.quick_navigation_bar_spinner);
        bar.performClick();
        ListView levels = (ListView) Shadows.shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < bar.getCount(); i++) {
            if (level.equals(bar.getItemAtPosition(i))) {
                levels.performItemClick(levels.getChildAt(i), i, i);
            }
        }
    }

    static void back(Activity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
