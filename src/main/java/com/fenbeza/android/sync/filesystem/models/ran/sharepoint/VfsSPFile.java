/*
 * Adapts a server-side SharePoint file record into the virtual file system. The constructor hands
 * server metadata to SPFile and keeps the locally recorded length and modification time. Follow,
 * favorite and exclusion state is read and written through a VfsSyncItem delegate. Permissions
 * come from the endpoint's file system for the parent folder. The local copy is found by loading
 * the access point from the VFS database and asking the local file manager for its path. The
 * cached and modified checks compare that file with the recorded values, and isItemChanged
 * compares this record with another server record field by field.
 */
package com.fenbeza.android.sync.filesystem.models.ran.sharepoint;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.sharepoint.accesspoint.SPAccessPointLoader;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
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
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile;

import java.io.File;
import java.util.List;

public class VfsSPFile extends SPFile implements VfsRealItem {

    private static final long serialVersionUID = -8517569440556928183L;

    public VfsSPFile(FileFolderLocation location,
                     long serverModifiedTime, long localModifiedTime,
                     long serverLength, long localLength,
                     VfsSyncItem syncDelegate,
                     RanACL ranACL,
                     boolean checkedOut,
                     String checkedOutBy,
                     boolean forceCheckout) {
        // The ACL is wrapped in a RanPermissionInfo, which getPermission later reads through
        // permission_.
        super(location, serverModifiedTime, serverLength,
                false,
                new RanPermissionInfo(ranACL), checkedOut, checkedOutBy, forceCheckout);
        syncDelegate_ = syncDelegate;
        localLength_ = localLength;
        localModifiedTime_ = localModifiedTime;
    }

    /**
     * Every sync-related getter and setter below forwards to this delegate, so those calls need it
     * to be non-null.
     */
    private final VfsSyncItem syncDelegate_;

    /**
     * Locally recorded length and modification time; -1 means unknown and is skipped by
     * isModifiedLocally.
     */
    private final long localLength_;
    private final long localModifiedTime_;

    public long getLocalLength() {
        return localLength_;
    }

    public long getLocalModifiedTime() {
        return localModifiedTime_;
    }

    @Override
    public boolean isLocalOnly() {
        return false;
    }

    @Override
    public AccessPermission getParentFolderPermission() {
        String vRootPath = location_.getVirtualPath();
        final Endpoint ep = DaggerInitializer.getLegacyComponent().getEndpointManager().getEndpoint(getEndpointId());

        // When the location's virtual path is the connector root, the access point's own
        // permission is used. Otherwise the file's virtual path is split into parent path
        // (split[0]) and parent name (split[1]) to look up the parent folder.
        if (vRootPath.equals(VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath))) {
            return ep.getFileSystem().getAccessPermission(getAccessPointId());
        } else {
            String[] split = VirtualPathHelper.splitPath(getVirtualPath(), VirtualPathHelper.PathType.ConnectorPath);
            String parentPath = split[0];
            String parentName = split[1];
            final AccessPermission permission = ep.getFileSystem().getItemAccessPermission(getAccessPointId(), parentPath, parentName);
            if (permission != null)
                return permission;
        }
        // A null permission from the lookup falls back to None.
        return AccessPermission.None;
    }

    @Override
    public AccessPermission getPermission() {
        return permission_.getPermission();
    }

    @Override
    public boolean isCorrespondFilter(int filter) {
        return true;
    }

    @Override
    public File getRealFileSystemItem() {
        // Each call runs a database query to get the access point name. isCached,
        // isModifiedLocally and getVisibleModifiedTime all reach this.
        SQLiteDatabase db = VfsDatabase.getInstance().getDatabase();
        SPAccessPointLoader query = new SPAccessPointLoader(getEndpointId(), getAccessPointId());
        VfsAccessPoint ap = query.execute(db);

        return DaggerInitializer.getLegacyComponent().getLocalFileManager().getEncryptedFileByPath(getEndpointId(), ap.getAccessPoint().getName(), getVirtualPath(), getName());
    }

    @Override
    public VfsItemSynchronizationSettings getSynchronizationSettings() {
        return syncDelegate_.getSynchronizationSettings();
    }

    @Override
    public List<? extends VfsRealItem> getVfsFiles() {
        // A file is a leaf, so asking for children throws instead of returning an empty list.
        throw new UnsupportedOperationException("VfsFenbezaFile object cannot contain files!");
    }

    @Override
    public List<? extends VfsRealItem> getVfsFolders() {
        throw new UnsupportedOperationException("VfsFenbezaFile object cannot contain folders!");
    }

    @Override
    public void updateContentFromDb(int syncVersion) {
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
        File realFileSystemItem = getRealFileSystemItem();
        // Example: a partly downloaded local file of 50 bytes against a server length of 200 is
        // reported as not cached.
        return FileUtils.INSTANCE.fileExists(realFileSystemItem) && realFileSystemItem.isFile()
                && realFileSystemItem.length() == getServerLength();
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
        // An item excluded from sync, or one whose storage type is unknown (null), counts as
        // encrypted. Only a known non-encrypted storage with sync enabled gives false.
        return syncDelegate_.isExcludedFromSynchronization()
                || st == null
                || st == VfsAccessPoint.StorageType.Encrypted;
    }

    @Override
    public boolean isReadOnly() {
        // Read-only is taken from the parent folder's permission, not from this file's own ACL.
        return getParentFolderPermission().isReadOnly();
    }

    @Override
    public boolean isModifiedLocally() {
        File f = getRealFileSystemItem();
        // Any difference in modified time or length marks a local edit, and a missing file never
        // does. As in the encrypted subclass, a -1 value is unknown and is not compared.
        return FileUtils.INSTANCE.fileExists(f)
                && ((getLocalModifiedTime() != -1 && getLocalModifiedTime() != f.lastModified())
                || (getLocalLength() != -1 && getLocalLength() != f.length()));
    }

    @Override
    public String getHighlightedName() {
        return getName();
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
        // Any FSItem with an equal location matches, whatever its concrete type.
        if (item instanceof FSItem)
            return getLocation().equals(((FSItem) item).getLocation());
        return false;
    }

    @Override
    public boolean isSameItem(FSItem item) {
        // Only names are compared, not locations, so two RanFiles with the same name in different
        // folders match.
        if (item instanceof RanFile)
            return getName().equals(((RanFile) item).getName());
        return false;
    }

    @Override
    public boolean isItemChanged(FSItem item) {
        // Null or the same instance counts as unchanged.
        if (item == null || item == this)
            return false;

        // The cast requires an SPFile; any other FSItem type throws ClassCastException.
        SPFile folder = (SPFile) item;
        // Any differing field reports a change. TextUtils.equals treats two null checkedOutBy
        // values as equal.
        return getServerModifiedTime() != folder.getServerModifiedTime()
                || getServerLength() != folder.getServerLength()
                || isDeleted() != folder.isDeleted()
                || getRanACL().compareTo(folder.getRanACL()) != 0
                || isCheckedOut() != folder.isCheckedOut()
                || isForceCheckout() != folder.isForceCheckout()
                || !TextUtils.equals(getCheckedOutBy(), folder.getCheckedOutBy());
    }

    public long getVisibleModifiedTime(){
        // Shows the local time only while isModifiedLocally holds, which costs a database query
        // and file stat per call.
        return isModifiedLocally()?getLocalModifiedTime():getServerModifiedTime();
    }
}
