/*
 * Checks whether RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE holds, for one endpoint and access point,
 * either the root entry or an entry whose path and name, followed by the separator, begin the path
 * given.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.ExistsQuery;

public class ParentPathSyncQuery extends ExistsQuery {

    public ParentPathSyncQuery(int endpointId, long accessPointId, String virtualPath) {
        super(endpointId, accessPointId, virtualPath);
    }

    @Override
    protected String[] getColumns() {
        return new String[] {
                "ENDPOINT_ID",
                "ACCESS_POINT_ID",
                "VIRTUAL_PATH",
                "NAME", };
    }

    /**
     * Three placeholders: endpoint id, access point id, then the full path to test. AND binds
     * tighter than OR, so the root row needs an empty name, while any other row matches when its
     * path, name and trailing separator form a case-insensitive prefix of the argument. The
     * trailing separator stops a row for folder a from matching a path that continues with ab.
     */
    @Override
    protected String getSelection() {

        // matches the root record or any record whose path is a prefix of the given path
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND (VIRTUAL_PATH = \""
                        + VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath)
                        + "\" AND NAME = \"\" OR substr(?, 1, length(VIRTUAL_PATH || NAME || \""
                        + VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath) + "\")) = (VIRTUAL_PATH || NAME || \""
                        + VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath) + "\") COLLATE NOCASE)";
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }
}
