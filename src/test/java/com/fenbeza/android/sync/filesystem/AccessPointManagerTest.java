package com.fenbeza.android.sync.filesystem;

import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/** The syncpoint cache that list rows read, and the refreshes that store syncpoints. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccessPointManagerTest {

    /**
     * A row that loads the stale syncpoint cache while a refresh stores syncpoints in its transaction (which marks the
     * cache stale inside it) waits for that transaction, and both go on. The row held the cache's lock while it waited
     * for the database, and the refresh waited for the lock in its transaction: the app froze.
     */
    @Test
    public void aRowLoadingTheSyncpointsWaitsForARefreshsTransaction() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            LoginTest.signIn(server);
            AccessPointManager syncpoints = DaggerInitializer.getLegacyComponent().getAccessPointManager();
            SQLiteDatabase db = DaggerInitializer.getLegacyComponent().getVfsDatabase().getDatabase();
            syncpoints.invalidateCache();
            CountDownLatch begun = new CountDownLatch(1);
            CountDownLatch rowWaits = new CountDownLatch(1);
            Thread refresh = new Thread(() -> {
                db.beginTransaction(); // the refresh's, which the stored syncpoints join
                try {
                    begun.countDown();
                    rowWaits.await();
                    syncpoints.syncAccessPoints(1, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), 0);
                    db.setTransactionSuccessful();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                } finally {
                    db.endTransaction();
                }
            });
            Thread row = new Thread(() -> syncpoints.getCachedAccessPoint(1, 101));
            refresh.setDaemon(true);
            row.setDaemon(true);
            refresh.start();
            begun.await();
            row.start();
            while (row.getState() == Thread.State.NEW || row.getState() == Thread.State.RUNNABLE) {
                Thread.sleep(10); // until the row waits for the database
            }
            rowWaits.countDown();
            refresh.join(10000);
            row.join(10000);
            assertFalse(refresh.isAlive() || row.isAlive());
        } finally {
            server.stop();
        }
    }
}
