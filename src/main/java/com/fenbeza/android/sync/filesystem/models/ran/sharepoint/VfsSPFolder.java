/*
 * A SharePoint folder model for the virtual file system. It wraps SPFolder and holds child lists
 * of VfsSPFolder and VfsSPFile. Sync flags are forwarded to a VfsSyncItem delegate. The child
 * lists may be null until setContent or updateContentFromDb supplies them, and getVfsFiles and
 * getVfsFolders cast the stored lists back to the concrete types. isCached walks the child tree
 * recursively. Permission lookups go through the endpoint's file system, as in VfsSPFile.
 */
package com.fenbeza.android.sync.filesystem.models.ran.sharepoint;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.factories.DaggerInitializer;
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
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

import java.util.ArrayList;
import java.util.List;

public class VfsSPFolder extends SPFolder implements VfsRealItem {
    private static final long serialVersionUID = -5143787676266540698L;
    /**
     * Holds follow, favorite, exclusion and synchronization settings; every related getter and
     * setter forwards here.
     */
    private final VfsSyncItem syncDelegate_;

    public VfsSPFolder(FileFolderLocation location,
                       SharePointFolderType spType,
                       VfsSyncItem syncDelegate,
                       RanACL ranACL,
                       boolean checkedOut) {
        // Leaves both child lists null, so the content has not yet been supplied.
        this(location, spType, null,
                null,
                syncDelegate,
                ranACL,
                checkedOut);
    }

    public VfsSPFolder(FileFolderLocation location,
                       SharePointFolderType spType,
                       List<VfsSPFolder> folders,
                       List<VfsSPFile> files,
                       VfsSyncItem syncDelegate,
                       RanACL ranACL,
                       boolean checkedOut) {
        // The child lists are copied into new ArrayLists typed as Folder and File before reaching
        // SPFolder; a null list stays null.
        super(location, false, convertFoldersList(folders),
                convertFilesList(files),
                new RanPermissionInfo(ranACL), spType, checkedOut);
        syncDelegate_ = syncDelegate;
    }

    private static List<Folder> convertFoldersList(List<VfsSPFolder> folders) {
        if (folders != null) {
            // The copy means later changes to the caller's list do not alter this folder's
            // children.
            return new ArrayList<Folder>(folders);
        } else {
            return null;
        }
    }

    private static List<File> convertFilesList(List<VfsSPFile> files) {
        if (files != null) {
            return new ArrayList<File>(files);
        } else {
            return null;
        }
    }

    @Override
    public String getHighlightedName() {
        return this.getName();
    }

    @Override
    public boolean isLocalOnly() {
        return false;
    }

