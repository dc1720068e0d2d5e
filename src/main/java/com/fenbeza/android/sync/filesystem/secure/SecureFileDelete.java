/*
 * Builds a delete against RAN_SECURE_STORAGE_FILES for a list of entries. Each entry is matched by
 * endpoint, access point, virtual path and file name, all taken from its location, while
 * ItemListQuery handles the list.
 */
package com.fenbeza.android.sync.filesystem.secure;

import com.fenbeza.android.sync.filesystem.LocationEntry;
import com.fenbeza.android.sync.filesystem.db.query.ItemListQuery;

import java.util.List;

public class SecureFileDelete
    extends ItemListQuery {

    public SecureFileDelete(List<LocationEntry> notInterestingItems) {
        super(notInterestingItems);
    }

    @Override
    protected void addItemArgs(List<String> argsList,
                               LocationEntry item) {
        // Order must match the four placeholders of getItemWhereClause: endpoint, access point,
        // path, name.
        argsList.add(String.valueOf(item.getLocation().getEndpointId()));
        argsList.add(String.valueOf(item.getLocation().getAccessPointId()));
        argsList.add(item.getLocation().getVirtualPath());
        argsList.add(item.getLocation().getName());
    }

    @Override
    protected String getTableName() {
        return "RAN_SECURE_STORAGE_FILES";
    }

    @Override
    protected String getItemWhereClause() {
        return "(" +
            "ENDPOINT_ID = ? AND " +
            "ACCESS_POINT_ID = ? AND " +
            "VIRTUAL_PATH = ? AND " +
            "FILE_NAME = ?" +
            ")";
    }
}
