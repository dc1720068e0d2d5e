package com.fenbeza.android.sync.filesystem.factory.queries.accesspoints.syncp;

import com.fenbeza.android.sync.filesystem.db.syncpoint.EndpointSyncpointQuery;
import com.fenbeza.android.utils.json.Serializer;

/**
 * The account's own sync points: the joined sync point query filtered on the account's endpoint id
 * (EndpointSyncpointQuery), so another signed-in account's sync points are left out.
 */
public class AccessPointsQuery extends EndpointSyncpointQuery {
    public AccessPointsQuery(int accountId, Serializer serializer) {
        super(accountId, serializer);
    }
}
