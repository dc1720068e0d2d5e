/*
 * Checks whether a file row exists in RAN_FILES by endpoint, access point, virtual path and file
 * name. The file-name match is exact or ignores case, depending on a flag fixed at construction.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import com.fenbeza.android.sync.filesystem.db.query.FileExistsQuery;

public class RanFileCollatedSelection extends FileExistsQuery {

    /**
     * Decides at query time whether only the FILE_NAME comparison uses SQLite's NOCASE collation.
     */
    private final boolean caseInsensitive;
    public RanFileCollatedSelection(int endpointId, long accessPointId, String virtualPath, String name, boolean isCaseInsensitive) {
        super(endpointId, accessPointId, virtualPath, name);
        this.caseInsensitive = isCaseInsensitive;
    }

    @Override
    protected String getSelection() {
        StringBuilder selection = new StringBuilder();
        selection.append("ENDPOINT_ID");
        selection.append("=? AND ");
        selection.append("ACCESS_POINT_ID");
        selection.append("=? AND ");
        selection.append("VIRTUAL_PATH");
        selection.append("=? AND ");
        selection.append("FILE_NAME");
        // With the flag set, the clause ends "FILE_NAME=? COLLATE NOCASE", so "Report.txt" matches
        // a stored "report.txt". NOCASE folds only ASCII letters, and the virtual path is still
        // compared exactly.
        if(this.caseInsensitive) {
            selection.append("=? COLLATE NOCASE");
        } else {
            selection.append("=?");
        }
        return selection.toString();
    }


    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }

}
