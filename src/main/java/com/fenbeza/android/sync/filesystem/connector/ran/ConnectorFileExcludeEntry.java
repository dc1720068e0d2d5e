package com.fenbeza.android.sync.filesystem.connector.ran;

import com.fenbeza.android.sync.filesystem.query.EndpointPathQuery;

/**
 * Represents list of excluded files on Connector level.
 */
public class ConnectorFileExcludeEntry
        extends EndpointPathQuery {

    /**
     * Constructor of the ConnectorFileExcludeEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtical path of the item.
     * @param name          Item name.
     */
    public ConnectorFileExcludeEntry(int endpointId, long accessPointId, String virtualPath, String name) {
        super(endpointId, accessPointId, virtualPath, name);
    }

    /**
     * Return table name pointing to connector file/folder to not synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE";
    }

    /**
     * Return the fixed where clause, which may be not extended.
     *
     * @return The where clause.
     */
    @Override
    protected String getWhereClause() {
        // All four keys must be equal, so only the item's own row matches and rows below a folder
        // do not. Arguments bind in this order: endpoint, access point, path, name.
        return "ENDPOINT_ID=? AND "
                + "ACCESS_POINT_ID=? AND "
                + "VIRTUAL_PATH=? AND "
                + "NAME=?";
    }
}
