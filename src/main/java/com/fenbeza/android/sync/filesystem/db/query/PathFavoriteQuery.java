/*
 * Base for an update that sets IS_FAVORITE to false on rows of one endpoint and sync point. The
 * rows are matched by a path pattern built from a path and a file name, and the subclass's path
 * type supplies the separator placed after the name.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public abstract class PathFavoriteQuery extends BaseFavoriteQuery {

    protected PathFavoriteQuery(int endpointId, long syncPointId, String path, String filename) {

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.path = path;
        this.name = filename;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("IS_FAVORITE", false);

        return cv;
    }

    @Override
    protected String[] getSelectionArgs() {
        // When name is empty, the path is used as it is, with no separator and no wildcard.
        // Otherwise the name, the separator and "%" are appended. With separator "/", path
        // "/docs/" and name "a", this gives "/docs/a/%". name must not be null, because equals is
        // called on it.
        final StringBuilder pathBuilder = new StringBuilder(path);

        if (!name.equals("")) {
            pathBuilder.append(name);
            pathBuilder.append(VirtualPathHelper.getSeparator(getPathType()));
            pathBuilder.append("%");
        }

        // There are five args. The last two are the literal "1", so the inherited where clause
        // needs five placeholders in this order.
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId),
                pathBuilder.toString(),
                "1",
                "1"
        };
    }

    protected abstract VirtualPathHelper.PathType getPathType();

    private final int endpointId;
    private final long syncPointId;
    private final String path;
    private final String name;
}
