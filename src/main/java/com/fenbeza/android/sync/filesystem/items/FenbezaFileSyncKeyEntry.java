package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.filesystem.query.ExistsByNameQuery;

/**
 * Represents list of included (by metadata) folders.
 */
public class FenbezaFileSyncKeyEntry extends ExistsByNameQuery {

    /**
     * Constructor of the FenbezaFileSyncKeyEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtical path of the item.
     * @param name          Item name.
     */
    public FenbezaFileSyncKeyEntry(int endpointId, long accessPointId, String virtualPath, String name) {
        super(endpointId, accessPointId, virtualPath, name);
    }

    /**
     * Gets the column names to read.
     *
     * @return Array of column names.
     */
    @Override
    protected String[] getColumns() {
        // Only key columns are read; SYNCHRONIZATION_CONDITION is not returned by this query.
        return new String[]{
                "ENDPOINT_ID",
                "SYNCPOINT_ID",
                "VIRTUAL_PATH",
                "NAME"};
    }

    /**
     * Return the fixed where clause, which may be not extended.
     *
     * @return The where clause.
     */
    @Override
    protected String getSelection() {
        // Exact four-key match against the include table. Rows under an included folder are not
        // found by this query.
        return "ENDPOINT_ID=? AND " +
                "SYNCPOINT_ID=? AND " +
                "VIRTUAL_PATH=? AND " +
                "NAME=?";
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
