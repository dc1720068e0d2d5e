package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.filesystem.query.EndpointPathQuery;

/**
 * Represents list of explicitly excluded folders.
 */
public class FenbezaFolderExcludeEntry
        extends EndpointPathQuery {

    /**
     * Constructor of the FenbezaFolderExcludeEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtical path of the item.
     * @param name          Item name.
     */
    public FenbezaFolderExcludeEntry(int endpointId, long accessPointId, String virtualPath, String name) {
        super(endpointId, accessPointId, virtualPath, name);
    }

    /**
     * Return table name pointing to VFS file/folder to not synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        return "FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE";
    }

    /**
     * Return the fixed where clause, which may be not extended.
     *
     * @return The where clause.
     */
    @Override
    protected String getWhereClause() {
        // Exact four-key match, so it finds the folder's own row only. Compare
        // FenbezaFolderExcludeBaseEntry, whose LIKE term also reaches rows under the folder.
        return "ENDPOINT_ID=? AND "
                + "SYNCPOINT_ID=? AND "
                + "VIRTUAL_PATH=? AND "
                + "NAME=?";
    }
}
