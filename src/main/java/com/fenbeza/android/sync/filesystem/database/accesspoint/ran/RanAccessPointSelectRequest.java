/*
 * Passes the table, joined columns, grouping, ordering and row parsing to an inner
 * RanAccessPointListSelectRequest, and supplies its own filter on the two ids. The result is the
 * first parsed access point, or null.
 */
package com.fenbeza.android.sync.filesystem.database.accesspoint.ran;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.database.SelectRequest;
import com.fenbeza.android.utils.Preconditions;

import java.util.List;

// Reuses the list query, filtered by endpoint and access point id.
public class RanAccessPointSelectRequest extends SelectRequest<VfsAccessPoint>
{
    private final int endpointId;
    private final long accessPointId;

    protected RanAccessPointListSelectRequest listRequest;

    public RanAccessPointSelectRequest(int endpointId, long accessPointId)
    {
        Preconditions.requireNonNegative(accessPointId);

        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        // The name passed is null because this request never asks the inner request for its
        // selection or arguments, so that name is not used.
        this.listRequest = new RanAccessPointListSelectRequest(null);
    }

    @Override
    protected String getTableName()
    {
        return listRequest.getTableName();
    }

    @Override
    protected String[] getColumns()
    {
        return listRequest.getColumns();
    }

    @Override
    protected String getSelection()
    {
        // Uses the same AP_ aliases as the list query's columns, so the filter fits the joined
        // table built by the inner request.
        return "AP_ENDPOINT_ID=? AND AP_ACCESS_POINT_ID=?";
    }

    @Override
    protected String[] getSelectionArgs()
    {
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(accessPointId)
        };
    }

    @Override
    protected String getGroupBy()
    {
        return listRequest.getGroupBy();
    }

    @Override
    protected String getHaving()
    {
        return listRequest.getHaving();
    }

    @Override
    protected String getOrderBy()
    {
        return listRequest.getOrderBy();
    }

    @Override
    protected VfsAccessPoint parseCursor(Cursor cursor)
    {
        List<VfsAccessPoint> result = listRequest.parseCursor(cursor);
        // A pair of ids with no row yields null; if several rows come back, only the first is
        // kept.
        return result.size() == 0 ? null : result.get(0);
    }
}
