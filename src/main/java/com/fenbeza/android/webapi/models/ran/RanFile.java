/*
 * RanFSItem that also holds a RanPermissionInfo. getRanACL returns that permission's ACL, so a
 * null grantsList makes getRanACL throw NullPointerException.
 */
package com.fenbeza.android.webapi.models.ran;

import com.fenbeza.android.webapi.models.FileFolderLocation;

public class RanFile extends RanFSItem {

    private static final long serialVersionUID = 8476248511366760283L;

    protected final RanPermissionInfo permission_;

    protected RanFile(FileFolderLocation location, long id, long folderId, boolean hasChildren,
                      RanPermissionInfo grantsList) {
        super(location, id, folderId, hasChildren);
        this.permission_ = grantsList;
    }

    public RanACL getRanACL() {
        return permission_.getRanACL();
    }
}
