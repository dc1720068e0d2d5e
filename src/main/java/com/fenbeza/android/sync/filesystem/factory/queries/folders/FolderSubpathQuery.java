package com.fenbeza.android.sync.filesystem.factory.queries.folders;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the distinct virtual paths that lie under one folder. The subclass names the table, the
 * path type and the where clause; its placeholders take endpoint, sync point and the LIKE
 * pattern of the folder's own path, in this order.
 */
public abstract class FolderSubpathQuery extends CursorQuery<List<String>> {
    private final int endpointId;
    private final long syncpointId;
    private final String pathPrefix;

    protected FolderSubpathQuery(int endpointId, long syncpointId, String virtualPath, String name) {
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.pathPrefix = VirtualPathHelper.combinePath(virtualPath, name, getPathType());
    }

    protected abstract VirtualPathHelper.PathType getPathType();

    @Override
    protected String[] getColumns() {
        return new String[]{"DISTINCT VIRTUAL_PATH"};
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(endpointId), String.valueOf(syncpointId), pathPrefix + "%"};
    }

    @Override
    protected String getOrderBy() {
        return "VIRTUAL_PATH";
    }

    @Override
    protected List<String> read(Cursor cursor) {
        final List<String> paths = new ArrayList<>();
        while (cursor.moveToNext()) {
            final String path = cursor.getString(0);
            if (path != null && path.regionMatches(true, 0, pathPrefix, 0, pathPrefix.length())) {
                paths.add(path);
            }
        }
        return paths;
    }
}
