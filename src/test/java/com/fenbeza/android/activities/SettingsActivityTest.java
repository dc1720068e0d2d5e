package com.fenbeza.android.activities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.PasscodeActivity.PasscodeActivityLaunchMode;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.databinding.AbstractSettingsCacheSizeBinding;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.activities.sharing.SharingTest;
import com.fenbeza.android.widgets.BytesPickerView;
import com.fenbeza.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/** The settings screen: the storage section's cache size (also refused below an opened file's), the passcode section, and the lock it brings up after time away. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void showsTheCacheSizeAndTurningThePasscodeOnOpensThePasscodeScreenInSetMode() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ExpandableListView sections = settings.findViewById(R.id.list_settings);
        assertEquals(settings.getString(R.string.passcode_settings_passcode), sections.getExpandableListAdapter().getGroup(2));
        sections.setSelectedGroup(1); // the storage section shows the cache size (50 MB unless changed)
        ShadowLooper.idleMainLooper();
        assertEquals(settings.getString(R.string.size_MB, 50), ((TextView) settings.findViewById(R.id.max_cache_size)).getText().toString());
        sections.setSelectedGroup(2); // scrolled to the passcode section
        ShadowLooper.idleMainLooper();
        CompoundButton passcode = settings.findViewById(R.id.passcode_checkbox);
        assertTrue(passcode.isEnabled());
        passcode.performClick();

        ShadowActivity.IntentForResult started = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PasscodeActivityLaunchMode.SetPasscodeManual.getLaunchModeId(),
                started.intent.getIntExtra("ACTIVITY_LAUNCH_MODE_INTENT_EXTRA", -1));
    }

    /** The storage section's cache size takes a size in megabytes from either of the row's pickers, and both then show it. */
    @Test
    public void theCacheSizeIsSetInMegabytes() {
        SettingsActivity settings = storageSettings();
        settings.findViewById(R.id.bytes_picker).performClick();
        pick(200);
        assertEquals(settings.getString(R.string.size_MB, 200), ((TextView) settings.findViewById(R.id.max_cache_size)).getText().toString());
        AbstractSettingsCacheSizeBinding row = DataBindingUtil.findBinding(settings.findViewById(R.id.bytes_picker));
        assertEquals(settings.getString(R.string.dec_size_small_MB, 200.0), row.sizeLabel.getText().toString());

        row.pickerContainer.performClick(); // the label's picker
        pick(300);
        assertEquals(settings.getString(R.string.size_MB, 300), ((TextView) settings.findViewById(R.id.max_cache_size)).getText().toString());
    }

    /**
     * After a 3.2 MB file is opened from the home list, the cache size picker refuses 1 MB (the cache holds more than
     * that unpinned), and after a restart the row's other picker refuses it too; the size stays 50 MB.
     */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void aSizeBelowAnOpenedFileIsRefused() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8)).getAsJsonObject();
        JsonObject big = new JsonObject();
        big.addProperty("name", "big.txt");
        big.addProperty("text", "x".repeat(3_200_000));
        seed.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("files").add(big);
        File seedFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seed.json");
        Files.write(seedFile.toPath(), seed.toString().getBytes(UTF_8));
        StubServer server = StubServer.start(0, seedFile);
        server.trustInThisJvm();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            DownloadTest.click(home, "My Files");
            DownloadTest.click(home, "big.txt");
            File opened = new File(DaggerInitializer.getLegacyComponent().getTemporaryFileManager().getTemporaryDecryptedDir(), "big.txt");
            assertTrue(ItemMenuTest.eventually(() -> opened.length() == 3_200_000));

            SettingsActivity settings = storageSettings();
            settings.findViewById(R.id.bytes_picker).performClick();
            pick(1);
            assertEquals(settings.getString(R.string.cache_size_limit_cannot_be_set_lower_than_actual), ShadowToast.getTextOfLatestToast());
            QueueTest.restart(RuntimeEnvironment.getApplication());
            // the restarted app lists its cached files in the background
            assertTrue(ItemMenuTest.eventually(() -> DaggerInitializer.getLegacyComponent().getCacheManager().getUnpinnedSize() > 0));
            ShadowToast.reset();
            settings = storageSettings();
            ((AbstractSettingsCacheSizeBinding) DataBindingUtil.findBinding(settings.findViewById(R.id.bytes_picker))).pickerContainer.performClick();
            pick(1);
            assertEquals(settings.getString(R.string.cache_size_limit_cannot_be_set_lower_than_actual), ShadowToast.getTextOfLatestToast());
            assertEquals(settings.getString(R.string.size_MB, 50), ((TextView) settings.findViewById(R.id.max_cache_size)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** The settings screen scrolled to its storage section. */
    private static SettingsActivity storageSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ExpandableListView) settings.findViewById(R.id.list_settings)).setSelectedGroup(1);
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Sets the open size picker's value (its unit shows MB for these sizes) and taps its OK. */
    private static void pick(int megabytes) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) SharingTest.find(picker.getWindow().getDecorView(), BytesPickerView.class).getChildAt(0)).setValue(megabytes);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** With a passcode set, coming back to a screen after ten minutes away brings up the lock. */
    @Test
    public void returningAfterTheTimeoutBringsUpTheLock() {
        DaggerInitializer.getLegacyComponent().getPasscodePreferences().savePasscode(1379);
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        ShadowActivity shadow = Shadows.shadowOf(screen.get());
        while (shadow.getNextStartedActivityForResult() != null) {
            // the lock a cold start may bring up
        }
        screen.pause().stop();
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        screen.restart().resume();

        ShadowActivity.IntentForResult lock = shadow.getNextStartedActivityForResult();
        assertEquals(9001, lock.requestCode);
        assertEquals(PasscodeActivityLaunchMode.CheckPasscode.getLaunchModeId(),
                lock.intent.getIntExtra("ACTIVITY_LAUNCH_MODE_INTENT_EXTRA", -1));
    }
}
