/*
 * Pairs a server file record with the state of its local copy (version id, modified time and
 * length, fixed at construction) and a VfsSyncItem delegate for follow, favorite, exclusion and
 * sync settings. The local copy is found by reading the access point from the VFS database and
 * building a path from its name, the virtual path and the file name. Cache and modification checks
 * compare that copy with the stored local values and the server values. Permissions always come
 * from the folder that holds the file. Items built from search results carry -1 for every local
 * value.
 */
package com.fenbeza.android.sync.filesystem.models.syncp;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.db.syncpoint.AccessPointByIdQuery;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.webapi.models.FSItem;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.FileLock;
import com.fenbeza.android.webapi.models.syncp.FileSearchResult;
import com.fenbeza.android.webapi.models.syncp.FenbezaFile;

import java.io.File;
import java.util.List;

/**
 * Adds additional fields to {@link FenbezaFile} class to maintain VFS file system consistency
 */
public class VfsFenbezaFile extends FenbezaFile implements VfsRealItem {

    private static final long serialVersionUID = -7133384177629802180L;
    private static final String TAG = "VfsFenbezaFile";
    /**
     * Local length, version id and modified time describe the copy on the device; -1 means none is
     * recorded.
     */
    private final long localLength_;
    private final long localFileVersionId_;
    private final long localModifiedTime_;
    /**
     * Every sync-related call is forwarded here without a null check, so those methods need a
     * non-null delegate.
     */
    private final VfsSyncItem syncDelegate_;
    /**
     * The only mutable field; it is set from search results or a filter, and null or empty falls
     * back to the name.
     */
    private String highlightedName_;

    /**
     * Passes a null DAS scan result and no file lock on, ending in the fullest constructor.
     */
    public VfsFenbezaFile(
            FileFolderLocation location, long fileId,
            long serverFileVersionId, long serverModifiedTime,
            long localModifiedTime, long serverLength,
            long localLength, long localFileVersionId, boolean deleted,
            boolean hasThumbnail, VfsSyncItem syncDelegate) {
        this(location, fileId, serverFileVersionId,
                serverModifiedTime, localModifiedTime, serverLength, localLength,
                localFileVersionId, deleted, hasThumbnail, syncDelegate, null);
    }

    public VfsFenbezaFile(
            FileFolderLocation location, long fileId,
            long serverFileVersionId, long serverModifiedTime,
            long localModifiedTime, long serverLength,
            long localLength, long localFileVersionId, boolean deleted,
            boolean hasThumbnail, VfsSyncItem syncDelegate, DasScanResult dasScanResult) {
        this(location, fileId, serverFileVersionId,
                serverModifiedTime, localModifiedTime, serverLength, localLength,
                localFileVersionId, deleted, hasThumbnail, syncDelegate, dasScanResult, null);
    }

    public VfsFenbezaFile(
            FileFolderLocation location, long fileId,
            long serverFileVersionId, long serverModifiedTime,
            long localModifiedTime, long serverLength,
            long localLength, long localFileVersionId, boolean deleted,
            boolean hasThumbnail, VfsSyncItem syncDelegate, DasScanResult dasScanResult,
            FileLock fileLock) {
        // The server-side values go to FenbezaFile; only the local values and the delegate are
        // kept here.
        super(location, fileId, serverFileVersionId,
                serverModifiedTime, serverLength, deleted, hasThumbnail, dasScanResult, fileLock);
        syncDelegate_ = syncDelegate;
        localFileVersionId_ = localFileVersionId;
        localModifiedTime_ = localModifiedTime;
        localLength_ = localLength;
    }

    /**
     * getDateModified must be non-null, since getTime is called on it. The item is marked not
     * deleted, with a thumbnail and no DAS scan result, and its version is the result's latest
     * version id.
     */
    public VfsFenbezaFile(
            FileSearchResult fileSearchResult, VfsSyncItem syncDelegate) {
        super(new FileFolderLocation(
                fileSearchResult.getEndpointId(),
                fileSearchResult.getSyncpointId(),
                fileSearchResult.getSyncpointName(),
                fileSearchResult.getVirtualPath(),
                fileSearchResult.getName()),
                fileSearchResult.getId(),
                fileSearchResult.getLatestVersionId(),
                fileSearchResult.getDateModified().getTime(),
                fileSearchResult.getLength(),
                false, true, null
        );
        // Search results have no local copy, so all three local values use the -1 marker.
        localFileVersionId_ = -1;
        localModifiedTime_ = -1;
        localLength_ = -1;
        syncDelegate_ = syncDelegate;
        highlightedName_ = fileSearchResult.getHighlightedName();
    }

