package com.fenbeza.android.sync.filesystem.storage.requests.syncfolders;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

/**
 * A null selection with null arguments matches every row, so this covers the whole SYNC_FOLDERS
 * table.
 */
public class SyncFolderClearQuery extends BaseQuery {
    @Override
    protected String tableName() {
        return "SYNC_FOLDERS";
    }

    @Override
    protected String[] selectionArgs() {
        return null;
    }

    @Override
    protected String selection() {
        return null;
    }
}
