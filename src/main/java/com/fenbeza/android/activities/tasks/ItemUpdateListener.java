/*
 * Called with an updated item and whether it is a folder.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

public interface ItemUpdateListener {
    void onItemUpdated(final boolean isFolder, final VfsRealItem item);
}
