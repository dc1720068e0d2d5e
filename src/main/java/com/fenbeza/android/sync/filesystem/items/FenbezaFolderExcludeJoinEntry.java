package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.filesystem.query.PathNameListQuery;

/**
 * Represents list of folders under which there are explicitly included files.
 */
public class FenbezaFolderExcludeJoinEntry
        extends PathNameListQuery {

    /**
     * Constructor of the FenbezaFolderExcludeJoinEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     */
    public FenbezaFolderExcludeJoinEntry(int endpointId, long accessPointId) {
        super(endpointId, accessPointId);
    }

    /**
     * Returns the where clause for the selection query.
     *
     * @return The where clause to filter the entries in the database.
     */
    @Override
    protected String getSelection() {
        // Only two placeholders: every excluded row of this endpoint and sync point is returned,
        // whatever its path or name.
        return "ENDPOINT_ID=? AND " + "SYNCPOINT_ID=?";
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
}
