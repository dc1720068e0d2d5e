/*
 * Selects files of one endpoint and access point whose virtual path starts with the query's
 * inherited name field; reading rows is left to SharePointFileReader.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.db;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;

public class FolderFilesQuery extends SharePointFileReader {

    /**
     * Create query
     */
    public FolderFilesQuery(VfsDatabaseRepository repository, int endpointId, long syncPointId, String parentVirtualPath) {
        super(repository, endpointId, syncPointId, parentVirtualPath);
    }

    @Override
    protected String[] getSelectionArgs() {
        // The values line up with the three placeholders in getSelection. Appending `%` turns LIKE
        // into a prefix match, so name "/a" matches both "/a/b" and "/ab".
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId),
                name + "%"
        };
    }

    @Override
    protected String getSelection() {
        StringBuilder where = new StringBuilder();
        where.append("F_ENDPOINT_ID")
             .append("=? AND ")
             .append("F_ACCESS_POINT_ID")
             .append("=? AND ")
             .append("F_VIRTUAL_PATH")
             .append(" LIKE ? ");
        return where.toString();
    }

}
