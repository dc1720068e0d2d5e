package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.search.FileSearchTest;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.stubserver.StubServer;
import com.privenex.polarisoffice6.OfficeLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Opening a file from the home screen: the tapped file is downloaded from the cloud service stand-in (through the
 * actions queue, encrypted into the app's store) and decrypted into the plain file the app then hands on: a document
 * to the office viewer, a picture to the app's image viewer. A video is streamed to the app's own player.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DownloadTest {

    @Test
    public void aTappedDocumentIsDownloadedAndOpenedWithItsText() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which downloads need
        ShadowBitmapFactory.setAllowInvalidImageData(false); // text is no image, as on a phone
        try {
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            click(home, "My Files");
            click(home, "readme.txt");
            File opened = new File(DaggerInitializer.getLegacyComponent().getTemporaryFileManager().getTemporaryDecryptedDir(),
                    "readme.txt");
            for (int waited = 0; !opened.exists() && waited < 20000; waited += 100) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals("Hello from the stand-in cloud service.\n",
                    new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8));
            Intent office = next(home); // the office viewer, handed the plain file
            assertEquals(OfficeLauncher.class.getName(), office.getComponent().getClassName());
            assertEquals(opened.getPath(), office.getStringExtra("key_filename"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTappedImageIsShownInTheImageViewer() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            click(home, "My Files");
            click(home, "Photos");
            click(home, "red.png");
            Intent viewer = next(home);
            assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
            ImageView image = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get()
                    .findViewById(R.id.imageViewer);
            for (int waited = 0; image.getDrawable() == null && waited < 20000; waited += 100) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals(2, image.getDrawable().getIntrinsicWidth()); // the seed's picture, 2 by 2 pixels
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTappedVideoPlaysInTheAppsPlayer() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            click(home, "My Files");
            click(home, "Photos");
            click(home, "clip.mp4");
            Intent player = next(home);
            assertEquals(VideoStreamingActivity.class.getName(), player.getComponent().getClassName());
            VideoStreamingActivity video = Robolectric.buildActivity(VideoStreamingActivity.class, player).setup().get();
            // the player streams the seed's video from the server: its length (2 s) shows once it has read it
            assertFalse(FileSearchTest.shown(video, "00:02").isEmpty());
        } finally {
            server.stop();
        }
    }

    /** The activity the screen starts next, once its background work has run. */
    private static Intent next(FolderNavigationActivity home) throws Exception {
        Intent next = null;
        for (int waited = 0; next == null && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            next = Shadows.shadowOf(home).getNextStartedActivity();
        }
        return next;
    }

    /** Taps the named item once the list shows it (the list moves down to an opened folder). */
    static void click(AbstractListActivity home, String name) throws Exception {
        ListView list = home.getListView();
        for (int i = 0; !LoginTest.names(list).contains(name) && i < 200; i++) {
            Thread.sleep(100); // the opened folder's content comes from the server
            list = home.getListView();
        }
        int at = LoginTest.names(list).indexOf(name);
        list.performItemClick(list.getChildAt(at), at, 0);
    }
}
