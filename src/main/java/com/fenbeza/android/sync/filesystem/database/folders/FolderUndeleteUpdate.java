package com.fenbeza.android.sync.filesystem.database.folders;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public class FolderUndeleteUpdate extends BaseFavoriteQuery {

    private final int endpointId;
    private final long syncPointId;
    private final String virtualPath;

    public FolderUndeleteUpdate(int endpointId, long syncPointId, String virtualPath){
        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.virtualPath = virtualPath;
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Only the deleted flag changes.
        values.put("IS_DELETED", false);
        return values;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order must match the placeholders: endpoint, sync point, path.
        return new String[]{String.valueOf(endpointId), String.valueOf(syncPointId), virtualPath};
    }

    // Selects every folder whose full path is a prefix of the given path
    @Override
    protected String getWhereClause() {
        // The given path is compared with a prefix built from each row. With "/" as
        // separator, "docs/a/b/" matches folder "docs/" plus "a", because it starts with
        // "docs/a/". Stored names are compared literally and case-sensitively.
        String separator = VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath);
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND substr(?, 1, length(VIRTUAL_PATH || FOLDER_NAME || \""
                + separator + "\")) = VIRTUAL_PATH || FOLDER_NAME || \"" + separator + "\"";
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }
}
