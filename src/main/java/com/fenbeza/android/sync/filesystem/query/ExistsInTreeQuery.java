/*
 * Checks whether an item, or an entry along its virtual path, exists for an endpoint and access
 * point. getSelectionArgs splits the path using the subclass's getPathType and emits two arguments
 * per segment, between the ids and the full path and name. read answers true as soon as any row
 * comes back.
 */
package com.fenbeza.android.sync.filesystem.query;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.ArrayList;
import java.util.List;

public abstract class ExistsInTreeQuery extends CursorQuery<Boolean> {

    private final int endpointId;
    private final long accessPointId;
    protected final String virtualPath;
    private final String name;

    protected ExistsInTreeQuery(int endpointId, long accessPointId, String virtualPath, String name) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The list grows with the path depth: 4 fixed values plus 2 per segment, so a path of
        // three segments yields 10 arguments.
        List<String> arguments = new ArrayList<>();

        arguments.add(String.valueOf(this.endpointId));
        arguments.add(String.valueOf(this.accessPointId));

        // one pair of arguments per segment of the virtual path
        String[] parts = VirtualPathHelper.splitSegments(
                this.virtualPath, this.getPathType());
        for (int i = 0; i < parts.length; i++) {
            // The count passed is 1 for both the first and the second segment, then i. For
            // segments [a, b, c] the counts are 1, 1, 2, each followed by the segment itself.
            arguments.add(VirtualPathHelper.joinSegmentsCount(
                    parts, i == 0 ? 1 : i, this.getPathType()));
            arguments.add(parts[i]);
        }
        // The full path and name always come last, after every segment pair, so the where clause
        // must place their placeholders at the end.
        arguments.add(this.virtualPath);
        arguments.add(this.name);

        String[] result = new String[arguments.size()];
        arguments.toArray(result);
        return result;
    }

    @Override
    protected Boolean read(Cursor cursor) {
        // Any returned row counts as a match, and an empty result gives false.
        return cursor.moveToFirst();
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

    /**
     * Decides how the path is split and joined, so the same stored path must be read with the path
     * type it was built with.
     */
    protected abstract VirtualPathHelper.PathType getPathType();
}
