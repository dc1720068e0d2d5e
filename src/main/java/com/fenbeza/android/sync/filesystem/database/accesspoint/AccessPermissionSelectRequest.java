/*
 * Base for looking up the stored permission of one access point. Subclasses supply the table,
 * column and filter for the given endpoint and access point. The first column of the first row
 * becomes an AccessPermission.
 */
package com.fenbeza.android.sync.filesystem.database.accesspoint;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.database.SelectRequest;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.Preconditions;

abstract public class AccessPermissionSelectRequest extends SelectRequest<AccessPermission> {

    protected final int endpointId;
    protected final long accessPointId;

    protected AccessPermissionSelectRequest(final int endpointId, final long accessPointId) {
        // Only the access point id is checked; the endpoint id is taken as given.
        Preconditions.requireNonNegative(accessPointId);

        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
    }

    @Override
    protected AccessPermission parseCursor(Cursor cursor) {
        AccessPermission result = null;

        // With no matching row the result stays null, and any rows after the first are ignored.
        if (cursor.moveToNext()) {
            result = AccessPermission.get(cursor.getInt(0));
        }

        return result;
    }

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
}
