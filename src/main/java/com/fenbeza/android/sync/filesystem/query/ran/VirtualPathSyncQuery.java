/*
 * Fetches the synchronize entries in RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE that match the given
 * item or any path and name pair drawn from the segments of its virtual path, within one endpoint
 * and access point. Each matching row carries its stored condition id. The repository and item key
 * go to the base class, and the arguments it binds must follow the pair count built here.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.query.SyncSettingsQuery;

public class VirtualPathSyncQuery extends SyncSettingsQuery {

    public VirtualPathSyncQuery(VfsDatabaseRepository repository,
                                   int endpointId, long accessPointId, String virtualPath, String name) {
        super(repository, endpointId, accessPointId, virtualPath, name);
    }

    @Override
    protected String[] getColumns() {
        return new String[] {
                        "ENDPOINT_ID",
                        "ACCESS_POINT_ID",
                        "VIRTUAL_PATH",
                        "NAME",
                        "SYNCHRONIZATION_CONDITION" };
    }

    @Override
    protected String getSelection() {
        final StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("ENDPOINT_ID").append("=? AND ").append("ACCESS_POINT_ID").append(
                "=?").append(
                " AND ");

        selectionBuilder.append(" ( ");

        // one path/name pair per segment of the virtual path
        final String[] segments = VirtualPathHelper.splitSegments(virtualPath,
                VirtualPathHelper.PathType.ConnectorPath);
        // Two placeholders per segment: two segments give three pairs, so six path and name values
        // plus the two ids make eight arguments.
        for (int i = 0; i < segments.length; i++) {

            selectionBuilder.append(" ( ");
            selectionBuilder.append("VIRTUAL_PATH").append("=?").append(" AND ").append("NAME").append("=?");
            selectionBuilder.append(" ) ");

            // The OR after the last segment is closed by the item pair, so an empty segment array
            // still yields valid SQL.
            selectionBuilder.append(" OR ");
        }

        // pair for the item itself
        selectionBuilder.append(" ( ");
        selectionBuilder.append("VIRTUAL_PATH").append("=?").append(" AND ").append("NAME").append("=?");
        selectionBuilder.append(" ) ");

        selectionBuilder.append(" ) ");

        return selectionBuilder.toString();
    }

    /**
     * getSelection splits with ConnectorPath directly rather than through this method, so the two
     * must be kept equal by hand.
     */
    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.ConnectorPath;
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }
}
