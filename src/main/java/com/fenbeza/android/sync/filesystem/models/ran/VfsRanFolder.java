/*
 * Models a remote folder in the virtual file system, keeping child folders and files as VFS models
 * in the lists inherited from RanFolder. Sync, favorite and followed state, and the real file
 * location, are forwarded to the shared sync delegate. isCached walks the children recursively and
 * asks each file and subfolder whether its local copy is complete. updateContentFromDb hands the
 * folder to the virtual file system manager to fill its content, and setContent replaces the
 * children while keeping both lists set or both null.
 */
package com.fenbeza.android.sync.filesystem.models.ran;

import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint.StorageType;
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
import com.fenbeza.android.webapi.models.ran.RanFolder;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class VfsRanFolder extends RanFolder implements VfsRealItem {

    private static final long serialVersionUID = -3363251387355708064L;
    /**
     * Holds this folder's sync state; each delegating method reads it, so a null delegate makes
     * those calls throw NullPointerException.
     */
    private final VfsSyncItem syncDelegate_;

    public VfsRanFolder(FileFolderLocation location, VfsSyncItem syncDelegate,
                        RanACL acl) {
        // Creates a folder with both child lists null, the same state that setContent(null, null)
        // produces.
        this(location, null, null, syncDelegate, acl);
    }

    public VfsRanFolder(FileFolderLocation location,
                        List<VfsRanFolder> folders, List<VfsRanFile> files,
                        VfsSyncItem syncDelegate, RanACL acl) {
        // The child lists are copied into fresh lists typed as the base File and Folder before
        // reaching the superclass; null lists pass through as null.
        super(location, false, convertFoldersList(folders),
                convertFilesList(files), new RanPermissionInfo(acl));
        syncDelegate_ = syncDelegate;
    }

    @Override
    public boolean isCorrespondFilter(int filterBy) {
        return true;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean isLocalOnly() {
        return false;
    }

    @Override
    public boolean isModifiedLocally() {
        return false;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public void updateContentFromDb(int version) {
        // Loading is delegated to the virtual file system manager, which receives this instance
        // together with the requested version.
        DaggerInitializer.getLegacyComponent().getVirtualFileSystemManager().loadFolderContent(version, this);
    }

    /**
     * Widens List<VfsRanFile> to List<File> by copying, so later changes to the caller's list do
     * not reach the folder's list; null stays null.
     */
    private static List<File> convertFilesList(List<VfsRanFile> files) {
        if (files != null) {
            return new ArrayList<File>(files);
        }

        return null;
    }

    private static List<Folder> convertFoldersList(List<VfsRanFolder> folders) {
        if (folders != null) {
            return new ArrayList<Folder>(folders);
        }

        return null;
    }

    @Override
    public String getHighlightedName() {
        return this.getName();
    }

    @Override
    public String getObjectDescription() {
        return getName();
    }

    @Override
    public AccessPermission getParentFolderPermission() {
        // A folder at the connector root takes the access point's permission, since it has no
        // parent folder in the connector path.
        if (getVirtualPath().equals(
                VirtualPathHelper.getRootPath(PathType.ConnectorPath))) {
            return DaggerInitializer.getLegacyComponent().getAccessPointManager()
                    .getAccessPoint(getEndpointId(), getAccessPointId())
                    .getAccessPoint().getPermission();
        } else {
            // Index 0 is used as the parent path and index 1 as the name of the item to look up.
            String[] path = VirtualPathHelper.splitPath(this.getVirtualPath(),
                    PathType.ConnectorPath);
            String parentFolderPath = path[0];
            String folderName = path[1];
            VfsRealItem folder = DaggerInitializer
                    .getLegacyComponent()
                    .getFilesFoldersDatabaseManager()
                    .findItemByName(getEndpointId(), getAccessPointId(),
                            parentFolderPath, folderName);
            // Any Folder found supplies its permission; a missing or non-folder result gives
            // AccessPermission.None.
            return folder instanceof Folder ? folder.getPermission()
                    : AccessPermission.None;
        }
    }

    @Override
    public AccessPermission getPermission() {
        return permission_.getPermission();
    }

    @Override
    public java.io.File getRealFileSystemItem() {
        // The folder's local path comes from the delegate, unlike VfsRanFile, which queries the
        // database.
        return syncDelegate_.getRealFileSystemItem();
    }

    @Override
    public VfsItemSynchronizationSettings getSynchronizationSettings() {
        return syncDelegate_.getSynchronizationSettings();
    }

    @Override
    public List<VfsRanFile> getVfsFiles() {
        return ListUtils.castList(getFiles());
    }

    @Override
    public List<VfsRanFolder> getVfsFolders() {
        return ListUtils.castList(getFolders());
    }

    @Override
    public boolean isCached() {
        // A folder with no sync settings, or one excluded from sync, counts as cached without its
        // children being examined.
        if (getSynchronizationSettings() == null
                || isExcludedFromSynchronization())
            return true;

        List<VfsRanFile> files = this.getVfsFiles();
        if (files != null) {
            for (VfsRanFile entry : files) {
                // Deleted files, files without sync settings and excluded files are skipped; the
                // first remaining file that is not cached makes the whole folder uncached.
                if (!entry.isDeleted()) {
                    if (entry.getSynchronizationSettings() != null
                            && !entry.isExcludedFromSynchronization()) {
                        if (!entry.isCached())
                            return false;
                    }
                }
            }
        }
        // Subfolders are checked recursively, so each applies its own settings check at the top of
        // this method. Null or empty lists leave the result true. For example, a folder with two
        // synced files, one fully downloaded and one partial, returns false in the file loop
        // before any subfolder is visited.
        List<VfsRanFolder> folders = this.getVfsFolders();
        if (folders != null) {
            for (VfsRanFolder entry : folders) {
                if (!entry.isDeleted() && !entry.isCached()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isContentKnown() {
        return syncDelegate_.isContentKnown();
    }

    @Override
    public boolean isEncrypted() {
        StorageType type = DaggerInitializer.getLegacyComponent().getVirtualFileSystemManager().getStorageType(
                this.getEndpointId(), this.getAccessPointId());
        // Same rule as VfsRanFile: exclusion from sync, an unknown storage type or Encrypted
        // storage all count as encrypted.
        return syncDelegate_.isExcludedFromSynchronization() || type == null
                || type == StorageType.Encrypted;
    }

    @Override
    public boolean isExcludedFromSynchronization() {
        return syncDelegate_.isExcludedFromSynchronization();
    }

    @Override
    public boolean isFavorite() {
        return syncDelegate_.isFavorite();
    }

    @Override
    public boolean isFollowed() {
        return syncDelegate_.isFollowed();
    }

    @Override
    public boolean isItemChanged(FSItem newItem) {
        // Null or the same instance report no change. Otherwise the deleted flags are compared
        // first and then the ACLs; a non-Folder argument throws ClassCastException, and so does a
        // Folder that is not a RanFolder unless the deleted flags already differ.
        if (newItem != null && newItem != this) {
            return isDeleted() != ((Folder) newItem).isDeleted()
                    || getRanACL().compareTo(
                    ((RanFolder) newItem).getRanACL()) != 0;
        }
        return false;
    }

    @Override
    public boolean isSameAs(VfsItem anotherItem) {
        if (anotherItem instanceof VfsRanFolder) {
            return this.getLocation().equals(
                    ((VfsRanFolder) anotherItem).getLocation());
        } else if (anotherItem instanceof VfsRanAccessPoint) {
            return this.getLocation().equals(
                    ((VfsRanAccessPoint) anotherItem).getRootFolder()
                            .getLocation());
        }
        return false;
    }

    @Override
    public boolean isSameItem(FSItem anotherItem) {
        if (anotherItem instanceof RanFolder) {
            FileFolderLocation anotherLocation = ((RanFolder) anotherItem)
                    .getLocation();
            String anotherFolderName = ((RanFolder) anotherItem).getName();
            // Two folders match when they share the access point name and the folder name. The
            // virtual path is not compared, so same-named folders in different directories of one
            // access point match.
            if (getLocation().getAccessPointName().equals(
                    anotherLocation.getAccessPointName())
                    && getName().equals(anotherFolderName)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Sets the folders and files lists. Both must be given, or both must be
     * {@code null}.
     *
     * @param folders List of folders.
     * @param files   List of files.
     */
    public void setContent(List<VfsRanFolder> folders, List<VfsRanFile> files) {
        // The XOR is true exactly when one list is null and the other is not; for example, folders
        // given with files null throws IllegalArgumentException.
        if (folders != null ^ files != null) {
            throw new IllegalArgumentException(
                    "folders, files: Both, folders and files, parameters should be present"
                            + " or both should be equal to null!");
        } else {
            // Each list is copied before it is stored, so the caller's own list stays separate
            // from the folder's.
            setFolders(folders != null ? convertFoldersList(folders) : null);
            setFiles(files != null ? convertFilesList(files) : null);
        }
    }

    @Override
    public void setFavorite(boolean favorite) {
        syncDelegate_.setFavorite(favorite);

    }

    @Override
    public void setFollowed(boolean followed) {
        syncDelegate_.setFollowed(followed);
    }

    @Override
    public void setHighlightedName(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSynchronizationSettingsSetDirectly(boolean setDirectly) {
        syncDelegate_.setSynchronizationSettingsSetDirectly(setDirectly);
    }
}
