package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.filesystem.query.ItemConditionListQuery;

/**
 * Represents list of preset included folders.
 */
public class FenbezaFolderSyncJoinEntry
        extends ItemConditionListQuery {

    /**
     * Constructor of the FenbezaFolderSyncJoinEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     */
    public FenbezaFolderSyncJoinEntry(int endpointId, long accessPointId) {
        super(endpointId, accessPointId);
    }

    /**
     * Gets the column names to read.
     *
     * @return Array of column names.
     */
    @Override
    protected String[] getColumns() {
        // SYNCHRONIZATION_CONDITION is read along with the key columns so callers learn how each
        // included item is synced.
        return new String[]{
                "ENDPOINT_ID",
                "SYNCPOINT_ID",
                "VIRTUAL_PATH",
                "NAME",
                "SYNCHRONIZATION_CONDITION"};
    }

    /**
     * Returns the where clause for the selection query.
     *
     * @return The where clause to filter the entries in the database.
     */
    @Override
    protected String getSelection() {
        // Only two placeholders: every included row of this endpoint and sync point is returned,
        // whatever its path or name.
        return "ENDPOINT_ID=? AND " + "SYNCPOINT_ID=?";
    }

    /**
     * Return table name pointing to VFS file/folder to synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        return "FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }
}
