package com.fenbeza.android.sync.filesystem.items;

import android.content.ContentValues;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.query.ConditionLocationQuery;

/**
 * Represents the list of included files. Also specifies how files are synced.
 */
public class FenbezaFileSyncEntry
        extends ConditionLocationQuery {

    /**
     * Constructor of the FenbezaFileSyncEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtical path of the item.
     * @param name          Item name.
     * @param condition     Synchronization condition.
     */
    public FenbezaFileSyncEntry(
            int endpointId, long accessPointId,
            String virtualPath, String name,
            VfsItemSynchronizationSettings.SynchronizationCondition condition) {
        super(endpointId, accessPointId, virtualPath, name, condition);
    }

    /**
     * Prepare the database content values.
     *
     * @return The content values obtained from the object fields.
     */
    @Override
    protected ContentValues toContentValues() {
        ContentValues store = new ContentValues();
        store.put("ENDPOINT_ID", endpointId);
        // accessPointId goes into SYNCPOINT_ID, not ACCESS_POINT_ID as in the connector tables.
        store.put("SYNCPOINT_ID", accessPointId);
        store.put("VIRTUAL_PATH", virtualPath);
        store.put("NAME", name);
        // The condition is stored by its id, so condition must not be null or this throws
        // NullPointerException.
        store.put("SYNCHRONIZATION_CONDITION", condition.getId());
        return store;
    }

    /**
     * Return table name pointing to VFS file/folder to synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        // This is the same table read by the Fenbeza include queries.
        return "FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }
}
