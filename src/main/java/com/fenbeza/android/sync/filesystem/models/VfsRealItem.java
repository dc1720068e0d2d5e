/*
 * Extends the base item contract with what a browsable entry exposes. That covers location and
 * virtual path, display and highlighted names, state flags and permissions, child file and folder
 * lists, the backing local File, and synchronization settings. Favorite, followed, highlighted
 * name and the directly-set-settings flag are writable, while the rest is read-only. Content may
 * be partial until updateContentFromDb loads it for an endpoint, which isContentKnown reports.
 */
package com.fenbeza.android.sync.filesystem.models;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.FSItem;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;
import java.util.List;

public interface VfsRealItem extends VfsItem {

	FileFolderLocation getLocation();

	String getHighlightedName();

	boolean isEncrypted();

	boolean isLocalOnly();

	String getVirtualPath();

	boolean isFavorite();

	boolean isFollowed();

	void setFavorite(boolean favorite);

	void setFollowed(boolean followed);

	AccessPermission getPermission();

	AccessPermission getParentFolderPermission();

	boolean isSameItem(FSItem item);

	boolean isReadOnly();

	boolean isDeleted();

	boolean isCached();

	String getName();

	List<? extends VfsRealItem> getVfsFiles();

	List<? extends VfsRealItem> getVfsFolders();

	File getRealFileSystemItem();

	VfsItemSynchronizationSettings getSynchronizationSettings();

	boolean isModifiedLocally();

	boolean isExcludedFromSynchronization();

	/**
	 * @return true if item contains full data, false otherwise
	 */
	boolean isContentKnown();

	/**
	 * Try to initialize item from database.
	 *
	 * @param endpointId endpoint which database should be checked.
	 */

	void updateContentFromDb(int endpointId);

	void setSynchronizationSettingsSetDirectly(boolean synchronizationSettingsSetDirectly);

	boolean isItemChanged(FSItem item);

	void setHighlightedName(String filterName);
}
