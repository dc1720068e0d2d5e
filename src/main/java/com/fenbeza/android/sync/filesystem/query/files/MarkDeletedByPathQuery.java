/*
 * Sets IS_DELETED on FILES rows of one endpoint and syncpoint whose virtual path matches a LIKE
 * pattern, with paths treated as FenbezaPath; the pattern and arguments come from the parent.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.db.query.PathPrefixItemsQuery;

public class MarkDeletedByPathQuery extends PathPrefixItemsQuery {
    public MarkDeletedByPathQuery(int endpointId, long syncpointId, String virtualPath, String fileName, boolean deleted) {
        super(endpointId, syncpointId, virtualPath, fileName, deleted);
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        // IS_DELETED takes the parent's recursive field; the constructor hands its deleted
        // argument to the parent as the fifth parameter.
        v.put("IS_DELETED", Boolean.valueOf(recursive));
        return v;
    }

    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.FenbezaPath;
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getWhereClause() {
        // The third placeholder is a LIKE pattern, so % and _ in the bound path act as wildcards.
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH LIKE ?";
    }
}
