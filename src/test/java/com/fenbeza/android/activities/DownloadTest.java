package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.ListView;

import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.stubserver.StubServer;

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
 * Opening a file from the home screen: the tapped file is downloaded from the cloud service stand-in (through the
 * actions queue, encrypted into the app's store) and decrypted into the plain file the app then hands on.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DownloadTest {

    @Test
    public void aTappedDocumentIsDownloadedAndOpenedWithItsText() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which downloads need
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
        } finally {
            server.stop();
        }
    }

    /** Taps the named item once the list shows it (the list moves down to an opened folder). */
    private static void click(FolderNavigationActivity home, String name) throws Exception {
        ListView list = home.getListView();
        for (int i = 0; !LoginTest.names(list).contains(name) && i < 100; i++) {
            list = home.getListView();
        }
        int at = LoginTest.names(list).indexOf(name);
        list.performItemClick(list.getChildAt(at), at, 0);
    }
}
