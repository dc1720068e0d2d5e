/*
 * Sets the IS_DELETED column of FOLDERS rows for one endpoint and syncpoint. A row matches if it
 * has the exact path and name, or if its VIRTUAL_PATH fits a LIKE pattern. The range fields and
 * selection arguments come from VirtualPathRangeQuery.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.queries.VirtualPathRangeQuery;

public class FolderDeletedUpdate extends VirtualPathRangeQuery{

    public FolderDeletedUpdate(int endpointId, long syncpointId, String virtualPathFrom, String virtualPathTo, boolean includeSubfolders) {
        super(endpointId, syncpointId, virtualPathFrom, virtualPathTo, includeSubfolders);
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("IS_DELETED", includeSubfolders);//here 'includeSubfolders' is 'isDeleted' flag
        return values;
    }

    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.FenbezaPath;
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }

    @Override
    protected String getWhereClause() {
        // Five placeholders in this order; the arguments supplied by the parent must line up with
        // them, and the last one is used as a LIKE pattern.
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND ((VIRTUAL_PATH=? AND FOLDER_NAME=?) OR (VIRTUAL_PATH LIKE ?))";
    }
}
