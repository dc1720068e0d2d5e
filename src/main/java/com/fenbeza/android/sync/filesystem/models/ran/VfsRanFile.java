/*
 * Models a remote file that the virtual file system tracks, pairing the server-side fields
 * inherited from RanFile with checks against a local file on disk. Favorite, followed,
 * synchronization-settings and content-known state live in the injected sync delegate, and the
 * matching getters and setters forward to it. The local copy is found by looking up the access
 * point in the VFS database and asking the local file manager for the encrypted path; isCached and
 * isModifiedLocally both build on that lookup. Folder-only operations throw
 * UnsupportedOperationException because a file holds no children.
 */
package com.fenbeza.android.sync.filesystem.models.ran;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.filesystem.database.accesspoint.ran.RanAccessPointSelectRequest;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint.StorageType;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.webapi.models.FSItem;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanFile;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;

import java.io.File;
import java.util.List;

public class VfsRanFile extends RanFile implements VfsRealItem {

    private static final long serialVersionUID = 5577172501752121810L;
    /**
     * Holds per-item sync state and is never reassigned; each delegating method dereferences it,
     * so a null delegate makes those calls throw NullPointerException.
     */
    private final VfsSyncItem syncDelegate_;

    public VfsRanFile(FileFolderLocation location, long serverModifiedTime,
                      long serverLength, VfsSyncItem syncDelegate, RanACL acl) {
        // The ACL is wrapped in a RanPermissionInfo, which getPermission later reads through
        // permission_.
        super(location, serverModifiedTime, serverLength, false,
                new RanPermissionInfo(acl));
        syncDelegate_ = syncDelegate;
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
        // An item at the connector root has no parent folder in the connector path, so the access
        // point's own permission is used instead.
        if (location_.getVirtualPath().equals(
                VirtualPathHelper.getRootPath(PathType.ConnectorPath))) {
            return DaggerInitializer.getLegacyComponent().getAccessPointManager()
                    .getAccessPoint(getEndpointId(), getAccessPointId())
                    .getAccessPoint().getPermission();
        } else {
            // Index 0 is used as the parent path and index 1 as the name; that pair is then looked
            // up as an item in the files/folders database.
            String[] path = VirtualPathHelper.splitPath(this.getVirtualPath(),
                    PathType.ConnectorPath);
            String parentFolderPath = path[0];
            String folderName = path[1];
            VfsRealItem folder = DaggerInitializer.getLegacyComponent().getFilesFoldersDatabaseManager().findItemByName(
                    getEndpointId(), getAccessPointId(), parentFolderPath,
                    folderName);
            // A missing item, or one that is not a VfsRanFolder, gives AccessPermission.None.
            return folder instanceof VfsRanFolder ? folder.getPermission()
                    : AccessPermission.None;
        }
    }

    @Override
    public AccessPermission getPermission() {
        return permission_.getPermission();
    }

    @Override
    public java.io.File getRealFileSystemItem() {
        SQLiteDatabase db = VfsDatabase.getInstance().getDatabase();
        // Resolves the access point by endpoint and id to get its current name, which the
        // encrypted-file path is built from.
        RanAccessPointSelectRequest apReq = new RanAccessPointSelectRequest(getEndpointId(),
                getAccessPointId());
        VfsAccessPoint accessPoint = apReq.execute(db);
        return DaggerInitializer.getLegacyComponent().getLocalFileManager().getEncryptedFileByPath(getEndpointId(),
                accessPoint.getAccessPoint().getName(), this.getVirtualPath(), getName());
    }

    @Override
    public VfsItemSynchronizationSettings getSynchronizationSettings() {
        return syncDelegate_.getSynchronizationSettings();
    }

    @Override
    public List<? extends VfsRealItem> getVfsFiles() {
        throw new UnsupportedOperationException(
                "VfsFenbezaFile object cannot contain files!");
    }

    @Override
    public List<? extends VfsRealItem> getVfsFolders() {
        throw new UnsupportedOperationException(
                "VfsFenbezaFile object cannot contain folders!");
    }

    @Override
    public boolean isCached() {
        java.io.File item = getRealFileSystemItem();
        // Cached means an existing regular file whose size equals the server size; for example, a
        // 1000-byte server file with a 600-byte partial download is not cached.
        return FileUtils.INSTANCE.fileExists(item) && item.isFile() && item.length() == getServerLength();
    }

    @Override
    public boolean isContentKnown() {
        return syncDelegate_.isContentKnown();
    }

    @Override
    public boolean isEncrypted() {
        StorageType type = DaggerInitializer.getLegacyComponent().getVirtualFileSystemManager().getStorageType(
                this.getEndpointId(), this.getAccessPointId());
        // Counted as encrypted when the item is excluded from sync, when the storage type is
        // unknown (null), or when the access point's storage is Encrypted.
        return syncDelegate_.isExcludedFromSynchronization() || type == null || type == StorageType.Encrypted;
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
        // Null and the same instance report no change; any other item is cast to RanFile, so an
        // argument of another type throws ClassCastException.
        if (newItem != null && newItem != this) {
            // A difference in modified time, length, deleted flag or ACL (compareTo non-zero)
            // marks the item as changed.
            return getServerModifiedTime() != ((RanFile) newItem)
                    .getServerModifiedTime()
                    || getServerLength() != ((RanFile) newItem)
                    .getServerLength()
                    || ((RanFile) newItem).isDeleted() != isDeleted()
                    || getRanACL()
                    .compareTo(
                            ((RanFile) newItem).getRanACL()) != 0;
        }
        return false;
    }

    @Override
    public boolean isModifiedLocally() {
        java.io.File item = getRealFileSystemItem();
        // Reports a local edit when the file exists and either its timestamp or its size differs
        // from the local values this item returns.
        return FileUtils.INSTANCE.fileExists(item) && (getLocalModifiedTime() != item.lastModified() || getLocalLength() != item.length());
    }

    @Override
    public boolean isSameAs(VfsItem anotherItem) {
        // Identity here is the full location, whereas isSameItem compares names only.
        if (anotherItem instanceof VfsRanFile) {
            return this.getLocation().equals(
                    ((VfsRanFile) anotherItem).getLocation());
        }
        return false;
    }

    @Override
    public boolean isSameItem(FSItem anotherItem) {
        // Matches any RanFile with an equal name, whatever its path or access point.
        if (anotherItem instanceof RanFile) {
            String anotherFileName = ((RanFile) anotherItem).getName();
            return getName().equals(anotherFileName);
        } else {
            return false;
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

    @Override
    public void updateContentFromDb(int version) {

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
    public boolean isReadOnly() {
        return false;
    }

    private long getLocalModifiedTime() {
        return 0;
    }

    public long getLocalLength() {
        return 0;
    }
}
