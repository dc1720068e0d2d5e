package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenbeza.android.R;

import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.util.Arrays;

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
