/*
 * Folder model that carries a RanPermissionInfo and exposes its ACL. The public constructor takes
 * a location and a has-children flag. The protected one also passes sub-folders and files through
 * to Folder.
 */
package com.fenbeza.android.webapi.models.ran;

import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;

import java.util.List;

public class RanFolder extends Folder {

    private static final long serialVersionUID = 7692181895844898192L;

    protected final RanPermissionInfo permission_;

    public RanFolder(FileFolderLocation location, boolean hasChildren,
                     RanPermissionInfo grantsList) {
        super(location, hasChildren);
        permission_ = grantsList;
    }

    public RanACL getRanACL() {
        // Dereferences permission_, so a folder built with a null grantsList throws
        // NullPointerException here.
        return permission_.getRanACL();
    }

    protected RanFolder(FileFolderLocation location, boolean hasChildren,
                        List<Folder> subFolders, List<File> files,
                        RanPermissionInfo grantsList) {
        super(location, hasChildren, subFolders, files);
        permission_ = grantsList;
    }
}
