package com.fenbeza.android.sync.filesystem.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.atomic.AtomicReference;

/** The upgrade of the file database that an app update carries. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VfsDatabaseOpenHelperTest {

    /**
     * An upgrade step that fails (a version-3 file without its queue table) rebuilds the database, also when the file is
     * first opened from a thread without a looper, as the documents provider's are: the notice was shown there directly,
     * which threw, so the rebuild was rolled back and the database could not be opened.
     */
    @Test
    public void aFailedUpgradeOnAWorkerThreadRebuildsTheDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("VIRTUAL_FILE_SYSTEM.db"), null);
        old.setVersion(3);
        old.close();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        AtomicReference<Integer> version = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                version.set(new VfsDatabaseOpenHelper(context, null).getWritableDatabase().getVersion());
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        worker.start();
        worker.join();
        assertNull(failure.get());
        assertEquals(36, (int) version.get());
    }
}
