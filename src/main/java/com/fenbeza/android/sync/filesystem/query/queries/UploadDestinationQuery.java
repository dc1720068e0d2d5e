/*
 * Builds the lookup args for a FileRef's upload destination by splitting its path into parent path
 * and name. Subclasses supply the path type, the table, the selection with matching placeholders
 * and the cursor reading.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.FileRef;
import com.fenbeza.android.utils.UploadDestination;

public abstract class UploadDestinationQuery extends CursorQuery<UploadDestination> {
    private final FileRef syncpointInfo;

    protected UploadDestinationQuery(FileRef syncpointInfo) {
        this.syncpointInfo = syncpointInfo;
    }

    protected abstract VirtualPathHelper.PathType getPathType();

    // The root path has no file name; any other path is split into parent path and name
    @Override
    protected String[] getSelectionArgs() {
        String virtualPath = VirtualPathHelper.getRootPath(this.getPathType());
        String remainder = this.syncpointInfo.getPath();
        String fileName;
        // compareTo gives 0 only when the path exactly matches the root path string; any other
        // path is split.
        if (virtualPath.compareTo(remainder) != 0) {
            // Index 0 of the split is used as the parent path and index 1 as the name.
            String[] separated = VirtualPathHelper.splitPath(remainder, this.getPathType());
            fileName = separated[1];
            virtualPath = separated[0];
        } else {
            fileName = "";
        }
        // The order here puts the path first, then endpoint, syncpoint and name, and the subclass
        // selection must follow it.
        return new String[]{
                virtualPath, String.valueOf(this.syncpointInfo.getEndpointId()), String.valueOf(this.syncpointInfo.getSyncpointId()), fileName};
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String getLimit() {
        return null;
    }
}
