package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.query.UpdateConditionQuery;

/**
 * Represents list of included files. Also specifies how files are synced.
 */
public class FenbezaConditionEntry
        extends UpdateConditionQuery {

    /**
     * FenbezaConditionEntry class constructor.
     *
     * @param condition Synchronization condition.
     */
    public FenbezaConditionEntry(VfsItemSynchronizationSettings.SynchronizationCondition condition) {
        super(condition);
    }

    /**
     * Return table name pointing to VFS file/folder to synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        // Only the table is set here. The condition is held by UpdateConditionQuery, and its where
        // clause decides which rows change.
        return "FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }
}
