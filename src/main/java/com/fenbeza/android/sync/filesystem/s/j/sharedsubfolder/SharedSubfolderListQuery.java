/*
 * Loads every shared subfolder stored for one endpoint, each joined with its syncpoint policy, and
 * turns the rows into SharedSubfolder objects. getTableName and getColumns build the joined result
 * set, and getSelection with getSelectionArgs narrows it to the endpoint. read walks the cursor
 * and calls readRow for each row, and readRow depends on the aliases and column names that
 * getColumns sets. SharedSubfolderQuery reuses the table, columns, reader and grouping settings to
 * fetch a single subfolder.
 */
package com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder;

import android.database.Cursor;

import com.fenbeza.android.policy.PolicyCursorMapper;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.ListUtils;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy;
import com.fenbeza.android.webapi.models.syncp.FenbezaPermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class SharedSubfolderListQuery extends CursorQuery<List<SharedSubfolder>> {

    /**
     * Endpoint whose subfolders are listed; it fills the single placeholder in getSelection.
     */
    private final int endpointId;

    public SharedSubfolderListQuery(int endpointId) {
        this.endpointId = endpointId;
    }

    /**
     * Column names here must match the names and aliases in getColumns(). A missing name makes
     * getColumnIndex return -1, and the read fails.
     */
    private SharedSubfolder readRow(Cursor cursor) {
        // This local endpointId comes from the row through the S_ENDPOINT_ID alias and shadows the
        // field of the same name.
        int endpointId = cursor.getInt(cursor.getColumnIndex("S_ENDPOINT_ID"));
        long syncpointId = cursor.getLong(cursor.getColumnIndex("SHARED_SUBFOLDER_ID"));
        String name = cursor.getString(cursor.getColumnIndex("SHARED_SUBFOLDER_NAME"));
        long parentId = cursor.getLong(cursor.getColumnIndex("PARENT_SYNCPOINT_ID"));
        long rootFolderId = cursor.getLong(cursor.getColumnIndex("ROOT_FOLDER_ID"));
        String pathToRoot = cursor.getString(cursor.getColumnIndex("PATH_TO_ROOT"));

        // Permissions are stored as integer ids and turned back into values here;
        // SharedSubfolderRow and SharedSubfolderWriter write them with id() and getId().
        AccessPermission permission = AccessPermission.get(cursor.getInt(cursor.getColumnIndex("SYNCPOINT_PERMISSION")));
        // Booleans are stored as integers, so any non-zero value reads as true.
        boolean shared = cursor.getInt(cursor.getColumnIndex("SHARED")) != 0;
        String storageEndpointId = cursor.getString(cursor.getColumnIndex("STORAGE_ENDPOINT_ID"));

        String permissionOwnerEmail = cursor.getString(cursor.getColumnIndex("SYNCPOINT_OWNER_EMAIL"));
        String permissionOwnerFirstName = cursor.getString(cursor.getColumnIndex("SYNCPOINT_OWNER_FIRST_NAME"));
        String permissionOwnerSecondName = cursor.getString(cursor.getColumnIndex("SYNCPOINT_OWNER_SECOND_NAME"));
        boolean notifyAboutResharing = cursor.getInt(cursor.getColumnIndex("NOTIFY_ABOUT_RESHARING")) != 0;
        int resharingPermission = cursor.getInt(cursor.getColumnIndex("RESHARING_PERMISSION"));

        // The policy is read from the same row, out of the policy columns that getColumns puts in
        // front of the subfolder columns.
        FenbezaAccessPointPolicy policy = PolicyCursorMapper.readPolicy(cursor);

        FenbezaPermissionInfo permissionInfo = new FenbezaPermissionInfo(permissionOwnerEmail, permissionOwnerFirstName, permissionOwnerSecondName, permission);
        FenbezaAccessPoint accessPoint = new FenbezaAccessPoint(
                syncpointId,
                name,
                rootFolderId,
                shared,
                false,
                storageEndpointId,
                permissionInfo,
                policy,
                notifyAboutResharing,
                ResharingPermission.get(resharingPermission));
        // The endpoint id, path to root and parent id sit on the SharedSubfolder itself; every
        // other value goes through the access point.
        return new SharedSubfolder(endpointId, pathToRoot, parentId, accessPoint);
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(endpointId)};
    }

    @Override
    protected String getTableName() {
        // Policy columns are joined in so that each row carries its syncpoint policy
        return "SHARED_SUBFOLDERS AS S LEFT JOIN SYNCPOINT_POLICIES AS SP ON (S_ENDPOINT_ID=SP_ENDPOINT_ID AND SHARED_SUBFOLDER_ID=SP_SYNCPOINT_ID)";
    }

    @Override
    protected String[] getColumns() {
        // Policy columns come first, then the subfolder columns. The S_ENDPOINT_ID alias is what
        // readRow and getSelection() use.
        return ListUtils.concatArrays(
                PolicyCursorMapper.getPolicyColumns(),
                new String[]{
                        "S.ENDPOINT_ID AS S_ENDPOINT_ID",
                        "SHARED_SUBFOLDER_ID",
                        "SHARED_SUBFOLDER_NAME",
                        "PARENT_SYNCPOINT_ID",
                        "ROOT_FOLDER_ID",
                        "PATH_TO_ROOT",
                        "SYNCPOINT_PERMISSION",
                        "SHARED",
                        "STORAGE_ENDPOINT_ID",

                        "SYNCPOINT_OWNER_EMAIL",
                        "SYNCPOINT_OWNER_FIRST_NAME",
                        "SYNCPOINT_OWNER_SECOND_NAME",
                        "NOTIFY_ABOUT_RESHARING",
                        "RESHARING_PERMISSION"
                });
    }

    @Override
    protected List<SharedSubfolder> read(Cursor cursor) {
        // An empty cursor gives an empty list, never null. moveToFirst starts from the first row
        // wherever the cursor was left, and the loop stops once isAfterLast turns true after the
        // last moveToNext.
        List<SharedSubfolder> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                result.add(readRow(cursor));
                cursor.moveToNext();
            }
        }
        return result;
    }

    @Override
    protected String getGroupBy() {
        // No grouping, having or ordering is applied, so rows come back in whatever order the
        // database returns; SharedSubfolderQuery takes the first of them.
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
        return "S_ENDPOINT_ID=?";
    }
}
