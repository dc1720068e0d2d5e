package com.fenbeza.android.sync.filesystem.connector.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.query.CreateItemQuery;

/**
 * Updates the name of an excluded item on Connector level.
 */
public class ConnectorFolderExcludeBaseEntry
        extends CreateItemQuery {

    /**
     * Constructor of the ConnectorFolderExcludeBaseEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtical path of the item.
     * @param name          Item name.
     * @param key           New name stored for the item.
     */
    public ConnectorFolderExcludeBaseEntry(
            int endpointId, long accessPointId,
            String virtualPath, String name,
            String key) {
        super(endpointId, accessPointId, virtualPath, name, key);
    }

    /**
     * Prepare the database content values.
     *
     * @return The content values obtained from the object fields.
     */
    @Override
    protected ContentValues toContentValues() {
        ContentValues store = new ContentValues();
        // Only NAME is set. An update with these values renames the row picked by the where clause
        // and leaves its other columns as they were. key is the new name; name is the old one used
        // to find the row.
        store.put("NAME", key);
        return store;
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
        // The NAME placeholder takes the old name, so it must still be the stored name when this
        // runs.
        return "ENDPOINT_ID=? AND "
                + "ACCESS_POINT_ID=? AND "
                + "VIRTUAL_PATH=? AND "
                + "NAME=?";
    }
}
