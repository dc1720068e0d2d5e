package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.filesystem.query.ReadQuery;

/**
 * Represents the list of excluded files and their metadata.
 */
public class FenbezaFileExcludeNamedEntry
        extends ReadQuery {

    /**
     * Return table name pointing to VFS file/folder to not synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        // Only the table is set here. Columns and where clause stay as ReadQuery defines them.
        return "FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE";
    }

}
