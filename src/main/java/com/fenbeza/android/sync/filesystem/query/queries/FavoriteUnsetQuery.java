/*
 * Clears the favorite mark on an item and the rows below it, within one endpoint and syncpoint.
 * Subclasses supply the table, the where clause and the path type, and their clause must take the
 * seven args in the order built here.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public abstract class FavoriteUnsetQuery extends BaseFavoriteQuery {
    private final int endpointId;
    private final long syncpointId;
    private final String virtualPath;
    private final String fileName;

    protected FavoriteUnsetQuery(int endpointId, long syncpointId, String virtualPath, String fileName) {
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.virtualPath = virtualPath;
        this.fileName = fileName;
    }

    protected abstract VirtualPathHelper.PathType getPathType();

    @Override
    protected ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put("IS_FAVORITE", Boolean.valueOf(false));
        return v;
    }

    @Override
    protected String[] getSelectionArgs() {
        // An empty file name means the root; otherwise match everything below the item
        String subPath;
        // fileName must be non-null, because equals is called on it.
        if (this.fileName.equals("")) {
            subPath = this.virtualPath;
        } else {
            // Example: path /a/ and name b with separator / give /a/b/%, which matches any
            // descendant path through LIKE.
            subPath = this.virtualPath + this.fileName + VirtualPathHelper.getSeparator(getPathType()) + "%";
        }

        // Seven args in a fixed order: endpoint, syncpoint, path, name, the sub-path pattern and
        // two literal 1 values.
        return new String[]{String.valueOf(this.endpointId), String.valueOf(this.syncpointId), this.virtualPath, this.fileName, subPath, "1", "1"};
    }
}
