/*
 * Checks for a FILES row matching endpoint, syncpoint, virtual path and file name, giving the
 * parent query this table and a four-placeholder selection.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import com.fenbeza.android.sync.filesystem.db.query.FileExistsQuery;

public class FileByPathQuery extends FileExistsQuery {
    public FileByPathQuery(int endpointId, long syncpointId, String virtualPath, String fileName) {
        super(endpointId, syncpointId, virtualPath, fileName);
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=?";
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }
}
