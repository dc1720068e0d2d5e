package com.fenbeza.android.sync.filesystem.connector.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.query.ConditionLocationQuery;

/**
 * Represents a list of included files on Connector level. Also specifies
 * how files are synced.
 */
public class ConnectorFileSyncEntry
        extends ConditionLocationQuery {

    /**
     * Constructor of the ConnectorFileSyncEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtical path of the item.
     * @param name          Item name.
     * @param condition     Synchronization condition.
     */
    public ConnectorFileSyncEntry(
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
        // The connector tables key items by ACCESS_POINT_ID. The Fenbeza tables use
        // SYNCPOINT_ID for the same accessPointId field, so these columns must not be copied
        // between the two families.
        ContentValues store = new ContentValues();
        store.put("ENDPOINT_ID", endpointId);
        store.put("ACCESS_POINT_ID", accessPointId);
        store.put("VIRTUAL_PATH", virtualPath);
        store.put("NAME", name);
        // The condition is stored by its id, so condition must not be null or this throws
        // NullPointerException.
        store.put("SYNCHRONIZATION_CONDITION", condition.getId());
        return store;
    }

    /**
     * Return table name pointing to connector file/folder to synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        // This is the include table that the connector include queries read.
        return "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }
}
