/*
 * Gives FilteredListQuery a RAN-specific source and filter: access points left-joined with their
 * folders, narrowed to one endpoint and access point, keeping only rows whose IS_DELETED flag is
 * 0. The class stays abstract, so a concrete subclass is needed to run it.
 */
package com.fenbeza.android.sync.filesystem.ran;

import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.query.queries.FilteredListQuery;

import java.util.List;

public abstract class RanAccessPointFolderQuery extends FilteredListQuery {

    public RanAccessPointFolderQuery(int endpointId, long syncpointId, List<VirtualFileSystemManager.ConditionalItemKey> conditionFileItemKeys, List<VirtualFileSystemManager.ItemKey> selectedItemKeys) {
        super(endpointId, syncpointId, conditionFileItemKeys, selectedItemKeys);
    }

    @Override
    protected String getSelection() {
        return "AP_ENDPOINT_ID=? AND AP_ACCESS_POINT_ID=? AND IS_DELETED=0";
    }

    @Override
    protected String getTableName() {
        // The LEFT JOIN keeps an access point row even when it has no folders, and the folder
        // columns are then null.
        return "RAN_ACCESS_POINTS AS AP "
                + "LEFT JOIN RAN_FOLDERS AS F "
                + "ON (AP_ENDPOINT_ID=F.ENDPOINT_ID AND AP_ACCESS_POINT_ID=F.ACCESS_POINT_ID)";
    }

}
