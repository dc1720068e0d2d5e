package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.filesystem.query.ConditionQuery;

/**
 * Represents list of explicitly included files.
 */
public class FenbezaFileSyncJoinEntry
        extends ConditionQuery {

    /**
     * Constructor of the FenbezaFileSyncJoinEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtual path of the item.
     * @param name          Item name.
     */
    public FenbezaFileSyncJoinEntry(int endpointId, long accessPointId, String virtualPath, String name) {
        super(endpointId, accessPointId, virtualPath, name);
    }

    /**
     * Gets the column names to read.
     *
     * @return Array of column names.
     */
    @Override
    protected String[] getColumns() {
        // SYNCHRONIZATION_CONDITION is read with the key columns so callers learn how the item is
        // synced.
        return new String[]{
                "ENDPOINT_ID",
                "SYNCPOINT_ID",
                "VIRTUAL_PATH",
                "NAME",
                "SYNCHRONIZATION_CONDITION"};
    }

    /**
     * Return the fixed where clause, which may be not extended.
     *
     * @return The where clause.
     */
    @Override
    protected String getSelection() {
        // Exact four-key match, so only the item's own row is returned. Arguments bind in this
        // order: endpoint, sync point, path, name.
        return "ENDPOINT_ID=? AND "
                + "SYNCPOINT_ID=? AND "
                + "VIRTUAL_PATH=? AND "
                + "NAME=?";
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
