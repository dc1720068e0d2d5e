package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.filesystem.query.AccessPointPathQuery;

/**
 * Represents list of included files based on LocalBaseEndpoint.
 */
public class FenbezaFileSyncBaseEntry
        extends AccessPointPathQuery {

    /**
     * Constructor of the FenbezaFileSyncBaseEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtual path of the item.
     * @param name          Item name.
     */
    public FenbezaFileSyncBaseEntry(int endpointId, long accessPointId, String virtualPath, String name) {
        super(endpointId, accessPointId, virtualPath, name);
    }

    /**
     * Return table name pointing to VFS files/folder to synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        return "FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }

    /**
     * Return the fixed where clause, which may be not extended.
     *
     * @return The where clause.
     */
    @Override
    protected String getWhereClause() {
        // Exact match on all four columns with no LIKE term, so only the item's own row is found
        // and never rows below it.
        return "ENDPOINT_ID=? AND "
                + "SYNCPOINT_ID=? AND "
                + "VIRTUAL_PATH=? AND "
                + "NAME=?";
    }
}
