/*
 * Builds a delete against SECURE_STORAGE_FILES for a list of entries, matching each entry by
 * endpoint, syncpoint and file version id instead of by path and name.
 */
package com.fenbeza.android.sync.filesystem.secure.version;

import com.fenbeza.android.sync.filesystem.LocationEntry;
import com.fenbeza.android.sync.filesystem.db.query.ItemListQuery;

import java.util.List;

public class SecureSyncpointFileDelete
    extends ItemListQuery {

    public SecureSyncpointFileDelete(List<LocationEntry> notInterestingItems) {
        super(notInterestingItems);
    }

    @Override
    protected void addItemArgs(List<String> argsList,
                               LocationEntry item) {
        argsList.add(String.valueOf(item.getLocation().getEndpointId()));
        // The entry's access point id fills SYNCPOINT_ID and its timestamp fills FILE_VERSION_ID,
        // in the order of the placeholders below.
        argsList.add(String.valueOf(item.getAccessPointId()));
        argsList.add(String.valueOf(item.getTimestamp()));
    }

    @Override
    protected String getTableName() {
        return "SECURE_STORAGE_FILES";
    }

    @Override
    protected String getItemWhereClause() {
        return "(" +
            "ENDPOINT_ID = ? AND " +
            "SYNCPOINT_ID = ? AND " +
            "FILE_VERSION_ID = ?" +
            ")";
    }
}
