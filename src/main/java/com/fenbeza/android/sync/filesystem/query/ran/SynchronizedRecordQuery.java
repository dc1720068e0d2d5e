/*
 * Points the generic write query at RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE, leaving the row and
 * selection to the base class.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import com.fenbeza.android.sync.filesystem.query.WriteQuery;

public class SynchronizedRecordQuery extends WriteQuery {

    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }
}
