/*
 * Reads the URL column of every STORAGE_ENDPOINTS_URLS row for one storage endpoint id into a new
 * list in no set order. StorageEndpointQuery uses it to fill each endpoint's URL list.
 */
package com.fenbeza.android.sync.filesystem.endpoint;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.ArrayList;
import java.util.List;

public class StorageEndpointUrlQuery extends CursorQuery<List<String>> {

    private final String storageEndpointId;

    public StorageEndpointUrlQuery(String storageEndpointId) {
        this.storageEndpointId = storageEndpointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {storageEndpointId};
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
        return new String[] {"URL"};
    }

    @Override
    protected List<String> read(Cursor cursor) {
        final List<String> list = new ArrayList<>();
        final int urlIndex = cursor.getColumnIndex("URL");
        // Null URLs are kept as null entries, unlike in SyncPointUrlQuery, and when nothing
        // matches the list is empty.
        while (cursor.moveToNext()) {
            final String url = cursor.getString(urlIndex);
            list.add(url);
        }
        return list;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String getTableName() {
        return "STORAGE_ENDPOINTS_URLS";
    }

    @Override
    protected String getSelection() {
        return "STORAGE_ENDPOINT_ID" + "=?";
    }
}
