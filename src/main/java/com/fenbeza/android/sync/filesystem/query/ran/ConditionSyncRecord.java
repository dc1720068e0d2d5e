/*
 * Binds the shared update-by-condition query to the RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE table,
 * passing the condition to the base class unchanged and supplying only the table name.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.query.UpdateConditionQuery;

public class ConditionSyncRecord extends UpdateConditionQuery {

    public ConditionSyncRecord(
            VfsItemSynchronizationSettings.SynchronizationCondition condition) {
        super(condition);
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }
}
