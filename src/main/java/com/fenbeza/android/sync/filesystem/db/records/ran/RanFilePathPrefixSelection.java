/*
 * Selects RAN_FILES rows of one endpoint and access point whose virtual path matches a LIKE
 * pattern. The name argument is passed to the superclass but has no placeholder here.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import com.fenbeza.android.sync.filesystem.db.query.PathPrefixQuery;

public class RanFilePathPrefixSelection extends PathPrefixQuery {


    public RanFilePathPrefixSelection(int endpointId, long accessPointId, String virtualPath, String name) {
        super(endpointId, accessPointId, virtualPath, name);
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }

    @Override
    protected String getWhereClause() {
        // The bound value is used as a LIKE pattern, so any % or _ in it acts as a wildcard, and
        // SQLite's LIKE ignores ASCII case by default.
        return
                "ENDPOINT_ID=? AND " +
                "ACCESS_POINT_ID=? AND " +
                "VIRTUAL_PATH LIKE ?";
    }
}
