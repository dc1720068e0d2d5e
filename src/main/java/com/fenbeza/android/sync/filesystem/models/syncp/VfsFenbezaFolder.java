/*
 * Models a folder node of the virtual file system tree on top of FenbezaFolder. Child
 * VfsFenbezaFolder and VfsFenbezaFile lists are copied into the superclass's Folder and File lists
 * and cast back when read. Content comes either from the virtual file system manager in
 * updateContentFromDb or from setContent, which requires both lists or neither. isCached recurses
 * through the child tree, while sync flags, exclusion and the real directory come from a shared
 * VfsSyncItem delegate. equals and hashCode extend the superclass with that delegate and use
 * canEqual to keep equality symmetric.
 */
package com.fenbeza.android.sync.filesystem.models.syncp;

import android.text.TextUtils;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.ListUtils;
import com.fenbeza.android.webapi.models.FSItem;
import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.FolderSearchResult;
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VfsFenbezaFolder
        extends FenbezaFolder
        implements VfsRealItem {

    /**
     * A sentinel folder id, distinct from the -1 that isLocalOnly checks.
     */
    public static final long INVALID_FOLDER_ID = -999;
    private static final long serialVersionUID = 1703652148278453807L;
    private static final String TAG = "VfsFenbezaFolder";
    /**
     * Every sync-related call and getRealFileSystemItem go through this delegate without a null
     * check.
     */
    private final VfsSyncItem syncDelegate_;
    /**
     * Set from search results or a filter; null or empty falls back to the name.
     */
    private String highlightedName_;

    public VfsFenbezaFolder(FileFolderLocation location, boolean isDeleted, long folderId, VfsSyncItem syncDelegate) {
        // Null child lists reach the superclass as null, meaning content that has not been loaded
        // yet.
        this(location, isDeleted, folderId, null, null, syncDelegate);
    }

    public VfsFenbezaFolder(FileFolderLocation location, boolean isDeleted, long folderId, List<VfsFenbezaFolder> folders,
                                List<VfsFenbezaFile> files, VfsSyncItem syncDelegate) {
        // The static converters run before super, copying the child lists into new lists of the
        // superclass types.
        super(location, folderId, isDeleted, convertFoldersList(folders), convertFilesList(files));
        syncDelegate_ = syncDelegate;
    }

    public VfsFenbezaFolder(FileFolderLocation location, boolean isDeleted, long folderId, List<VfsFenbezaFolder> folders,
                                List<VfsFenbezaFile> files, VfsSyncItem syncDelegate, DasScanResult dasScanResult) {
        super(location, folderId, isDeleted, convertFoldersList(folders), convertFilesList(files), dasScanResult);
        syncDelegate_ = syncDelegate;
    }

    public VfsFenbezaFolder(FolderSearchResult folderSearchResult, VfsSyncItem syncDelegate) {
        // Search results get empty mutable child lists rather than null and are never marked
        // deleted.
        super(new FileFolderLocation(
                folderSearchResult.getEndpointId(),
                        folderSearchResult.getSyncpointId(),
                        folderSearchResult.getSyncpointName(),
                        folderSearchResult.getVirtualPath(),
                        folderSearchResult.getName()),
                folderSearchResult.getId(),
                false, new ArrayList<>(), new ArrayList<>()
        );

        syncDelegate_ = syncDelegate;
        highlightedName_ = folderSearchResult.getHighlightedName();
    }


    @Override
    public void updateContentFromDb(int currentUserId) {
        // Content is loaded through the virtual file system manager
        DaggerInitializer.getLegacyComponent().getVirtualFileSystemManager().loadFolderContent(currentUserId, this);
    }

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
    public boolean isModifiedLocally() {
        // Folders never report local modification; only their files are checked.
        return false;
    }

    @Override
    public boolean isCached() {
        // A folder with no settings, or one that is excluded, counts as cached without looking at
        // its children.
        VfsItemSynchronizationSettings folderSettings = getSynchronizationSettings();
        if (folderSettings != null && !isExcludedFromSynchronization()) {
            List<VfsFenbezaFile> files = getVfsFiles();
            if (files != null) {
                // Each non-deleted file that has settings and is not excluded must be cached.
                // Example: with three files where one is deleted and another is excluded, only the
                // third is checked.
                for (VfsFenbezaFile cacheFile : files) {
                    if (!cacheFile.isDeleted()) {
                        VfsItemSynchronizationSettings childSettings = cacheFile.getSynchronizationSettings();
                        if (childSettings != null && !cacheFile.isExcludedFromSynchronization()) {
                            if (!cacheFile.isCached()) {
                                return false;
                            }
                        }
                    }
                }
            }

            List<VfsFenbezaFolder> folders = getVfsFolders();
            if (folders != null) {
                // Each non-deleted subfolder is checked recursively; its own settings and
                // exclusion are evaluated inside that call.
                for (VfsFenbezaFolder cacheFolder : folders) {
                    if (!cacheFolder.isDeleted()) {
                        if (!cacheFolder.isCached()) {
                            return false;
                        }
                    }
                }
            }
        }
        // Also reached when both child lists are null, so unloaded content counts as cached.
        return true;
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
    public java.io.File getRealFileSystemItem() {
        // Unlike files, a folder does not build its path; the delegate supplies the local
        // directory.
        return syncDelegate_.getRealFileSystemItem();
    }

    @Override
    public List<VfsFenbezaFile> getVfsFiles() {
        // The unchecked cast holds as long as the content was set through this class's
        // constructors or setContent, which only store VfsFenbezaFile and
        // VfsFenbezaFolder.
        return ListUtils.castList(getFiles());
    }

    @Override
    public List<VfsFenbezaFolder> getVfsFolders() {
        // Relies on the same cast as getVfsFiles, holding when folders were stored only through
        // this class.
        return ListUtils.castList(getFolders());
    }

    @Override
    public AccessPermission getPermission() {
        // Combines the virtual path and the name into the folder's own path, whereas a file uses
        // its parent folder's path.
        String folderPath = VirtualPathHelper.combinePath(getVirtualPath(),
                getName(),
                VirtualPathHelper.PathType.FenbezaPath);

        return DaggerInitializer.getLegacyComponent().getAccessPointManager()
                .getPermissionFor(folderPath, getEndpointId(), getAccessPointId());
    }

    @Override
    public AccessPermission getParentFolderPermission() {
        EndpointManager endpointManager =
                DaggerInitializer.getLegacyComponent().getEndpointManager();
        try {
            // The parent permission is the access point permission from the endpoint. It is None
            // when the endpoint manager is not initialized or the endpoint is invalid, and an
            // invalid endpoint is also logged.
            return endpointManager.isInitialized()
                    ? endpointManager.getEndpoint(getEndpointId()).getAccessPointPermission(getAccessPointId())
                    : AccessPermission.None;
        } catch (EndpointNotValidException e) {
            Logger.errorException(TAG, "Invalid endpoint", e);
            return AccessPermission.None;
        }
    }

    @Override
    public boolean isReadOnly() {
        return getPermission() == AccessPermission.Read;
    }

    @Override
    public boolean isItemChanged(FSItem another) {
        // Only the deleted flag and the DAS scan result are compared; children are not compared.
        // Because of the casts, another must be a FenbezaFolder or a ClassCastException is thrown.
        if (another == null || another == this) {
            return false;
        }

        if (isDeleted() != ((Folder) another).isDeleted()) {
            return true;
        }

        DasScanResult dasScanResult = getDasScanResult();
        DasScanResult anotherDasScanResult = ((FenbezaFolder) another).getDasScanResult();
        // A null result here against a non-null one there is a change; otherwise equals decides.
        return (dasScanResult == null && anotherDasScanResult != null) ||
                (dasScanResult != null && !dasScanResult.equals(anotherDasScanResult));
    }

    @Override
    public boolean isLocalOnly() {
        // A folder id of -1 counts as local-only.
        return (getFolderId() == -1);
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
    public boolean isCorrespondFilter(int filter) {
        return true;
    }

    @Override
    public boolean isSameItem(FSItem item) {
        // Folders match on folder id alone, unlike files, which match on name.
        if (item instanceof FenbezaFolder) {
            final FenbezaFolder fenbezaFolder = (FenbezaFolder) item;
            return this.getFolderId().equals(fenbezaFolder.getFolderId());
        }
        return false;
    }

    @Override
    public boolean isSameAs(VfsItem another) {
        // A folder also matches an access point whose root folder has the same location.
        if (another instanceof VfsFenbezaFolder) {
            return this.getLocation().equals(((VfsFenbezaFolder) another).getLocation());
        }

        return another instanceof VfsFenbezaAccessPoint
                && this.getLocation().equals(((VfsFenbezaAccessPoint) another)
                .getRootFolder().getLocation());

    }

    public void setContent(List<VfsFenbezaFolder> folders, List<VfsFenbezaFile> files) {
        // The XOR rejects exactly one null list. Example: non-null folders with null files throw,
        // while both null clear the content back to the unloaded state.
        if ((folders != null) ^ (files != null)) {
            throw new IllegalArgumentException(
                    "folders, files: Both, folders and files, parameters should be present or both should be equal to null!"
            );
        }
        setFolders(folders != null ? convertFoldersList(folders) : null);
        setFiles(files != null ? convertFilesList(files) : null);
    }

    private static List<Folder> convertFoldersList(List<VfsFenbezaFolder> folders) {
        // A new ArrayList copy is typed as the superclass element type, so later changes to the
        // caller's list do not reach this folder.
        return folders != null ? new ArrayList<Folder>(folders) : null;
    }

    private static List<File> convertFilesList(List<VfsFenbezaFile> files) {
        return files != null ? new ArrayList<File>(files) : null;
    }

    @Override
    public boolean canEqual(final Object other) {
        // Lets equals check that the other object also accepts this class, since equals and
        // hashCode are final here.
        return other instanceof VfsFenbezaFolder;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof VfsFenbezaFolder)) { return false; }
        if (!super.equals(o)) { return false; }
        final VfsFenbezaFolder other = (VfsFenbezaFolder) o;
        // Checking the other side's canEqual keeps equality symmetric with FenbezaFolder instances
        // that are not of this class.
        if (!other.canEqual(this)) { return false; }
        return Objects.equals(syncDelegate_, other.syncDelegate_);
    }

    @Override
    public final int hashCode() {
        final int PRIME = 31;
        // Built from the same parts as equals, the superclass hash and the delegate, so equal
        // folders get equal hashes.
        int result = super.hashCode() * PRIME;
        result = result + (syncDelegate_ == null ? 0 : syncDelegate_.hashCode());
        return result;
    }
}
