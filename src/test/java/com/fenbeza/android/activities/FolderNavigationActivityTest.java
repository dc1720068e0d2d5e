package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.util.Arrays;

/**
 * Browsing on the home screen: tapping a syncpoint opens its root folder, whose list shows the folders and files the
 * cloud service stand-in holds there (fetched into the local file database and read back from it).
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
}
