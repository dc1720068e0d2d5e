/*
 * Collects the URLs of the storage endpoint that one syncpoint points to, with the syncpoint
 * chosen by endpoint id and syncpoint id. It left-joins SYNCPOINTS to STORAGE_ENDPOINTS_URLS on
 * STORAGE_ENDPOINT_ID and keeps only non-null URLs.
 */
package com.fenbeza.android.sync.filesystem.endpoint;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Query to get the list of syncpoint storage endpoint's urls.
 */
public class SyncPointUrlQuery extends CursorQuery<List<String>> {

    private final int endpointId;
    private final long syncPointId;

    public SyncPointUrlQuery(int endpointId, long syncPointId) {
        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order matters: the first value fills SP.ENDPOINT_ID and the second fills
        // SP.SYNCPOINT_ID in getSelection.
        return new String[] {String.valueOf(endpointId), String.valueOf(syncPointId)};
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
    protected String[] getColumns() {
        return new String[] {
                "SEU.URL AS SEU_URL"
        };
    }

    @Override
    public List<String> read(Cursor cursor) {
        final List<String> list = new ArrayList<>();
        final int urlIndex = cursor.getColumnIndex("SEU_URL");
        while (cursor.moveToNext()) {
            final String url = cursor.getString(urlIndex);
            // Because of the LEFT JOIN, a syncpoint whose storage endpoint has no URL rows still
            // produces one joined row with a null URL; skipping that null turns this case into an
            // empty list.
            if (url != null) {
                list.add(url);
            }
        }

        return list;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String getTableName() {
        return "SYNCPOINTS AS SP" + " LEFT JOIN " +
                "STORAGE_ENDPOINTS_URLS AS SEU" +
                " ON (" +
                "SP.STORAGE_ENDPOINT_ID" +
                "=" +
                "SEU.STORAGE_ENDPOINT_ID" +
                ")";
    }

    @Override
    protected String getSelection() {
        return "SP.ENDPOINT_ID" + "=? AND " +
                "SP.SYNCPOINT_ID" + "=?";
    }
}
