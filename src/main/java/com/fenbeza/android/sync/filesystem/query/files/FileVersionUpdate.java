/*
 * Updates one FILES row, found by endpoint, syncpoint, path and name, with the parent's values
 * built from modified time and server length, plus an optional local file version id.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.db.query.LocalStateUpdate;

public class FileVersionUpdate extends LocalStateUpdate {
    
    /**
     * Boxed so callers can pass null, which leaves LOCAL_FILE_VERSION_ID out of the values.
     */
    private final Long localFileVersionId;

    public FileVersionUpdate(int endpointId, long syncPointId, String virtualPath, String fileName, Long modifiedTime, Long serverLength, Long localFileVersionId) {
        super(endpointId, syncPointId, virtualPath, fileName, modifiedTime, serverLength);
        this.localFileVersionId = localFileVersionId;
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues v = super.toContentValues();
        // Null adds no key, so an update keeps the stored version id rather than setting it to
        // NULL.
        if (localFileVersionId != null) {
            v.put("LOCAL_FILE_VERSION_ID", localFileVersionId);
        }
        return v;
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=?";
    }
}