    @Override
    public AccessPermission getParentFolderPermission() {

        final Endpoint ep = DaggerInitializer.getLegacyComponent().getEndpointManager().getEndpoint(getEndpointId());
        // An unknown endpoint yields None instead of a lookup.
        if (ep == null)
            return AccessPermission.None;

        // At the connector root the access point's permission applies. Below it the path is split
        // into parent path (split[0]) and parent name (split[1]) to look up the parent folder.
        if (getVirtualPath().equals(VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath))) {
            return ep.getFileSystem().getAccessPermission(getAccessPointId());
        } else {
            String[] split = VirtualPathHelper.splitPath(getVirtualPath(), VirtualPathHelper.PathType.ConnectorPath);
            String parentPath = split[0];
            String parentName = split[1];
            final AccessPermission permission = ep.getFileSystem().getItemAccessPermission(getAccessPointId(), parentPath, parentName);
            if (permission != null)
                return permission;
        }
        return AccessPermission.None;
    }


    @Override
    public AccessPermission getPermission() {
        return permission_.getPermission();
    }

    @Override
    public java.io.File getRealFileSystemItem() {
        // Resolved from the access point name carried in the location, with no database query.
        return DaggerInitializer.getLegacyComponent().getLocalFileManager().getEncryptedFileByPath(getEndpointId(), getLocation().getAccessPointName(), getVirtualPath(), getName());
    }

    @Override
    public VfsItemSynchronizationSettings getSynchronizationSettings() {
        return syncDelegate_.getSynchronizationSettings();
    }

    @Override
    public boolean isCorrespondFilter(int filter) {
        return true;
    }

    @Override
    public List<VfsSPFile> getVfsFiles() {
        // Casts the stored list through ListUtils. The constructor and setContent fill it only
        // from VfsSPFile elements.
        return ListUtils.castList(getFiles());
    }

    @Override
    public List<VfsSPFolder> getVfsFolders() {
        return ListUtils.castList(getFolders());
    }

    @Override
    public void updateContentFromDb(int syncVersion) {
        // Hands this folder to the virtual file system manager for the given sync version to load
        // its content.
        DaggerInitializer.getLegacyComponent().getVirtualFileSystemManager().loadFolderContent(syncVersion, this);
    }

    @Override
    public boolean isFollowed() {
        return syncDelegate_.isFollowed();
    }

    @Override
    public boolean isFavorite() {
        return syncDelegate_.isFavorite();
    }

    @Override
    public boolean isContentKnown() {
        return syncDelegate_.isContentKnown();
    }

    @Override
    public boolean isCached() {
        // A folder with no settings, or one excluded from sync, is reported cached. Otherwise
        // every non-deleted, non-excluded file with settings must be cached, and every non-deleted
        // subfolder must pass this same check. Example: one excluded uncached file plus one cached
        // file gives true.
        if (getSynchronizationSettings() != null && !isExcludedFromSynchronization()) {
            List<VfsSPFile> files = getVfsFiles();
            if (files != null) {
                for (VfsSPFile file : files) {
                    if (!file.isDeleted() && file.getSynchronizationSettings() != null && !file.isExcludedFromSynchronization() && file.isCached() == false) {
                        return false;
                    }
                }
            }
            List<VfsSPFolder> folders = getVfsFolders();
            if (folders != null) {
                for (VfsSPFolder folder : folders) {
                    // Subfolder settings and exclusion are not checked here; the recursive call
                    // applies the guard above, so an excluded subfolder returns true.
                    if (!folder.isDeleted() && folder.isCached() == false) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean isExcludedFromSynchronization() {
        return syncDelegate_.isExcludedFromSynchronization();
    }

    @Override
    public boolean isEncrypted() {
        VfsAccessPoint.StorageType st = DaggerInitializer
                .getLegacyComponent().getVirtualFileSystemManager().getStorageType(
                        getEndpointId(),
                        getAccessPointId());
        // Same rule as VfsSPFile: excluded or unknown storage counts as encrypted.
        return syncDelegate_.isExcludedFromSynchronization()
                || st == null
                || st == VfsAccessPoint.StorageType.Encrypted;
    }

    @Override
    public boolean isReadOnly() {
        // Unlike VfsSPFile, a folder's read-only state comes from its own permission, not its
        // parent's.
        return getPermission().isReadOnly();
    }

    @Override
    public boolean isModifiedLocally() {
        return false;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public void setFavorite(boolean val) {
        syncDelegate_.setFavorite(val);
    }

    @Override
    public void setFollowed(boolean val) {
        syncDelegate_.setFollowed(val);
    }

    @Override
    public void setHighlightedName(String newVal) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSynchronizationSettingsSetDirectly(boolean val) {
        syncDelegate_.setSynchronizationSettingsSetDirectly(val);
    }

    @Override
    public String getObjectDescription() {
        return getName();
    }

    @Override
    public boolean isSameAs(VfsItem item) {
        // Also matches an access point whose root folder has this location.
        if (item instanceof VfsSPFolder)
            return getLocation().equals(((VfsSPFolder) item).getLocation());
        else if (item instanceof VfsSPAccessPoint)
            return getLocation().equals(((VfsSPAccessPoint) item).getRootFolder().getLocation());
        return false;
    }

    @Override
    public boolean isSameItem(FSItem item) {
        // Requires the same access point name and the same folder name; parent paths are not
        // compared.
        if (item instanceof SPFolder && getLocation().getAccessPointName().equals(((SPFolder) item).getLocation().getAccessPointName())) {
            return getName().equals(((SPFolder) item).getName());
        }
        return false;
    }

    @Override
    public boolean isItemChanged(FSItem item) {
        if (item == null || item == this)
            return false;
        // The item must be an SPFolder or a ClassCastException is thrown. Only deletion, ACL and
        // force-checkout are compared, not children or times.
        Folder folder = (Folder) item;
        return isDeleted() != folder.isDeleted()
                || getRanACL().compareTo(((SPFolder) folder).getRanACL()) != 0 || isForceCheckout() != ((SPFolder) folder).isForceCheckout();
    }


    public void setContent(List<VfsSPFolder> folders, List<VfsSPFile> files) {
        // XOR rejects exactly one null. Both null clears the content; both present replaces it.
        if ((folders == null) ^ (files == null))
            throw new IllegalArgumentException(
                    "folders, files: Both, folders and files, parameters should be present or both should be equal to null!");
        setFolders(folders != null ? convertFoldersList(folders) : null);
        setFiles(files != null ? convertFilesList(files) : null);
    }
}
