package com.fenbeza.android.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.stubserver.StubServer;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * The app's own file picker, which answers another app's GET_CONTENT while the documents provider is off (a passcode
 * is set): the other app picks two files in turn and reads their bytes through the address each pick returns.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FilePickerActivityTest {

    @Test
    public void anotherAppPicksTwoFilesAndReadsThem() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which downloads need
        try {
            LoginTest.signIn(server);
            DaggerInitializer.getLegacyComponent().getPasscodePreferences().savePasscode(1379);
            Intent get = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
            Application app = RuntimeEnvironment.getApplication();
            List<ResolveInfo> pickers = app.getPackageManager().queryIntentActivities(get, PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals(FilePickerActivity.class.getName(), pickers.get(0).activityInfo.name);
            get.setClassName(app, pickers.get(0).activityInfo.name);

            assertArrayEquals(server.state.fileBytes("", "readme.txt"), pick(get, "My Files", "readme.txt"));
            assertArrayEquals(server.state.fileBytes("Photos", "red.png"), pick(get, "My Files", "Photos", "red.png"));
        } finally {
            server.stop();
        }
    }

    /** Opens the picker, taps each name in turn and reads the picked file's bytes as the calling app does. */
    private static byte[] pick(Intent get, String... names) throws Exception {
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, get).setup().get();
        for (String name : names) {
            DownloadTest.click(picker, name);
        }
        assertTrue(ItemMenuTest.eventually(picker::isFinishing)); // once the file is downloaded
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(Shadows.shadowOf(picker).getResultIntent().getData())) {
            return IOUtils.toByteArray(in);
        }
    }
}
