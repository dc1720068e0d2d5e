/*
 * Points the generic read query at RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE, leaving the selection
 * to the base class.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import com.fenbeza.android.sync.filesystem.query.ReadQuery;

public class NotSynchronizedRecordQuery extends ReadQuery {

    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE";
    }
}
