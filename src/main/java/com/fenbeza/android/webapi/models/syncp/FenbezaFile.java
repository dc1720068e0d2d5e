package com.fenbeza.android.webapi.models.syncp;

import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.Serializable;

/**
 * Server-side file descriptor. Location, modified time, length and deleted flag are held by File;
 * the id, server version id, thumbnail flag, lock and scan result are kept here.
 */
public class FenbezaFile extends File implements Serializable {

    private static final long serialVersionUID = 1388739596273396800L;

    /**
     * Negative sentinels. LOCAL_FILE_VERSION_ID is -1 and UNKNOWN_FILE_VERSION_ID is -2, so a
     * version that was never fetched stays distinct from a local-only one.
     */
    public static final long LOCAL_FILE_ID = -1;
    public static final long UNKNOWN_FILE_VERSION_ID = -2;
    public static final long LOCAL_FILE_VERSION_ID = -1;
    public static final long UNKNOWN_LENGTH = -1;
    public static final long UNKNOWN_MODIFIED_TIME = -1;

    private final long fileId_;
    private final long serverFileVersionId_;
    private final boolean hasThumbnail_;
    private final FileLock fileLock_;
    private final DasScanResult dasScanResult_;

    /**
     * Creates a new Fenbeza file descriptor.
     *
     * @param location            file location
     * @param fileId              file id
     * @param serverFileVersionId id of the file version stored on server
     * @param serverModifiedTime  last modification time of the most recent, stored on server
     *                            version of this file
     * @param serverLength        length of the most recent, stored on server version.
     * @param isDeleted           if file is deleted on server
     * @param hasThumbnail        if the file has a thumbnail
     */
    public FenbezaFile(FileFolderLocation location, long fileId, long serverFileVersionId, long serverModifiedTime, long serverLength, boolean isDeleted, boolean hasThumbnail) {
        // Builds a file with no scan result and no lock, so isFileLocked returns false.
        this(location, fileId, serverFileVersionId, serverModifiedTime, serverLength, isDeleted, hasThumbnail, null);
    }

    protected FenbezaFile(
            FileFolderLocation location,
            long fileId,
            long serverFileVersionId,
            long serverModifiedTime,
            long serverLength,
            boolean isDeleted,
            boolean hasThumbnail,
            DasScanResult dasScanResult) {
        this(location, fileId, serverFileVersionId, serverModifiedTime, serverLength, isDeleted, hasThumbnail, dasScanResult, null);
    }

    public FenbezaFile(
            FileFolderLocation location,
            long fileId,
            long serverFileVersionId,
            long serverModifiedTime,
            long serverLength,
            boolean isDeleted,
            boolean hasThumbnail,
            DasScanResult dasScanResult,
            FileLock fileLock) {
        super(location, serverModifiedTime, serverLength, isDeleted);
        fileId_ = fileId;
        serverFileVersionId_ = serverFileVersionId;
        hasThumbnail_ = hasThumbnail;
        dasScanResult_ = dasScanResult;
        fileLock_ = fileLock;
    }

    public DasScanResult getDasScanResult() {
        return dasScanResult_;
    }

    public long getFileId() {
        return fileId_;
    }

    public FileLock getFileLock() {
        return fileLock_;
    }

    public long getServerFileVersionId() {
        return serverFileVersionId_;
    }

    public boolean hasThumbnail() {
        return hasThumbnail_;
    }

    /**
     * A null lock counts as not locked.
     */
    public boolean isFileLocked() {
        return fileLock_ != null && fileLock_.isLocked();
    }

    /**
     * Thumbnail flag, lock and scan result are left out of this text.
     */
    @Override
    public String toString() {
        return "FenbezaFile{" +
                "location_=" + getLocation() +
                ", serverModifiedTime_=" + getServerModifiedTime() +
                ", serverLength_=" + getServerLength() +
                ", isDeleted_=" + isDeleted() +
                ", fileId_=" + getFileId() +
                ", serverFileVersionId_=" + getServerFileVersionId() +
                '}';
    }
}
