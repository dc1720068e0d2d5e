/*
 * Fetches a single access point by endpoint id and sync point id. The table, columns, grouping,
 * having, ordering and row mapping all come from a wrapped AccessPointListQuery. This class adds
 * only its own WHERE clause and arguments. The list that the wrapped query parses is reduced to
 * its first element, or to null when it is empty.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbeza.android.sync.filesystem.database.SelectRequest;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.utils.json.Serializer;

import java.util.List;

public class AccessPointByIdQuery extends SelectRequest<VfsAccessPoint> {
    private final int endpointId;
    private final long syncPointId;
    private final AccessPointListQuery accessPointQuery;

    public AccessPointByIdQuery(int endpointId, final long syncPointId, final Serializer serializer) {
        // Only the sync point id is checked; a negative value is rejected before any field is set.
        // The endpoint id is not checked.
        Preconditions.requireNonNegative(syncPointId);

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        // The wrapped list query carries the Serializer that row mapping needs to decode JSON
        // columns.
        accessPointQuery = new AccessPointListQuery(serializer);
    }

    @Override
    protected String getGroupBy() {
        return accessPointQuery.getGroupBy();
    }

    @Override
    protected String getHaving() {
        return accessPointQuery.getHaving();
    }

    @Override
    protected String getOrderBy() {
        return accessPointQuery.getOrderBy();
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order matches the two placeholders in getSelection: endpoint id, then sync point id.
        return new String[] { String.valueOf(endpointId), String.valueOf(syncPointId) };
    }

    @NonNull
    @Override
    protected String getTableName() {
        return accessPointQuery.getTableName();
    }

    @NonNull
    @Override
    protected String[] getColumns() {
        return accessPointQuery.getColumns();
    }

    @Nullable
    @Override
    protected VfsAccessPoint parseCursor(@NonNull final Cursor cursor) {
        final List<VfsAccessPoint> list = accessPointQuery.parseCursor(cursor);
        // If several rows match, for example because a joined table has more than one matching
        // row, only the first one is kept.
        if (list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    @Override
    protected String getSelection() {
        // This selection refers to the S_ aliases that AccessPointListQuery.getColumns defines, so
        // it fits only that joined table.
        return "S_ENDPOINT_ID=? AND S_SYNCPOINT_ID=?";
    }
}
