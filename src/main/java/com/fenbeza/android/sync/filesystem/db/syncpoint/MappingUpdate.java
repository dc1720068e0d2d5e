/*
 * Writes the MAPPING column of the SYNCPOINTS rows for one endpoint and sync point. The filter's
 * two placeholders take the endpoint and then the sync point.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;

public class MappingUpdate extends BaseFavoriteQuery {

    /**
     * A null mapping passes the checks, while an empty one is rejected. A null mapping is still
     * put into the content values, so MAPPING is written as null rather than left out.
     */
    public MappingUpdate(int endpointId, long syncPointId, String mapping) {
        Preconditions.requireNonNegative(syncPointId);
        if (mapping != null) {
            Preconditions.requireNonEmptyString(mapping);
        }

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.mapping = mapping;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("MAPPING", mapping);

        return cv;
    }

    @Override
    protected String getTableName() {
        return "SYNCPOINTS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId)
        };
    }

    private final int endpointId;
    private final long syncPointId;
    private final String mapping;
}
