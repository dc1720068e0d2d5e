/*
 * Extends a folder entry with a folder type and a force-checkout flag. The two constructors differ
 * only in whether child folders and files are given up front.
 */
package com.fenbeza.android.webapi.models.ran.sharepoint;

import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.RanFolder;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;

import java.util.List;

public class SPFolder extends RanFolder {
    private static final long serialVersionUID = -6021679733431947993L;

    private final boolean isForceCheckout_;

    /**
     * Only the constructors set this field, and it is null if a caller passes null.
     */
    private SharePointFolderType folderType_;

    public SPFolder(FileFolderLocation ffl, boolean isShared, RanPermissionInfo permissionInfo, SharePointFolderType type, boolean isForceCheckout) {
        super(ffl, isShared, permissionInfo);
        isForceCheckout_ = isForceCheckout;
        folderType_ = type;
    }

    public SPFolder(FileFolderLocation ffl, boolean isShared, List<Folder> folders, List<File> files, RanPermissionInfo permissionInfo, SharePointFolderType type, boolean isForceCheckout) {
        super(ffl, isShared, folders, files, permissionInfo);
        isForceCheckout_ = isForceCheckout;
        folderType_ = type;
    }

    public SharePointFolderType getFolderType() {
        return folderType_;
    }

    /**
     * The primitive field is boxed, so callers never see null here.
     */
    public Boolean isForceCheckout() {
        return isForceCheckout_;
    }
}
