/*
 * Lists the path and name of every item under one endpoint and access point. The two ids filter
 * the rows, getColumns limits the result to the two columns read, and read turns each row into an
 * item key bearing this query's access point id.
 */
package com.fenbeza.android.sync.filesystem.query;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListQuery extends CursorQuery<List<VirtualFileSystemManager.ItemKey>> {

    private final int endpointId;
    private final long accessPointId;

    protected ItemListQuery(int endpointId, long accessPointId) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId)
        };
    }

    @Override
    protected String[] getColumns() {
        // read looks up exactly these two column names, so both must stay in this projection.
        return new String[]{
                "VIRTUAL_PATH",
                "NAME"
        };
    }

    @Override
    protected List<VirtualFileSystemManager.ItemKey> read(Cursor cursor) {
        List<VirtualFileSystemManager.ItemKey> keys = new ArrayList<>();
        // Walks every row once starting from the cursor's initial position. No rows gives an empty
        // list.
        while (cursor.moveToNext()) {
            String virtualPath = cursor.getString(cursor.getColumnIndex("VIRTUAL_PATH"));
            String name = cursor.getString(cursor.getColumnIndex("NAME"));
            // The endpoint id is not part of the key, and the access point id is taken from the
            // query rather than the row.
            keys.add(new VirtualFileSystemManager.ItemKey(this.accessPointId, virtualPath, name));
        }
        return keys;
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
