/*
 * Resolves a file reference into an upload destination by joining FOLDERS with SYNCPOINTS, which
 * supplies the sync point name, and reading the first matching row into an UploadDestination. The
 * values bound to the selection come from the inherited query built around the FileRef, and
 * getPathType selects Fenbeza paths for it.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.queries.UploadDestinationQuery;
import com.fenbeza.android.utils.FileRef;
import com.fenbeza.android.utils.UploadDestination;

public class FolderUploadDestinationQuery extends UploadDestinationQuery {

    public FolderUploadDestinationQuery(FileRef fileRef) {
        super(fileRef);
    }

    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.FenbezaPath;
    }

    @Override
    protected String[] getColumns() {
        // The two id columns are qualified because both joined tables have them.
        return new String[]{
                "FOLDERS.ENDPOINT_ID",
                "FOLDERS.SYNCPOINT_ID",
                "SYNCPOINT_NAME",
                "VIRTUAL_PATH",
                "FOLDER_NAME"};
    }

    @Override
    protected UploadDestination read(Cursor cursor) {
        UploadDestination destination = null;
        // When no row matches, destination stays null and read returns null.
        if (cursor.moveToFirst()) {
            int endpointIdx = cursor.getInt(cursor.getColumnIndex("ENDPOINT_ID"));
            long syncPointId = cursor.getLong(cursor.getColumnIndex("SYNCPOINT_ID"));
            String virtualPath = cursor.getString(cursor.getColumnIndex("VIRTUAL_PATH"));
            String syncPointName = cursor.getString(cursor.getColumnIndex("SYNCPOINT_NAME"));
            String folderName = cursor.getString(cursor.getColumnIndex("FOLDER_NAME"));
            destination = new UploadDestination(endpointIdx, syncPointId,
                    syncPointName, virtualPath, folderName);
        }
        return destination;
    }

    @Override
    protected String getGroupBy() {
        // Grouping by path, sync point and name collapses duplicate rows for the same folder into
        // one.
        return "VIRTUAL_PATH, FOLDERS.SYNCPOINT_ID, FOLDER_NAME";
    }

    @Override
    protected String getSelection() {
        // Placeholder order here is path, endpoint, sync point, name, so the inherited selection
        // args must be bound in that order.
        return "( VIRTUAL_PATH=? AND FOLDERS.ENDPOINT_ID =? AND FOLDERS.SYNCPOINT_ID =? AND FOLDER_NAME=? )";
    }

    @Override
    protected String getTableName() {
        return "FOLDERS JOIN SYNCPOINTS ON (FOLDERS.ENDPOINT_ID = SYNCPOINTS.ENDPOINT_ID AND FOLDERS.SYNCPOINT_ID = SYNCPOINTS.SYNCPOINT_ID)";
    }
}
