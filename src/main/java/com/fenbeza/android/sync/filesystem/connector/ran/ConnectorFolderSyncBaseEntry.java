package com.fenbeza.android.sync.filesystem.connector.ran;

import com.fenbeza.android.sync.filesystem.query.ConditionQuery;

/**
 * Represents a list of included folders on LocalBaseEndpoint level.
 */
public class ConnectorFolderSyncBaseEntry
        extends ConditionQuery {

    /**
     * Constructor of the ConnectorFolderSyncBaseEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtical path of the item.
     * @param name          Item name.
     */
    public ConnectorFolderSyncBaseEntry(int endpointId, long accessPointId, String virtualPath, String name) {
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
        // synced. The trailing comma is legal Java and adds no element.
        return new String[]{
                "ENDPOINT_ID",
                "ACCESS_POINT_ID",
                "VIRTUAL_PATH",
                "NAME",
                "SYNCHRONIZATION_CONDITION",
        };
    }

    /**
     * Return the fixed where clause, which may be not extended.
     *
     * @return The where clause.
     */
    @Override
    protected String getSelection() {
        // Exact four-key match. Rows under this folder have other VIRTUAL_PATH values and are not
        // returned, despite "Folder" in the class name.
        return "ENDPOINT_ID=? AND "
                + "ACCESS_POINT_ID=? AND "
                + "VIRTUAL_PATH=? AND "
                + "NAME=?";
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
}
