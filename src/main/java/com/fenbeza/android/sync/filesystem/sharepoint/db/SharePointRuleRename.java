/*
 * Builds an UPDATE that sets NAME to a new name on the rows of the given table that match a
 * SharePoint file's endpoint, access point, virtual path and current name.
 * BaseFavoriteQuery.execute runs it and returns how many rows changed.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.db;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile;

/**
 * Renames the synchronize or do-not-synchronize rule of a SharePoint file; the table names which.
 */
public class SharePointRuleRename extends BaseFavoriteQuery {

    /**
     * The file's key values are read once, in the constructor, so the where clause matches the
     * file as it was when this object was built.
     */
    private final String tableName;
    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String name;
    private final String newName;

    public SharePointRuleRename(final String tableName, final SPFile file, final String newName) {
        this.tableName = tableName;
        this.endpointId = file.getEndpointId();
        this.accessPointId = file.getAccessPointId();
        this.virtualPath = file.getVirtualPath();
        this.name = file.getName();
        this.newName = newName;
    }

    @Override
    protected String getTableName() {
        return tableName;
    }

    /**
     * Only NAME changes, so a renamed rule keeps its endpoint, access point and virtual path.
     */
    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("NAME", newName);
        return values;
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND VIRTUAL_PATH=? AND NAME=?";
    }

    /**
     * The order must match the four placeholders in getWhereClause. When no row holds the old
     * name, execute returns 0.
     */
    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(endpointId), String.valueOf(accessPointId), virtualPath, name};
    }
}
