/*
 * Lists the full virtual paths of all items under an endpoint and access point. The two ids filter
 * the rows, only path and name columns are fetched, and read joins each row's path and name into
 * one string.
 */
package com.fenbeza.android.sync.filesystem.query;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public abstract class PathNameListQuery extends CursorQuery<List<String>> {

    private final int endpointId;
    private final long accessPointId;

    protected PathNameListQuery(int endpointId, long accessPointId) {
        // Only the access point id is checked, and the endpoint id is taken as given.
        Preconditions.requireNonNegative(accessPointId);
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
        // The two columns read below, and nothing else is fetched.
        return new String[]{
                "VIRTUAL_PATH",
                "NAME"
        };
    }

    @Override
    protected List<String> read(Cursor cursor) {

        List<String> paths = new ArrayList<>();
        // Iterates all rows once from the initial cursor position, and returns an empty list for
        // no rows.
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("VIRTUAL_PATH"));
            String name = cursor.getString(cursor.getColumnIndex("NAME"));
            // Plain concatenation with no separator added: path "/docs/" and name "a.txt" give
            // "/docs/a.txt". A null column value is appended as the text "null".
            paths.add(path + name);
        }
        return paths;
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
