package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.search.FileSearchTest;
import com.fenbeza.android.databinding.AbstractSettingsCacheSizeBinding;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privenex.polarisoffice6.OfficeLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Opening a file from the home screen: the tapped file is downloaded from the cloud service stand-in (through the
 * actions queue, encrypted into the app's store) and decrypted into the plain file the app then hands on: a document
 * to the office viewer, a picture to the app's image viewer. A video is streamed to the app's own player. The opened
 * file counts in the cache, whose size settings then keep above it.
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

    /** A tapped picture shows in the image viewer, whose file menu opens the picture's versions. */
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
            ImageViewerActivity screen = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
            ImageView image = screen.findViewById(R.id.imageViewer);
            for (int waited = 0; image.getDrawable() == null && waited < 20000; waited += 100) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals(2, image.getDrawable().getIntrinsicWidth()); // the seed's picture, 2 by 2 pixels
            screen.getWindow().getDecorView().findViewById(R.id.menu_option_image).performClick(); // its file menu
            FeedTest.tapMenuAction(screen, "ImageViewerActionsDialog", R.string.button_versions_menu_options);
            assertEquals(FileVersionsActivity.class.getName(), FeedTest.next(screen).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** A tapped video plays in the app's player, whose full-screen button turns it full screen. */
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
            View fullScreen = video.findViewById(R.id.streaming_full_screen_button);
            ItemMenuTest.touch(fullScreen); // hides the system bars, the controls and itself
            assertTrue((video.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
            assertFalse(fullScreen.isShown() || video.findViewById(R.id.streaming_player_control_view).isShown());
        } finally {
            server.stop();
        }
    }

    /** The app's player takes the audio focus for media playback, as a video's sound is. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aTappedVideoTakesTheAudioFocusAsMedia() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            tap(home, "My Files");
            tap(home, "Photos");
            tap(home, "clip.mp4");
            VideoStreamingActivity video = Robolectric.buildActivity(VideoStreamingActivity.class, next(home)).setup().get();
            assertFalse(FileSearchTest.shown(video, "00:02").isEmpty());
            AudioManager audio = (AudioManager) video.getSystemService(Context.AUDIO_SERVICE);
            assertEquals(AudioAttributes.USAGE_MEDIA,
                    Shadows.shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest.getAudioAttributes().getUsage());
        } finally {
            server.stop();
        }
    }

    /**
     * An opened file counts in the cache: after a 3.2 MB file is opened from the home list, settings' cache size picker
     * refuses 1 MB (the cache holds more than that unpinned), and after a restart the row's other picker refuses it
     * too; the size stays 50 MB.
     */
    @Test
    public void settingsRefuseACacheSizeBelowAnOpenedFile() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject big = new JsonObject();
        big.addProperty("name", "big.txt");
        big.addProperty("text", "x".repeat(3_200_000));
        seed.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("files").add(big);
        File seedFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seed.json");
        Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        StubServer server = StubServer.start(0, seedFile);
        server.trustInThisJvm();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            click(home, "My Files");
            click(home, "big.txt");
            File opened = new File(DaggerInitializer.getLegacyComponent().getTemporaryFileManager().getTemporaryDecryptedDir(), "big.txt");
            assertTrue(ItemMenuTest.eventually(() -> opened.length() == 3_200_000));

            SettingsActivity settings = SettingsActivityTest.storageSettings();
            settings.findViewById(R.id.bytes_picker).performClick();
            SettingsActivityTest.pick(1);
            assertEquals(settings.getString(R.string.cache_size_limit_cannot_be_set_lower_than_actual), ShadowToast.getTextOfLatestToast());
            QueueTest.restart(RuntimeEnvironment.getApplication());
            // the restarted app lists its cached files in the background
            assertTrue(ItemMenuTest.eventually(() -> DaggerInitializer.getLegacyComponent().getCacheManager().getUnpinnedSize() > 0));
            ShadowToast.reset();
            settings = SettingsActivityTest.storageSettings();
            ((AbstractSettingsCacheSizeBinding) DataBindingUtil.findBinding(settings.findViewById(R.id.bytes_picker))).pickerContainer.performClick();
            SettingsActivityTest.pick(1);
            assertEquals(settings.getString(R.string.cache_size_limit_cannot_be_set_lower_than_actual), ShadowToast.getTextOfLatestToast());
            assertEquals(settings.getString(R.string.size_MB, 50), ((TextView) settings.findViewById(R.id.max_cache_size)).getText().toString());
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

    /** Touches the named item's row once the list shows it. */
    private static void tap(AbstractListActivity home, String name) throws Exception {
        ListView list = home.getListView();
        for (int i = 0; !LoginTest.names(list).contains(name) && i < 200; i++) {
            Thread.sleep(100);
            list = home.getListView();
        }
        ItemMenuTest.touch(list.getChildAt(LoginTest.names(list).indexOf(name)));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list clicks once the press shows
    }
}
