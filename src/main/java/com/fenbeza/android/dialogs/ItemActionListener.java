/*
 * Callback receiving an item, an operation string and whether to delete the original.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

public interface ItemActionListener {
    void onItemAction(VfsRealItem item, String operation, boolean deleteOriginal);
}
