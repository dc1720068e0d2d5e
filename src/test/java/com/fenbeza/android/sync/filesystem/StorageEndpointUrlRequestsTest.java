package com.fenbeza.android.sync.filesystem;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointUrlDelete;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointUrlInsert;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointUrlQuery;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The storage endpoint URLs a refresh stores in VIRTUAL_FILE_SYSTEM.db, written, read and removed
 * through the app's request classes (the insert, select and delete bases every VFS request uses).
 */
@RunWith(RobolectricTestRunner.class)
public class StorageEndpointUrlRequestsTest {
    private SQLiteDatabase db;

    @Before
    public void open() {
        db = SQLiteDatabase.create(null);
        // The table as DatabaseSchemaManager.createAllTables makes it (that class waits on VfsAccessPoint).
        db.execSQL("CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS_URLS (STORAGE_ENDPOINT_ID TEXT, URL TEXT, "
                + "PRIMARY KEY (STORAGE_ENDPOINT_ID, URL));");
    }

    @Test
    public void urlsAreStoredPerEndpointAndRemovedPerEndpoint() {
        new StorageEndpointUrlInsert("se-1", "https://a.example/").insert(db, SQLiteDatabase.CONFLICT_REPLACE);
        new StorageEndpointUrlInsert("se-1", "https://b.example/").insert(db, SQLiteDatabase.CONFLICT_REPLACE);
        new StorageEndpointUrlInsert("se-2", "https://c.example/").insert(db, SQLiteDatabase.CONFLICT_REPLACE);
        // The same URL again replaces its row rather than adding one.
        new StorageEndpointUrlInsert("se-1", "https://a.example/").insert(db, SQLiteDatabase.CONFLICT_REPLACE);

        assertEquals(new HashSet<>(Arrays.asList("https://a.example/", "https://b.example/")),
                new HashSet<>(new StorageEndpointUrlQuery("se-1").select(db)));

        assertEquals(2, new StorageEndpointUrlDelete("se-1").execute(db));
        assertEquals(Collections.emptyList(), new StorageEndpointUrlQuery("se-1").select(db));
        assertEquals(Collections.singletonList("https://c.example/"), new StorageEndpointUrlQuery("se-2").select(db));
    }
}
