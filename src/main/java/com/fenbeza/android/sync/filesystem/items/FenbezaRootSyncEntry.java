package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.ExistsQuery;

/**
 * Represents a list of included items one of which is the root of the item tree provided in constructor.
 */
public class FenbezaRootSyncEntry
        extends ExistsQuery {

    /**
     * Constructor of the FenbezaRootSyncEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtical path of the item.
     */
    public FenbezaRootSyncEntry(int endpointId, long accessPointId, String virtualPath) {
        // There is no name argument here. The query needs only the path to test.
        super(endpointId, accessPointId, virtualPath);
    }

    /**
     * Gets the column names to read.
     *
     * @return Array of column names.
     */
    @Override
    protected String[] getColumns() {
        return new String[]{
                "ENDPOINT_ID",
                "SYNCPOINT_ID",
                "VIRTUAL_PATH",
                "NAME"};
    }

    /**
     * Return the fixed where clause, which may be not extended.
     *
     * @return The where clause.
     */
    @Override
    protected String getSelection() {
        // One placeholder after the two ids. A row matches if it is the root entry, meaning the
        // root path with an empty NAME, or if it lies above the bound path.
        final StringBuilder where = new StringBuilder();

        where.append("ENDPOINT_ID");
        where.append("=? AND ");
        where.append("SYNCPOINT_ID");
        where.append("=?");

        where.append(" AND ");
        where.append("(");

        where.append("VIRTUAL_PATH")
                .append(" = \"").append(VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.FenbezaPath))
                .append("\"").append(" AND ")
                .append("NAME").append(" = \"\"");
        where.append(" OR ");
        where.append("?")
                .append(" LIKE ")
                .append("VIRTUAL_PATH")
                .append(" || ")
                .append("NAME")
                .append(" || \"")
                .append(VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath))
                .append("%\"");

        where.append(")");

        // The bound path is on the LIKE's left side and the row builds the pattern. With separator
        // "/", a row with path "/a/" and name "b" gives "/a/b/%", which "/a/b/c/" matches. A % or
        // _ inside a stored path or name acts as a wildcard.
        return where.toString();
    }

    /**
     * Return table name pointing to VFS file/folder to synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        return "FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }
}
