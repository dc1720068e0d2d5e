/*
 * Represents a file in an encrypted access point. It resolves its local copy from the access point
 * name in the location, with no database lookup, and relaxes the cache and local-change checks
 * inherited from the plain file model.
 */
package com.fenbeza.android.sync.filesystem.models.ran;

import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.RanACL;

import java.io.File;

public class VfsRanEncryptedFile extends VfsRanFile {
    private static final long serialVersionUID = -3691124115619098797L;

    public VfsRanEncryptedFile(FileFolderLocation location,
                               long serverModifiedTime, long serverLength, VfsSyncItem syncDelegate,
                               RanACL acl) {
        super(location, serverModifiedTime, serverLength, syncDelegate, acl);
    }

    @Override
    public java.io.File getRealFileSystemItem() {
        // Passes the access point name held in the location, whereas the parent class reads the
        // name from the VFS database.
        return DaggerInitializer.getLegacyComponent().getLocalFileManager().getEncryptedFileByPath(this.getEndpointId(),
                this.getLocation().getAccessPointName(), this.getVirtualPath(),
                this.getName());
    }

    @Override
    public boolean isCached() {
        java.io.File item = getRealFileSystemItem();
        // Unlike the parent, no length comparison with the server is made: any existing regular
        // file counts as cached.
        return FileUtils.INSTANCE.fileExists(item) && item.isFile();
    }

    @Override
    public boolean isModifiedLocally() {
        java.io.File item = getRealFileSystemItem();
        // Compares only lengths; the local modified time is not considered here.
        return FileUtils.INSTANCE.fileExists(item) && getLocalLength() != item.length();
    }
}
