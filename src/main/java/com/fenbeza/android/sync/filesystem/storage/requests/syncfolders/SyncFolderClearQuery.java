/*
 * Addresses every SYNC_FOLDERS row, since a null where clause and null arguments leave the rows
 * unfiltered.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.syncfolders;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public class SyncFolderClearQuery extends BaseQuery {
    @Override
    protected String getTableName() {
        return "SYNC_FOLDERS";
    }

    @Override
    protected String[] getSelectionArgs() {
        return null;
    }

    @Override
    protected String getWhereClause() {
        return null;
    }
}
