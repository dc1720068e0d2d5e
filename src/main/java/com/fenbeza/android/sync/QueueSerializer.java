package com.fenbeza.android.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.storage.requests.queue.ClearQueueRequest;
import com.fenbeza.android.sync.filesystem.storage.requests.queue.QueueActionQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.queue.StoreActionRequest;
import com.fenbeza.android.sync.filesystem.storage.requests.queue.StoredActionsRequest;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;

import java.util.List;

/**
 * Keeps the actions queue in the QUEUE table, one row an action, so that queued actions outlive
 * the process; the upload ETag of a queued upload is kept in the same row.
 */
public class QueueSerializer {

    private final VfsDatabaseRepository repository;

    public QueueSerializer(VfsDatabaseRepository repository) {
        this.repository = repository;
    }

    public void clear() {
        new ClearQueueRequest().execute(repository.getWritableDatabase());
    }

    /**
     * Column 0 of each row holds the serialized action. The caller closes the cursor.
     */
    public Cursor getAll() {
        return new StoredActionsRequest().getCursor(repository.getReadableDatabase());
    }

    public void save(SynchronizationAction action) {
        new StoreActionRequest(action).insert(repository.getWritableDatabase(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveAll(List<SynchronizationAction> actions) {
        final SQLiteDatabase db = repository.getWritableDatabase();
        db.beginTransaction();
        try {
            for (SynchronizationAction action : actions) {
                new StoreActionRequest(action).insert(db, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(SynchronizationAction action) {
        new QueueActionQuery(action).execute(repository.getWritableDatabase());
    }

    /**
     * Reads the ETag of a queued upload from the database of the upload's endpoint.
     */
    public String getETag(VfsDatabaseRepository fileSystem, long syncpointId, String virtualPath, String name) {
        return fileSystem.getUploadETag(syncpointId, virtualPath, name);
    }

    public void setETag(VfsDatabaseRepository fileSystem, long syncpointId, String virtualPath, String name,
                        String etag) {
        fileSystem.setUploadETag(syncpointId, virtualPath, name, etag);
    }
}
