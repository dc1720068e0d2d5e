/*
 * Reads the stored AccessPermission of one RAN folder, identified by endpoint, access point,
 * virtual path and folder name. The selection arguments fill the selection placeholders in order,
 * and read turns the single PERMISSION column into the result.
 */
package com.fenbeza.android.sync.filesystem.ran;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.AccessPermission;

public class RanFolderPermissionQuery extends CursorQuery<AccessPermission> {

    /**
     * Together the four fields form the full key of a RAN_FOLDERS row.
     */
    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String folderName;

    public RanFolderPermissionQuery(int endpointId, long accessPointId, String virtualPath, String folderName) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.folderName = folderName;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order must match the four placeholders in getSelection: endpoint, access point,
        // path, name.
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(accessPointId),
                virtualPath,
                folderName
        };
    }

    @Override
    protected String[] getColumns() {
        return new String[] { "PERMISSION" };
    }

    @Override
    protected AccessPermission read(Cursor cursor) {
        // Only the first row is used, and an empty cursor yields null rather than a default
        // permission.
        if (cursor.moveToNext()) {
            return AccessPermission.get(cursor.getInt(0));
        }
        return null;
    }

    /**
     * Null for grouping, having and ordering means the query applies none of them.
     */
    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND " +
                "ACCESS_POINT_ID=? AND " +
                "VIRTUAL_PATH=? AND " +
                "FOLDER_NAME=?";
    }

    @Override
    protected String getTableName() {
        return "RAN_FOLDERS";
    }

}
