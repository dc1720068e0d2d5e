/*
 * Represents a synced file whose local copy is stored encrypted, reusing every server, local and
 * delegate field of VfsFenbezaFile and changing only how the local copy is found and judged. The
 * local copy is looked up by endpoint, access point and local file version id, not by virtual
 * path. Cache and modification checks then compare against that versioned copy and a per-version
 * temp file.
 */
package com.fenbeza.android.sync.filesystem.models.syncp;

import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.FileLock;

import java.io.File;

public class VfsFenbezaEncryptedFile extends VfsFenbezaFile {

    private static final long serialVersionUID = -5923608496484817429L;

    /**
     * Passes a null DAS scan result and no file lock on to the fullest constructor.
     */
    public VfsFenbezaEncryptedFile(
            FileFolderLocation location, long fileId,
            long serverFileVersionId, long serverModifiedTime,
            long localModifiedTime, long serverLength,
            long localLength, long localFileVersionId, boolean deleted,
            boolean hasThumbnail, VfsSyncItem syncDelegate) {
        this(location, fileId, serverFileVersionId,
                serverModifiedTime, localModifiedTime, serverLength, localLength,
                localFileVersionId, deleted, hasThumbnail, syncDelegate, null);
    }

    public VfsFenbezaEncryptedFile(
            FileFolderLocation location, long fileId,
            long serverFileVersionId, long serverModifiedTime,
            long localModifiedTime, long serverLength,
            long localLength, long localFileVersionId, boolean deleted,
            boolean hasThumbnail, VfsSyncItem syncDelegate, DasScanResult dasScanResult) {
        this(location, fileId, serverFileVersionId,
                serverModifiedTime, localModifiedTime, serverLength, localLength,
                localFileVersionId, deleted, hasThumbnail, syncDelegate, dasScanResult, null);
    }

    public VfsFenbezaEncryptedFile(
            FileFolderLocation location, long fileId,
            long serverFileVersionId, long serverModifiedTime,
            long localModifiedTime, long serverLength,
            long localLength, long localFileVersionId, boolean deleted,
            boolean hasThumbnail, VfsSyncItem syncDelegate, DasScanResult dasScanResult,
            FileLock fileLock) {
        super(location, fileId, serverFileVersionId,
                serverModifiedTime, localModifiedTime, serverLength, localLength,
                localFileVersionId, deleted, hasThumbnail, syncDelegate, dasScanResult, fileLock);
    }


    @Override
    public File getRealFileSystemItem() {
        // A negative local version id means no local copy, so no lookup is made. This includes the
        // -2 that SharePoint locations report.
        if (getLocalFileVersionId() < 0) {
            return null;
        } else {
            return DaggerInitializer.getLegacyComponent().getLocalFileManager().getEncryptedFile(
                    getEndpointId(), getAccessPointId(), getLocalFileVersionId());
        }
    }

    @Override
    public long getVisibleModifiedTime() {
        // Always shows the server time, unlike the base class, which may show the local time for
        // offline files.
        return getServerModifiedTime();
    }

    @Override
    public boolean isCached() {
        File item = getRealFileSystemItem();
        // The server and local version ids must match and the copy must be a regular file. Unlike
        // the base class, the length is not compared with the server length.
        return getServerFileVersionId() == getLocalFileVersionId()
                && FileUtils.FileExistence.exists(item)
                && item.isFile();
    }

    @Override
    public boolean isModifiedLocally() {
        // The last argument tells the temp file manager whether the local copy is the current
        // server version.
        File tempFile = DaggerInitializer.getLegacyComponent()
                .getTemporaryFileManager().getTempFileForVersion(getEndpointId(),
                        getAccessPointId(), getFileId(), getServerFileVersionId(), getName(),
                        getLocalFileVersionId() == getServerFileVersionId());
        // A stored local value of -1 means it was not recorded, so that check is skipped. Example:
        // a local length of 100 and a temp file of 120 bytes give true. If both stored values are
        // -1, the result is false even when the temp file exists.
        return FileUtils.FileExistence.exists(tempFile)
                && ((getLocalLength() != -1 && getLocalLength() != tempFile.length())
                || (getLocalModifiedTime() != -1 && getLocalModifiedTime() != tempFile.lastModified()));
    }

}
