package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.ViewGroup;

import com.fenbeza.android.R;
import com.fenbeza.android.TestFenbezaApplication;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A file shared in while the device is offline waits in the actions queue (and its QUEUE table) and is uploaded
 * to the stand-in when the network comes back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QueueTest {

    @Test
    public void anUploadMadeOfflineRunsWhenTheNetworkReturns() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone: the app keeps its copies there
            LoginTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            plugIn(app);
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            File shared = new File(app.getCacheDir(), "offline.txt");
            Files.write(shared.toPath(), "Written offline.\n".getBytes(StandardCharsets.UTF_8));
            UploadStagingActivity staging = UploadTest.shareToDocuments(app, shared);

            setConnected(app, false);
            UploadTest.uploadButton(staging).performClick(); // upload, offline
            for (int waited = 0; waited < 3000; waited += 100) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals(1, queued(app));
            assertNull(server.state.fileBytes("Documents", "offline.txt"));

            setConnected(app, true);
            byte[] uploaded = null;
            for (int waited = 0; (uploaded == null || queued(app) > 0) && waited < 20000; waited += 100) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
                uploaded = server.state.fileBytes("Documents", "offline.txt");
            }
            assertEquals("Written offline.\n", new String(uploaded, StandardCharsets.UTF_8));
            assertEquals(0, queued(app));
        } finally {
            server.stop();
        }
    }

    /** A web link shared in while offline waits in the actions queue's table, as a shared file does. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aLinkSharedOfflineWaitsInTheQueue() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            LoginTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            plugIn(app);
            Intent send = new Intent(Intent.ACTION_SEND).setClass(app, UploadStagingActivity.class).setType("text/plain")
                    .putExtra(Intent.EXTRA_STREAM, Uri.parse("https://" + server.host() + "/api/v1/rols"));
            UploadStagingActivity staging = Robolectric.buildActivity(UploadStagingActivity.class, send).setup().get();
            ItemMenuTest.touch(((ViewGroup) staging.findViewById(R.id.pagerContainer).getParent()).getChildAt(2)); // its destination
            UploadTest.toDocuments(staging);
            setConnected(app, false);
            ShadowLooper.idleMainLooper(); // a frame passes: the screen lays out the chosen destination
            ItemMenuTest.touch(UploadTest.uploadButton(staging)); // upload, offline
            assertTrue(ItemMenuTest.eventually(() -> queued(app) == 1));
        } finally {
            server.stop();
        }
    }

    /** The queued upload outlives the process: the next process restores it and, with the network back, runs it. */
    @Test
    public void anUploadQueuedOfflineRunsAfterTheAppRestarts() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            LoginTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            plugIn(app);
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            File shared = new File(app.getCacheDir(), "restart.txt");
            Files.write(shared.toPath(), "Queued before a restart.\n".getBytes(StandardCharsets.UTF_8));
            UploadStagingActivity staging = UploadTest.shareToDocuments(app, shared);
            setConnected(app, false);
            UploadTest.uploadButton(staging).performClick();
            for (int waited = 0; queued(app) == 0 && waited < 5000; waited += 100) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertEquals(1, queued(app));

            // The process restarts with the network back (no broadcast reaches the old app): a new Application over
            // the same files and databases, started without a screen.
            Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                            true, NetworkInfo.State.CONNECTED));
            restart(app);
            byte[] uploaded = null;
            for (int waited = 0; (uploaded == null || queued(app) > 0) && waited < 20000; waited += 100) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
                uploaded = server.state.fileBytes("Documents", "restart.txt");
            }
            assertEquals("Queued before a restart.\n", new String(uploaded, StandardCharsets.UTF_8));
            assertEquals(0, queued(app));
        } finally {
            server.stop();
        }
    }

    /** A new process over the app's files and databases: a new Application, started without a screen. */
    static void restart(Application app) {
        Application restarted = new TestFenbezaApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
    }

    /** Robolectric sends no battery state; the app holds queued work and offline copies back on a low, unplugged battery. */
    static void plugIn(Application app) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED,
                BatteryManager.BATTERY_PLUGGED_AC).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Switches the active network as the system does, and sends its connectivity and Wi-Fi broadcasts. */
    static void setConnected(Application app, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        Shadows.shadowOf(manager).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
    }

    /** The rows of the actions queue's table, where queued actions outlive the process. */
    private static int queued(Application app) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("VIRTUAL_FILE_SYSTEM.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY); Cursor rows = db.rawQuery("SELECT DATA FROM QUEUE", null)) {
            return rows.getCount();
        }
    }
}
