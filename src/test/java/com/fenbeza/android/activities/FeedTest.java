package com.fenbeza.android.activities;

import static com.fenbeza.android.activities.search.FileSearchTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.sharing.SharingTest;
import com.fenbeza.android.activities.sharing.sharedlink.CreateShareLinkActivity;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkActivity;
import com.fenbeza.stubserver.CloudState;
import com.fenbeza.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import androidx.fragment.app.FragmentActivity;

/**
 * A file's versions from its item menu, and the activity feed of My Files, list what the server keeps; an older version
 * tapped in the list opens with its own bytes.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedTest {
    private StubServer server;
    private FolderNavigationActivity home;

    @Before
    public void openMyFiles() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        home = (FolderNavigationActivity) LoginTest.signIn(server);
        ListView syncpoints = home.findViewById(android.R.id.list);
        LoginTest.names(syncpoints);
        syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void theItemMenuVersionsListTheFilesVersions() throws Exception {
        View row = shown(home, "readme.txt").get(0);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.folder_list_menu_options).performClick();
        tapMenuAction(home, R.string.button_versions_menu_options);
        Activity versions = Robolectric.buildActivity(FileVersionsActivity.class, next(home)).setup().get();
        assertFalse(shown(versions, "Alice Archer").isEmpty()); // the seeded version's row: author and size
    }

    @Test
    public void anOlderVersionOpensWithItsOwnBytes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which downloads need
        ShadowBitmapFactory.setAllowInvalidImageData(false); // text is no image, as on a phone
        DownloadTest.click(home, "Documents");
        ItemMenuTest.choose(home, "draft.txt", R.string.button_versions_menu_options);
        Activity versions = Robolectric.buildActivity(FileVersionsActivity.class, next(home)).setup().get();
        ListView list = (ListView) ItemMenuTest.row(shown(versions, "Alice Archer").get(0)).getParent();
        list.performItemClick(list.getChildAt(1), 1, 0); // the older one, below the newest
        File opened = new File(next(versions).getStringExtra("key_filename")); // handed to the office viewer
        assertEquals("First draft.\n", new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8));
    }

    /** An older version's revert button, tapped and confirmed, makes that version's bytes the file's current ones on the server. */
    @Test
    public void revertMakesAnOlderVersionCurrentOnTheServer() throws Exception {
        DownloadTest.click(home, "Documents");
        ItemMenuTest.choose(home, "draft.txt", R.string.button_versions_menu_options);
        Activity versions = Robolectric.buildActivity(FileVersionsActivity.class, next(home)).setup().get();
        ListView list = (ListView) ItemMenuTest.row(shown(versions, "Alice Archer").get(0)).getParent();
        View revert = list.getChildAt(1).findViewById(R.id.revertButton); // the older one's, below the newest
        ItemMenuTest.touch(revert);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ItemMenuTest.eventually(() -> "First draft.\n".equals(new String(server.state.fileBytes("Documents", "draft.txt"), StandardCharsets.UTF_8))));
    }

    @Test
    public void theActivityFeedOfMyFilesShowsItsUploads() throws Exception {
        shown(home, "readme.txt");
        home.getWindow().getDecorView().findViewById(R.id.menu_option_image).performClick(); // folder options
        tapMenuAction(home, R.string.button_add_menu_activity);
        Activity feed = Robolectric.buildActivity(NewsFeedActivity.class, next(home)).setup().get();
        assertFalse(shown(feed, "readme.txt").isEmpty()); // the seeded upload of readme.txt
    }

    /** The versions screen's folder options open the file's own menu, whose Activity opens the file's activity feed. */
    @Test
    public void theVersionsScreensFileMenuOpensTheFilesActivity() throws Exception {
        FragmentActivity versions = versionsFileMenu();
        tapMenuAction(versions, "", R.string.button_add_menu_activity);
        assertEquals(NewsFeedActivity.class.getName(), next(versions).getComponent().getClassName());
    }

    /** The versions screen's file menu's File info shows the file's details, with who changed it last. */
    @Test
    public void theVersionsScreensFileInfoShowsTheFile() throws Exception {
        FragmentActivity versions = versionsFileMenu();
        tapMenuAction(versions, "", R.string.button_file_info_menu_options);
        ShadowLooper.idleMainLooper();
        TextView by = ((DialogFragment) versions.getSupportFragmentManager().findFragmentByTag("dlg")).getDialog()
                .findViewById(R.id.fileModifyingUserNameTextView);
        assertTrue(ItemMenuTest.eventually(() -> "Alice Archer".equals(by.getText().toString())));
    }

    /**
     * On a phone, the versions screen's file menu, each control tapped: Move/copy opens folder selection, Share link the
     * link screen, whose Create makes the server hold a link to that file.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theVersionsScreensShareLinkMakesTheFilesLinkOnTheServer() throws Exception {
        ItemMenuTest.choose(home, "readme.txt", R.string.button_versions_menu_options);
        FragmentActivity versions = Robolectric.buildActivity(FileVersionsActivity.class, next(home)).setup().get();
        shown(versions, "Alice Archer");
        ItemMenuTest.touch(inActionBar(versions, R.id.menu_option_image));
        ItemMenuTest.touch(menuAction(versions, R.string.button_move_copy_menu_options));
        assertEquals(FolderSelectionActivity.class.getName(), next(versions).getComponent().getClassName());
        ItemMenuTest.touch(inActionBar(versions, R.id.menu_option_image));
        ItemMenuTest.touch(menuAction(versions, R.string.button_share_link_menu_options));
        Activity create = Robolectric.buildActivity(CreateShareLinkActivity.class, next(versions)).setup().get();
        ShadowLooper.idleMainLooper();
        ItemMenuTest.touch(shown(create, create.getString(R.string.create_link_button_text)).get(0));
        Field field = CloudState.class.getDeclaredField("links");
        field.setAccessible(true);
        Map<?, ?> links = (Map<?, ?>) field.get(server.state);
        assertTrue(ShadowToast.getTextOfLatestToast(), ItemMenuTest.eventually(() -> links.size() == 1));
        assertTrue(server.state.linkState((String) links.keySet().iterator().next()).contains("readme.txt"));
    }

    /** The insights button of the activity feed and of the versions screen slides the insights menu open. */
    @Test
    public void theFeedsAndVersionsInsightsButtonOpensTheInsights() throws Exception {
        shown(home, "readme.txt");
        home.getWindow().getDecorView().findViewById(R.id.menu_option_image).performClick(); // folder options
        tapMenuAction(home, R.string.button_add_menu_activity);
        insights(Robolectric.buildActivity(NewsFeedActivity.class, next(home)).setup().get());
        ItemMenuTest.choose(home, "readme.txt", R.string.button_versions_menu_options);
        Activity versions = Robolectric.buildActivity(FileVersionsActivity.class, next(home)).setup().get();
        shown(versions, "Alice Archer"); // its list has loaded, so no load lays it out after the test
        insights(versions);
    }

    /** Taps the screen's insights button, which slides the insights menu open. */
    private static void insights(Activity screen) {
        inActionBar(screen, R.id.insightIcon).performClick();
        DrawerTest.slideOpen(screen.findViewById(R.id.drawer), GravityCompat.END);
    }

    /** Versions from readme.txt's file menu, then the versions screen's folder options (the file's menu); the screen. */
    private FragmentActivity versionsFileMenu() throws Exception {
        ItemMenuTest.choose(home, "readme.txt", R.string.button_versions_menu_options);
        FragmentActivity versions = Robolectric.buildActivity(FileVersionsActivity.class, next(home)).setup().get();
        shown(versions, "Alice Archer");
        inActionBar(versions, R.id.menu_option_image).performClick();
        return versions;
    }

    /** The feed's filter lists its my-events option; tapped and saved, the feed no longer lists alice's own upload. */
    @Test
    public void theFeedsFilterLeavesOutMyEvents() throws Exception {
        shown(home, "readme.txt");
        home.getWindow().getDecorView().findViewById(R.id.menu_option_image).performClick(); // folder options
        tapMenuAction(home, R.string.button_add_menu_activity);
        Activity feed = Robolectric.buildActivity(NewsFeedActivity.class, next(home)).setup().get();
        assertFalse(shown(feed, "readme.txt").isEmpty());
        inActionBar(feed, R.id.menu_activity_filter_image).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = SharingTest.find(filter.getWindow().getDecorView(), ListView.class);
        assertEquals(feed.getString(R.string.newsfeed_include_my_events), ((TextView) options.getChildAt(0)).getText().toString());
        options.performItemClick(options.getChildAt(0), 0, 0);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ItemMenuTest.eventually(() -> ItemMenuTest.shownNow(feed, "readme.txt").isEmpty()));
    }

    /**
     * The drawer's Shared links lists (and stores) the account's link; the activity feed's Unfollow all and then Follow
     * all, each confirmed, leave that stored link followed, as everything else.
     */
    @Test
    public void followAllFollowsTheStoredSharedLink() throws Exception {
        String token = server.state.shareLink("alice@example.com", "readme.txt", "Link-Pass1", 2, "bob@example.com");
        DrawerTest.tapEntry(home, R.string.menu_shared_links);
        Activity links = Robolectric.buildActivity(SharedLinkActivity.class, next(home)).setup().get();
        assertFalse(shown(links, "readme.txt").isEmpty());
        DrawerTest.tapEntry(home, R.string.menu_act_feed);
        Activity feed = Robolectric.buildActivity(NewsFeedActivity.class, next(home)).setup().get();
        for (int button : new int[] {R.id.menu_unfollow_image, R.id.menu_follow_image}) {
            assertTrue(ItemMenuTest.eventually(() -> inActionBar(feed, button).isShown()));
            ItemMenuTest.touch(inActionBar(feed, button));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(ItemMenuTest.eventually(() -> {
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(feed.getDatabasePath("VIRTUAL_FILE_SYSTEM.db").getPath(), null,
                    SQLiteDatabase.OPEN_READONLY); Cursor row = db.rawQuery(
                    "SELECT IS_FOLLOWED FROM SHARED_LINKS WHERE SHARED_LINK_TOKEN = ?", new String[] {token})) {
                return row.moveToFirst() && row.getInt(0) == 1;
            }
        }));
    }

    /** The view of that id in the screen's action bar (its menu's action views). */
    private static View inActionBar(Activity screen, int id) {
        return screen.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar).findViewById(id);
    }

    /** Taps the action with the given text in the item or folder options menu the screen shows. */
    public static void tapMenuAction(FragmentActivity screen, int text) {
        tapMenuAction(screen, "context_action_menu_bottom_sheet_dialog_tag", text);
    }

    /** Taps the action with the given text in the options menu the screen shows under that tag. */
    static void tapMenuAction(FragmentActivity screen, String tag, int text) {
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        ArrayList<View> found = new ArrayList<>();
        menu.getDialog().getWindow().getDecorView().findViewsWithText(found, screen.getString(text),
                View.FIND_VIEWS_WITH_TEXT);
        assertFalse(screen.getString(text), found.isEmpty());
        View action = found.get(0);
        while (!(action.getParent() instanceof RecyclerView)) {
            action = (View) action.getParent();
        }
        action.performClick();
    }

    /** The action with the given text in the file menu the versions screen shows (tag ""), as a finger finds it. */
    private static View menuAction(FragmentActivity screen, int text) {
        ShadowLooper.idleMainLooper();
        ArrayList<View> found = new ArrayList<>();
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView()
                .findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(screen.getString(text), found.isEmpty());
        return found.get(0);
    }

    /** The activity a screen starts next. */
    public static Intent next(Activity screen) throws Exception {
        Intent next = null;
        for (int waited = 0; next == null && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(screen).getNextStartedActivity();
            Thread.sleep(next == null ? 100 : 0);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        return next;
    }
}
