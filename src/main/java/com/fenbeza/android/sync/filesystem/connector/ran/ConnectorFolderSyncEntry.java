package com.fenbeza.android.sync.filesystem.connector.ran;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.SubtreePathQuery;

/**
 * Represents a list of included folders on Connector level.
 */
public class ConnectorFolderSyncEntry
        extends SubtreePathQuery {

    /**
     * Constructor of the ConnectorFolderSyncEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtical path of the item.
     * @param name          Item name.
     */
    public ConnectorFolderSyncEntry(int endpointId, long accessPointId, String virtualPath, String name) {
        super(endpointId, accessPointId, virtualPath, name);
    }

    /**
     * Return table name pointing to connector file/folder to synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }

    /**
     * Return the fixed where clause, which may be not extended.
     *
     * @return The where clause.
     */
    @Override
    protected String getWhereClause() {
        // Five placeholders. Path and name match the folder's own row, and the fifth, a LIKE
        // pattern, also matches rows under it. % and _ in that argument act as wildcards.
        return "ENDPOINT_ID=? AND "
                + "ACCESS_POINT_ID=? AND "
                + "(("
                + "VIRTUAL_PATH=? AND "
                + "NAME=?) OR "
                + "VIRTUAL_PATH LIKE ?)";
    }

    /**
     * Returns corresponding filesystem path type.
     *
     * @return Path type.
     */
    @Override
    protected VirtualPathHelper.PathType getPathType() {
        // Connector rows use ConnectorPath. Returning FenbezaPath would handle these paths
        // with the other path type's rules.
        return VirtualPathHelper.PathType.ConnectorPath;
    }
}
