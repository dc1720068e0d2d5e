/*
 * Looks up one SYNCPOINTS row by endpoint and sync point id and returns its stored permission, or
 * null when no row matches. The base class holds the two ids and runs the query. This subclass
 * supplies the table, the single column, the selection and the row parsing. The stored integer
 * goes through AccessPermission.get and then through
 * FenbezaAccessPoint.getPermissionForFenbezaAccessPoint before it is returned.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPermissionSelectRequest;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;

/**
 * Reads the stored permission of one sync point and passes it through
 * FenbezaAccessPoint.getPermissionForFenbezaAccessPoint before returning it.
 */
public class AccessPermissionQuery extends AccessPermissionSelectRequest {
    public AccessPermissionQuery(final int accountId, final long accessPointId) {
        super(accountId, accessPointId);
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order must match the placeholders in getSelection: endpoint id first, then sync
        // point id.
        return new String[]{String.valueOf(endpointId), String.valueOf(accessPointId)};
    }

    @NonNull
    @Override
    protected String[] getColumns() {
        return new String[]{"SYNCPOINT_PERMISSION"};
    }

    @Nullable
    @Override
    protected AccessPermission parseCursor(@NonNull final Cursor cursor) {
        AccessPermission accessPermission = null;
        // Only the first matching row is read. An empty cursor leaves the result null, which the
        // @Nullable return allows.
        if (cursor.moveToNext()) {
            accessPermission =
                    FenbezaAccessPoint.getPermissionForFenbezaAccessPoint(AccessPermission.get(cursor.getInt(cursor.getColumnIndex("SYNCPOINT_PERMISSION"))));
        }
        return accessPermission;
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=?";
    }

    @NonNull
    @Override
    protected String getTableName() {
        return "SYNCPOINTS";
    }
}
