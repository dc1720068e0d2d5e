/*
 * Lists the RAN_FILES rows of one endpoint and access point for the filtered-list superclass. The
 * conditional and plain item keys are only passed up to it.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.db.query.FilteredListQuery;

import java.util.List;

public abstract class RanFileListQuery extends FilteredListQuery {

    public RanFileListQuery(int endpointId, long accessPointId, List<VirtualFileSystemManager.ConditionalItemKey> conditionalKeys, List<VirtualFileSystemManager.ItemKey> simpleKeys) {
        super(endpointId, accessPointId, conditionalKeys, simpleKeys);
    }

    @Override
    protected String getSelection() {
        // The SQL filters only on endpoint and access point, each bound to one placeholder.
        return "ENDPOINT_ID=? AND " + "ACCESS_POINT_ID=?";
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }
}
