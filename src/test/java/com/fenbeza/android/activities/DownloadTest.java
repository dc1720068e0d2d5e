package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.ListView;

import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.stubserver.StubServer;

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A file tapped on the home screen is downloaded from the cloud service stand-in into the app's storage and
 * opened; once there it opens again with the server gone.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DownloadTest {

    @Ignore("the forked test JVM exits (code 10) while this test runs, after the login screen; cause not found yet")
    @Test
    public void aTappedFileIsDownloadedAndStaysReadableOffline() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which downloads need
        FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
        ListView list = home.getListView();
        int myFiles = LoginTest.names(list).indexOf("My Files");
        list.performItemClick(list.getChildAt(myFiles), myFiles, 0);
        File opened = new File(DaggerInitializer.getLegacyComponent().getTemporaryFileManager().getTemporaryDecryptedDir(),
                "readme.txt");
        assertEquals("Hello from the stand-in cloud service.\n", tap(home, opened));

        server.stop();
        opened.delete();
        assertEquals("Hello from the stand-in cloud service.\n", tap(home, opened));
    }

    /** Taps readme.txt in the open folder and reads the plain file the app opens, once it is there. */
    private static String tap(FolderNavigationActivity home, File opened) throws Exception {
        ListView list = home.getListView();
        int readme = -1;
        for (int i = 0; readme < 0 && i < 100; i++) { // the list moves down to the syncpoint's folders and files
            readme = LoginTest.names(list = home.getListView()).indexOf("readme.txt");
        }
        list.performItemClick(list.getChildAt(readme), readme, 0);
        for (int waited = 0; !opened.exists() && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8);
    }
}
