package com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

/**
 * Identifies one SHARED_SUBFOLDERS row by endpoint id and shared subfolder id. The arguments
 * follow the order of the placeholders in getWhereClause().
 */
public class SharedSubfolderKey extends BaseQuery {

    private final int endpointId;
    private final long subfolderId;

    public SharedSubfolderKey(int endpointId, long subfolderId) {
        this.endpointId = endpointId;
        this.subfolderId = subfolderId;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(endpointId), String.valueOf(subfolderId)};
    }

    @Override
    protected String getTableName() {
        return "SHARED_SUBFOLDERS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SHARED_SUBFOLDER_ID=?";
    }
}
