package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.ExistsInTreeQuery;

/**
 * Represents list of excluded files by itself and consequently ancestors which might be excluded base items.
 */
public class FenbezaFileExcludePathEntry
        extends ExistsInTreeQuery {

    /**
     * Constructor of the FenbezaFileExcludePathEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     * @param virtualPath   Virtual path of the item.
     * @param name          Item name.
     */
    public FenbezaFileExcludePathEntry(int endpointId, long accessPointId, String virtualPath, String name) {
        // The path and name here give the placeholder arguments, one path/name pair per OR term.
        super(endpointId, accessPointId, virtualPath, name);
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
        // The placeholder count is 2 + 2 × (segments + 1). Two segments give 2 + 6 = 8 arguments:
        // endpoint, sync point, then one path/name pair per OR term in the same order.
        final StringBuilder where = new StringBuilder();

        where.append("ENDPOINT_ID");
        where.append("=? AND ");

        where.append("SYNCPOINT_ID");
        where.append("=?");

        where.append(" AND ");
        where.append(" ( ");

        // The argument list must come from splitting the same virtualPath with FenbezaPath.
        // Otherwise the number of arguments will not match the placeholders.
        final String[] segments = VirtualPathHelper.splitSegments(virtualPath, getPathType());

        // One path/name pair per ancestor segment, plus one for the item itself
        for (int i = 0; i < segments.length; i++) {
            where.append(" ( ");

            where.append("VIRTUAL_PATH");
            where.append("=?");

            where.append(" AND ");

            where.append("NAME");
            where.append("=?");

            where.append(" ) ");

            where.append(" OR ");
        }

        where.append(" ( ");

        where.append("VIRTUAL_PATH");
        where.append("=?");

        where.append(" AND ");

        where.append("NAME");
        where.append("=?");

        where.append(" ) ");

        where.append(" ) ");

        // If splitSegments yields no segments, only the final pair remains and just the item
        // itself can match.
        return where.toString();
    }

    /**
     * Returns corresponding filesystem path type.
     *
     * @return Path type.
     */
    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.FenbezaPath;
    }

    /**
     * Return table name pointing to VFS file/folder to not synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        return "FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE";
    }
}
