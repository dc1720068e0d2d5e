/*
 * Builds the row that marks one location as excluded in RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE;
 * the base class turns the given location into the endpoint, access point, path and name fields.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.query.LocationQuery;
import com.fenbeza.android.webapi.models.FileFolderLocation;

public class NotSynchronizedRecordInsert extends LocationQuery {

    public NotSynchronizedRecordInsert(FileFolderLocation location) {
        super(location);
    }

    @Override
    protected ContentValues toContentValues() {
        // Only the four location columns are written; no condition column is set, unlike the row
        // built for the synchronize table.
        final ContentValues cv = new ContentValues();
        cv.put("ENDPOINT_ID", endpointId);
        cv.put("ACCESS_POINT_ID", accessPointId);
        cv.put("VIRTUAL_PATH", virtualPath);
        cv.put("NAME", name);

        return cv;
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE";
    }
}