    /**
     * The sync flag, exclusion, settings, follow and favorite methods below all read and write the
     * shared delegate rather than this object.
     */
    @Override
    public void setSynchronizationSettingsSetDirectly(boolean value) {
        syncDelegate_.setSynchronizationSettingsSetDirectly(value);
    }

    @Override
    public boolean isExcludedFromSynchronization() {
        return syncDelegate_.isExcludedFromSynchronization();
    }

    @Override
    public VfsItemSynchronizationSettings getSynchronizationSettings() {
        return syncDelegate_.getSynchronizationSettings();
    }

    @Override
    public void setFollowed(boolean value) {
        syncDelegate_.setFollowed(value);
    }

    @Override
    public boolean isFollowed() {
        return syncDelegate_.isFollowed();
    }

    @Override
    public void setFavorite(boolean value) {
        syncDelegate_.setFavorite(value);
    }

    @Override
    public boolean isFavorite() {
        return syncDelegate_.isFavorite();
    }

    @Override
    public void updateContentFromDb(int currentUserId) {
        // A file has no content to load
    }

    @Override
    public boolean isItemChanged(FSItem another) {
        // Null or the same instance counts as unchanged before any field is compared.
        if (another == null || another == this) {
            return false;
        }
        // another is cast to FenbezaFile without a check, so any other FSItem type throws
        // ClassCastException. A null DAS result or lock on this side against a non-null one on the
        // other is a change. When this side is non-null, equals or isSameAs decides.
        return getServerFileVersionId() != ((FenbezaFile) another).getServerFileVersionId() ||
                getServerModifiedTime() != ((FenbezaFile) another).getServerModifiedTime() ||
                (getDasScanResult() == null && ((FenbezaFile) another).getDasScanResult() != null) ||
                (getDasScanResult() != null && !getDasScanResult().equals(((FenbezaFile) another).getDasScanResult())) ||
                getServerLength() != ((FenbezaFile) another).getServerLength() ||
                ((FenbezaFile) another).isDeleted() != isDeleted() ||
                hasThumbnail() != ((FenbezaFile) another).hasThumbnail() ||
                (getFileLock() == null && ((FenbezaFile) another).getFileLock() != null) ||
                (getFileLock() != null && !getFileLock().isSameAs(((FenbezaFile) another).getFileLock()));
    }

    @Override
    public boolean isCorrespondFilter(int filter) {
        // Files pass every filter value.
        return true;
    }

    @Override
    public AccessPermission getParentFolderPermission() {
        // The permission is looked up for the virtual path the file lives in, so it matches that
        // folder's permission.
        return DaggerInitializer.getLegacyComponent().getAccessPointManager()
                .getPermissionFor(getVirtualPath(), getEndpointId(), getAccessPointId());
    }

    @Override
    public AccessPermission getPermission() {
        // Use parent folder access permissions
        return getParentFolderPermission();
    }

    @Override
    public boolean isLocalOnly() {
        // Only the file id decides this; the -1 local values of search results do not make an item
        // local-only.
        return (getFileId() == -1);
    }

    @Override
    public String getHighlightedName() {
        return TextUtils.isEmpty(highlightedName_) ? getName() : highlightedName_;
    }

    @Override
    public void setHighlightedName(String filterName) {
        highlightedName_ = filterName;
    }

    @Override
    public String getObjectDescription() {
        return getName();
    }

    @Override
    public boolean isSameItem(FSItem item) {
        //This method should help to determine if files are equal or not.
        if (item instanceof FenbezaFile) {
            final FenbezaFile fenbezaFile = (FenbezaFile) item;
            return this.getName().equals(fenbezaFile.getName());
        }
        return false;
    }

    @Override
    public boolean isSameAs(VfsItem another) {
        // Stricter than isSameItem: the whole location must be equal, and folders never match.
        if (another instanceof VfsFenbezaFile) {
            return this.getLocation().equals(((VfsFenbezaFile) another).getLocation());
        }
        return false;
    }

    public boolean hasLocalLength() {
        // Strictly positive, so both 0 and the -1 marker give false.
        return localLength_ > 0;
    }

    public long getLocalLength() {
        return localLength_;
    }

