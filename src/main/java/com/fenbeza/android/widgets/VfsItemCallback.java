package com.fenbeza.android.widgets;

import com.fenbeza.android.sync.filesystem.models.VfsItem;

/**
 * An interface for callback from item view containing virtual file system item views.
 */
public interface VfsItemCallback {
    /**
     * Called when any action with given VFS item is required.
     * @param item Item for action.
     */
    void onItemAction(VfsItem item);
}
