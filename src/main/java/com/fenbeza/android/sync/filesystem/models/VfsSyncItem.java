/*
 * Stands for a database sync record with no API item behind it. It holds only the favorite and
 * followed flags, the synchronization settings, and the content-known and excluded flags. Every
 * other VfsRealItem query gets a neutral value of 0, false or null. Only favorite and followed can
 * change after construction. equals and hashCode both use exactly these five fields, so changing
 * either flag also changes the hash code.
 */
package com.fenbeza.android.sync.filesystem.models;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.FSItem;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Special item represents database records without linked api item.
 */
public class VfsSyncItem implements VfsRealItem {


    private static final long serialVersionUID = 6740108090380480855L;
    private boolean isFavorite_;
    private boolean isFollowed_;
    private final VfsItemSynchronizationSettings synchronizationSettings_;
    private final boolean isExcludedFromSynchronization_;
    private final boolean isContentKnown_;

    /**
     * The parameter order puts isContentKnown before isExcludedFromSynchronization, which differs
     * from the field order; swapping the two booleans at a call site compiles without error.
     */
    public VfsSyncItem(boolean isFavorite, boolean isFollowed, VfsItemSynchronizationSettings synchronizationSettings, boolean isContentKnown, boolean isExcludedFromSynchronization) {
        isFavorite_ = isFavorite;
        isFollowed_ = isFollowed;
        synchronizationSettings_ = synchronizationSettings;
        isExcludedFromSynchronization_ = isExcludedFromSynchronization;
        isContentKnown_ = isContentKnown;
    }

    /**
     * Being final, it cannot be overridden, so instanceof-based equality stays symmetric. Settings
     * are compared with Objects.equals, so two null settings count as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof VfsSyncItem)) return false;

        VfsSyncItem syncItem = (VfsSyncItem) obj;

        return isFavorite_ == syncItem.isFavorite_ &&
                isFollowed_ == syncItem.isFollowed_ &&
                isExcludedFromSynchronization_ == syncItem.isExcludedFromSynchronization_ &&
                isContentKnown_ == syncItem.isContentKnown_ &&
                Objects.equals(synchronizationSettings_, syncItem.synchronizationSettings_);
    }

    /**
     * Access point and endpoint ids are 0 because the record is not tied to an API location.
     */
    @Override
    public long getAccessPointId() {
        return 0;
    }

    @Override
    public int getEndpointId() {
        return 0;
    }

    @Override
    public FileFolderLocation getLocation() {
        return null;
    }

    /**
     * Delegates to getName, which returns null here, so the highlighted name is also null.
     */
    @Override
    public String getHighlightedName() {
       return getName();
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public boolean isLocalOnly() {
        return false;
    }

    @Override
    public String getVirtualPath() {
        return null;
    }

    @Override
    public boolean isFavorite() {
        return isFavorite_;
    }

    @Override
    public boolean isFollowed() {
        return isFollowed_;
    }

    @Override
    public void setFavorite(boolean favorite) {
        isFavorite_ = favorite;
    }

    @Override
    public void setFollowed(boolean isFollowed) {
        isFollowed_ = isFollowed;
    }

    @Override
    public AccessPermission getPermission() {
        return null;
    }

    @Override
    public AccessPermission getParentFolderPermission() {
        return null;
    }

    /**
     * Returns false even when other is this same instance, so no two sync items ever count as the
     * same through this check.
     */
    @Override
    public boolean isSameAs(VfsItem other) {
        return false;
    }

    @Override
    public boolean isSameItem(FSItem item) {
        return false;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public List<? extends VfsRealItem> getVfsFiles() {
        return null;
    }

    @Override
    public List<? extends VfsRealItem> getVfsFolders() {
        return null;
    }

    @Override
    public File getRealFileSystemItem() {
        return null;
    }

    @Override
    public VfsItemSynchronizationSettings getSynchronizationSettings() {
        return synchronizationSettings_;
    }

    @Override
    public boolean isModifiedLocally() {
        return false;
    }

    @Override
    public boolean isExcludedFromSynchronization() {
        return isExcludedFromSynchronization_;
    }

    @Override
    public void updateContentFromDb(int endpointId) {
        // have no FS counterpart. Do nothing.
    }

    @Override
    public void setSynchronizationSettingsSetDirectly(boolean synchronizationSettingsSetDirectly) {
        // do nothing. It's not valid for syncItems
    }

    @Override
    public boolean isItemChanged(FSItem item) {
        return false;
    }

    /**
     * Unlike the other setters, which store or ignore their value, this one throws; code holding a
     * VfsRealItem must not call it on this type.
     */
    @Override
    public void setHighlightedName(String filterName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isContentKnown() {
        return isContentKnown_;
    }

    @Override
    public String getObjectDescription() {
        return null;
    }

    @Override
    public boolean isCorrespondFilter(int filter) {
        return false;
    }

    /**
     * Uses the same five fields as equals. For example, with all flags false and null settings: 17
     * becomes 527, 16337, 506447, 15699857 and finally 486695567. With only isFavorite_ true, the
     * first step gives 528, and the result is 487619088.
     */
    @Override
    public final int hashCode() {
        int result = 17;

        result = 31 * result + (isFavorite_ ? 1 : 0);
        result = 31 * result + (isFollowed_ ? 1 : 0);
        result = 31 * result + (synchronizationSettings_ != null ? synchronizationSettings_.hashCode() : 0);
        result = 31 * result + (isExcludedFromSynchronization_ ? 1 : 0);
        result = 31 * result + (isContentKnown_ ? 1 : 0);

        return result;
    }
}