    public long getLocalFileVersionId() {
        // Every non-SharePoint location returns the stored id, which may be -1 for search results.
        if (!(location_ instanceof SPFileFolderLocation)) {
            return localFileVersionId_;
        }

        // SharePoint locations carry no local file version
        return -2L;
    }

    @Override
    public boolean isContentKnown() {
        return syncDelegate_.isContentKnown();
    }

    /**
     * Treated as encrypted when excluded from synchronization or when the storage type is unknown or encrypted.
     *
     * @return boolean
     */
    @Override
    public boolean isEncrypted() {
        VfsAccessPoint.StorageType storageType = DaggerInitializer.getLegacyComponent().getVirtualFileSystemManager()
                .getStorageType(getEndpointId(), getAccessPointId());
        // A null storage type, as when the access point is not known, is also treated as
        // encrypted.
        return syncDelegate_.isExcludedFromSynchronization() ||
                storageType == null ||
                storageType == VfsAccessPoint.StorageType.Encrypted;
    }

    @Override
    public File getRealFileSystemItem() {
        // Queries the access point by endpoint and id to get its name, then builds the path from
        // that name, the virtual path and the file name.
        SQLiteDatabase db = VfsDatabase.getInstance().getDatabase();
        VfsAccessPoint point = new AccessPointByIdQuery(
                getEndpointId(), getAccessPointId(), DaggerInitializer.getLegacyComponent().getSerializer()).execute(db);
        return DaggerInitializer.getLegacyComponent().getLocalFileManager()
                .getEncryptedFileByPath(getEndpointId(), point.getAccessPoint().getName(), getVirtualPath(), getName());
    }

    @Override
    public List<? extends VfsRealItem> getVfsFiles() {
        // Files have no children, so both child accessors throw instead of returning an empty
        // list.
        throw new UnsupportedOperationException(
                "VfsFenbezaFile object cannot contain files!");
    }

    @Override
    public List<? extends VfsRealItem> getVfsFolders() {
        throw new UnsupportedOperationException(
                "VfsFenbezaFile object cannot contain folders!");
    }

    @Override
    public boolean isReadOnly() {
        // Only an exact Read permission counts, so None is not read-only.
        return getPermission() == AccessPermission.Read;
    }

    @Override
    public boolean isModifiedLocally() {
        File realFile = getRealFileSystemItem();
        // The result is true when the file exists and either its timestamp or its length differs
        // from the stored local value. With stored -1 values, as for search results, any existing
        // file reports true.
        return FileUtils.FileExistence.exists(realFile)
                && (getLocalModifiedTime() != realFile.lastModified() ||
                getLocalLength() != realFile.length());
    }

    @Override
    public boolean isCached() {
        File item = getRealFileSystemItem();
        // All three conditions must hold. Example: server and local version are both 5, the file
        // exists, and it is 2048 bytes against a server length of 2048, so the result is true; a
        // 2000-byte file gives false.
        return getServerFileVersionId() == getLocalFileVersionId() &&
                FileUtils.FileExistence.exists(item) && item.isFile() &&
                item.length() == getServerLength();
    }

    public long getVisibleModifiedTime() {
        // Example: for an offline file with a server length of 1000 and a local length of 1200,
        // the local modified time is shown; with equal lengths, the server time is shown.
        if (DaggerInitializer.getLegacyComponent().getVfsItemActions().isAvailableOffline(this)) {
            if (getServerLength() != getLocalLength()) {
                return getLocalModifiedTime();
            }
        }
        return getServerModifiedTime();
    }

    public long getLocalModifiedTime() {
        return localModifiedTime_;
    }

    public long getNearestAccessPointId() {
        // Asks the access point manager which access point is nearest to this file's virtual path
        // within its endpoint.
        return DaggerInitializer.getLegacyComponent().getAccessPointManager()
                .getNearestAccessPoint(
                        getVirtualPath(), getEndpointId(),
                        getAccessPointId());
    }

    @Override
    public String toString() {
        // Lists the server and local fields; the highlighted name and the delegate are left out.
        return "VfsFenbezaFile{" +
                "location_=" + getLocation() +
                ", serverModifiedTime_=" + getServerModifiedTime() +
                ", serverLength_=" + getServerLength() +
                ", isDeleted_=" + isDeleted() +
                ", fileId_=" + getFileId() +
                ", serverFileVersionId_=" + getServerFileVersionId() +
                ", localFileVersionId_=" + localFileVersionId_ +
                ", localModifiedTime_=" + localModifiedTime_ +
                ", localLength_=" + localLength_ +
                '}';
    }
}
