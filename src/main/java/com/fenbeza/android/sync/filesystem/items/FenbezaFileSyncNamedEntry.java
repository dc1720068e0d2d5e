package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.filesystem.query.WriteQuery;

/**
 * Represents the list of included files and their metadata.
 */
public class FenbezaFileSyncNamedEntry
        extends WriteQuery {

    /**
     * Return table name pointing to VFS file/folder to synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        // Only the table is set here. Columns and where clause stay as WriteQuery defines them.
        return "FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }

}
