/*
 * Renames one folder row in FOLDERS. The constructor copies the keys out of a FenbezaFolder,
 * getWhereClause and getSelectionArgs find the row by endpoint, syncpoint, virtual path and folder
 * id, and toContentValues writes only the new FOLDER_NAME.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder;

public class FolderNameUpdate extends BaseFavoriteQuery {

    private final int    endpointId;
    private final long   syncpointId;
    private final String virtualPath;
    private final long   folderId;
    private final String folderName;

    public FolderNameUpdate(
            int endpointId,
            FenbezaFolder pointRelativeFolder,
            String folderName) {

        // The access point id and virtual path go through Preconditions before any field is set;
        // folderName gets no check here.
        Preconditions.requireNonNegative(pointRelativeFolder.getAccessPointId(), new long[0]);
        Preconditions.requireNonNull(pointRelativeFolder.getVirtualPath());

        this.endpointId = endpointId;
        syncpointId = pointRelativeFolder.getAccessPointId();
        virtualPath = pointRelativeFolder.getVirtualPath();
        folderId = pointRelativeFolder.getFolderId();
        this.folderName = folderName;
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order must match the four placeholders of getWhereClause; endpoint 3, syncpoint 7,
        // path "/a" and folder id 42 give {"3", "7", "/a", "42"}.
        return new String[]{
                String.valueOf(endpointId),
                String.valueOf(syncpointId),
                virtualPath,
                String.valueOf(folderId)};
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FOLDER_ID=?";
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("FOLDER_NAME", folderName);
        return values;
    }
}
