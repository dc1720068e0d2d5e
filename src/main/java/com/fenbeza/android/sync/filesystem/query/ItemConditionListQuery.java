/*
 * Lists every item with its synchronization condition for one endpoint and access point. The two
 * ids are bound as selection arguments, and read walks all result rows, pairing each row's path,
 * name and condition with this query's access point id into a key.
 */
package com.fenbeza.android.sync.filesystem.query;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemConditionListQuery extends CursorQuery<List<VirtualFileSystemManager.ConditionalItemKey>> {

    private final int endpointId;
    private final long accessPointId;

    protected ItemConditionListQuery(int endpointId, long accessPointId) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Only the two ids filter the rows, so every item under the access point is returned.
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId)
        };
    }

    @Override
    protected List<VirtualFileSystemManager.ConditionalItemKey> read(Cursor cursor) {
        List<VirtualFileSystemManager.ConditionalItemKey> items = new ArrayList<>();
        // moveToNext from the cursor's starting position visits each row once. An empty result
        // gives an empty list, never null.
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("VIRTUAL_PATH"));
            String name = cursor.getString(cursor.getColumnIndex("NAME"));
            // The stored integer is mapped back to a condition through
            // getSynchronizationCondition.
            VfsItemSynchronizationSettings.SynchronizationCondition condition = VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(
                    cursor.getInt(cursor.getColumnIndex("SYNCHRONIZATION_CONDITION")));
            // The access point id comes from this query, not from the row, and the endpoint id is
            // not kept in the key.
            items.add(new VirtualFileSystemManager.ConditionalItemKey(this.accessPointId, path, name, condition));
        }
        return items;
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
        // No ordering is requested, so the list follows whatever order the database returns.
        return null;
    }
}
