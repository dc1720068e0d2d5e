package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginActivity;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkActivity;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.widgets.drawer.DrawerView;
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

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The home screen's navigation drawer, opened by the action bar's home button, and its buttons; the folder options
 * button of an opened syncpoint and of an opened subfolder.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DrawerTest {
    private StubServer server;
    private Activity home;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        home = LoginTest.signIn(server);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** The drawer's settings button, the account's info button, the uploads button and the add share button reach their screens. */
    @Test
    public void drawerButtonsOpenTheirScreens() throws Exception {
        View left = openDrawer(home);
        left.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());

        left.findViewById(R.id.info_button).performClick();
        Intent account = next();
        assertEquals(AccountSettingsActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(DaggerInitializer.getLegacyComponent().getEndpointManager().getCurrentEndpoint().getEndpointId(),
                account.getIntExtra("ENDPOINT_ID_INT_EXTRA", -1));

        left.findViewById(R.id.btn_show_uploads).performClick();
        assertEquals(UploadActivity.class.getName(), next().getComponent().getClassName());

        left.findViewById(R.id.btn_add_share).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Inside My Files the action bar shows the folder options button (sorting belongs to the syncpoint list). */
    @Test
    public void folderOptionsShowInAnOpenedSyncpoint() throws Exception {
        ListView syncpoints = home.findViewById(android.R.id.list);
        LoginTest.names(syncpoints);
        syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files
        LoginTest.names(syncpoints);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View options = home.getWindow().getDecorView().findViewById(R.id.menu_option_image);
        assertNotNull(options);
        assertTrue(options.isShown());
    }

    /** In a subfolder (My Files -> Documents) the folder options act on that folder: Delete removes it on the server. */
    @Test
    public void folderOptionsOfASubfolderActOnIt() throws Exception {
        ListView list = home.findViewById(android.R.id.list);
        for (String name : new String[] {"My Files", "Documents"}) {
            int i = LoginTest.names(list).indexOf(name);
            list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        home.getWindow().getDecorView().findViewById(R.id.menu_option_image).performClick();
        FeedTest.tapMenuAction((FolderNavigationActivity) home, R.string.button_delete_menu_options);
        for (int waited = 0; server.state.folderNames().contains("Documents") && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertFalse(server.state.folderNames().toString(), server.state.folderNames().contains("Documents"));
    }

    /** Inside My Files its folder options' Delete takes alice off it on the server, and the screen goes to the syncpoint list, without it. */
    @Test
    public void folderOptionsOfASyncpointDeleteIt() throws Exception {
        DownloadTest.click((FolderNavigationActivity) home, "My Files");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        home.getWindow().getDecorView().findViewById(R.id.menu_option_image).performClick();
        FeedTest.tapMenuAction((FolderNavigationActivity) home, R.string.button_delete_menu_options);
        assertTrue(ItemMenuTest.eventually(() -> server.state.participantEmails("alice@example.com", "My Files").isEmpty()));
        assertTrue(ItemMenuTest.eventually(() -> ((FolderNavigationActivity) home).getNavigationState().getSize() == 1
                && ItemMenuTest.shownNow(home, "My Files").isEmpty()));
    }

    /** The drawer's entries start their screens: the activity feed, the favorites (the home screen's favorites mode), the shared links. */
    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        tapEntry(home, R.string.menu_act_feed);
        assertEquals(NewsFeedActivity.class.getName(), next().getComponent().getClassName());
        tapEntry(home, R.string.menu_favorites);
        assertTrue(Robolectric.buildActivity(FolderNavigationActivity.class, next()).setup().get().isFavoritesMode());
        tapEntry(home, R.string.menu_shared_links);
        assertEquals(SharedLinkActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Opens the screen's drawer and taps its entry with that title. */
    public static void tapEntry(Activity screen, int title) {
        ExpandableListView entries = openDrawer(screen).findViewById(R.id.list_endpoints);
        ArrayList<View> found = new ArrayList<>();
        entries.findViewsWithText(found, screen.getString(title), View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getParent() != entries) {
            row = (View) row.getParent();
        }
        int at = entries.getPositionForView(row);
        entries.performItemClick(row, at, entries.getItemIdAtPosition(at));
    }

    /** Opens the drawer with the action bar's home button; the drawer's slide runs frame by frame (Robolectric draws none). */
    static View openDrawer(Activity home) {
        ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(home).clickMenuItem(android.R.id.home));
        slideOpen(home.findViewById(R.id.drawer), GravityCompat.START);
        return home.findViewById(R.id.drawer_view);
    }

    /** Runs the drawer's slide frame by frame (Robolectric draws none) until the menu on that side is open. */
    public static void slideOpen(DrawerView drawer, int gravity) {
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(gravity); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(gravity));
    }

    private Intent next() {
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(home).getNextStartedActivity();
    }
}
