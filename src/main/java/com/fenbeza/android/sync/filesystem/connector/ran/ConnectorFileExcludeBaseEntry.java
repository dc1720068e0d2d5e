package com.fenbeza.android.sync.filesystem.connector.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.query.CreateFolderQuery;

/**
 * Updates the name of an included item on Connector level.
 */
public class ConnectorFileExcludeBaseEntry
        extends CreateFolderQuery {

    /**
     * Constructor of the ConnectorFileExcludeBaseEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtical path of the item.
     * @param name          Item name.
     * @param key           New name stored for the item.
     */
    public ConnectorFileExcludeBaseEntry(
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
     * Return table name pointing to connector file/folder to synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        // Despite "Exclude" in the class name, this writes the include table.
        return "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }

    /**
     * Return the fixed where clause, which may be not extended.
     *
     * @return The where clause.
     */
    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND "
                + "ACCESS_POINT_ID=? AND "
                + "VIRTUAL_PATH=? AND "
                + "NAME=?";
    }
}
