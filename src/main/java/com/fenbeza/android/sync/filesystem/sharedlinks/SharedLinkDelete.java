/*
 * Identifies the SHARED_LINKS rows matching one endpoint id and shared link token by giving the
 * base query the table, a two-placeholder where clause and the arguments for it.
 */
package com.fenbeza.android.sync.filesystem.sharedlinks;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;
import com.fenbeza.android.utils.Preconditions;

public class SharedLinkDelete extends BaseQuery {

    private final int endpointId;
    private final String sharedLinkToken;

    public SharedLinkDelete(int endpointId, String sharedLinkToken) {
        // The token is checked for null and for emptiness at construction, before any query is
        // built from it.
        Preconditions.requireNonNull((Object) sharedLinkToken);
        Preconditions.requireNonEmptyString(sharedLinkToken);

        this.endpointId = endpointId;
        this.sharedLinkToken = sharedLinkToken;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {String.valueOf(endpointId), sharedLinkToken};
    }

    @Override
    protected String getTableName() {
        return "SHARED_LINKS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=?" +
                " AND " + "SHARED_LINK_TOKEN" + "=?";
    }
}
