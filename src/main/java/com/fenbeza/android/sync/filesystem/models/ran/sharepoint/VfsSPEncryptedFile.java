/*
 * A SharePoint file model whose local copy lives in encrypted storage. It changes three checks of
 * VfsSPFile and keeps the rest. Its cached file is found from the access point name held in its
 * location, with no database lookup. Any regular file at that path counts as cached, whatever its
 * length. A local edit is detected against a temporary working copy rather than the cached file.
 */
package com.fenbeza.android.sync.filesystem.models.ran.sharepoint;

import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.RanACL;

import java.io.File;

public class VfsSPEncryptedFile extends VfsSPFile {

    private static final long serialVersionUID = -4286283558322515858L;

    public VfsSPEncryptedFile(FileFolderLocation location,
                              long serverModifiedTime, long localModifiedTime,
                              long serverLength, long localLength,
                              VfsSyncItem syncDelegate,
                              RanACL ranACL,
                              boolean checkedOut,
                              String checkedOutBy,
                              boolean forceCheckout) {
        super(location, serverModifiedTime, localModifiedTime, 
              serverLength, localLength, syncDelegate, ranACL, 
              checkedOut, checkedOutBy, forceCheckout);
    }

    @Override
    public File getRealFileSystemItem() {
        // The access point name comes straight from the location, so unlike the parent no
        // SPAccessPointLoader query runs on each call.
        return DaggerInitializer.getLegacyComponent().getLocalFileManager().getEncryptedFileByPath(getEndpointId(), 
                                                          getLocation().getAccessPointName(), 
                                                          getVirtualPath(), 
                                                          getName());
    }

    @Override
    public boolean isCached() {
        File realFileSystemItem = getRealFileSystemItem();
        // The length is not compared with the server length here, so any existing regular file
        // counts as cached.
        return FileUtils.INSTANCE.fileExists(realFileSystemItem) && realFileSystemItem.isFile();
    }

    @Override
    public boolean isModifiedLocally() {
        // -1 marks an unknown local length or modification time, which is not compared
        File file = DaggerInitializer.getLegacyComponent().getTemporaryFileManager().getTempFileForPath(getEndpointId(), getLocation().getAccessPointName(), getVirtualPath(), getName());
        // With no temporary copy there is nothing edited locally.
        if (!FileUtils.INSTANCE.fileExists(file))
            return false;

        // Example: a recorded local length of 100 and a temp file of 120 bytes gives true; with
        // both recorded values at -1 the result is always false.
        return (getLocalLength() != -1 && getLocalLength() != file.length()) || (getLocalModifiedTime() != -1 && getLocalModifiedTime() != file.lastModified());

    }

}
