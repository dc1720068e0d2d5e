/*
 * Selects every FILES row for an endpoint and sync point whose virtual path matches a LIKE
 * pattern. The prefix and separator are handed unchanged to the base query.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import com.fenbeza.android.sync.filesystem.db.query.PathPrefixQuery;

public class FenbezaFilesByPathPrefix extends PathPrefixQuery {

    public FenbezaFilesByPathPrefix(
            final int endpointId,
            final long syncPointId,
            final String pathPrefix,
            final String pathSeparator) {

        super(endpointId, syncPointId, pathPrefix, pathSeparator);
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getWhereClause() {

        // LIKE treats % and _ in the bound value as wildcards, so the bound pattern decides which
        // nested paths match.
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH LIKE ?";
    }
}
