/*
 * Checks RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE, within one endpoint and access point, for an
 * entry on the given item or on any path and name pair drawn from the segments of its virtual
 * path. The selection holds one OR'ed pair per segment plus one for the item, so the arguments
 * bound to it must match that count and order.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.ExistsInTreeQuery;

public class VirtualPathNotSyncQuery extends ExistsInTreeQuery {

    public VirtualPathNotSyncQuery(int endpointId, long accessPointId,
                                      String virtualPath, String name) {
        super(endpointId, accessPointId, virtualPath, name);
    }

    @Override
    protected String[] getColumns() {
        return new String[] {
                        "ACCESS_POINT_ID",
                        "VIRTUAL_PATH",
                        "NAME" };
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
                getPathType());
        // Each segment adds two placeholders: with three segments the clause holds four pairs,
        // giving eight path and name values plus the two ids, ten arguments in all.
        for (int i = 0; i < segments.length; i++) {

            selectionBuilder.append(" ( ");
            selectionBuilder.append("VIRTUAL_PATH").append("=?").append(" AND ").append("NAME").append("=?");
            selectionBuilder.append(" ) ");

            // The OR after the last segment is closed by the item pair below, so an empty segment
            // array still yields valid SQL holding only the item pair.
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
     * getSelection splits the path with this type, so changing it changes how many pairs are
     * generated.
     */
    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.ConnectorPath;
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE";
    }
}
