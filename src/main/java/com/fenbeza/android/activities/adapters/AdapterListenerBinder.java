/*
 * Injects a FilesFoldersDatabaseManager into an EventGroupWrapperAdapter by assigning the
 * adapter's linkAccessChecker field directly.
 */
package com.fenbeza.android.activities.adapters;

import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;

public final class AdapterListenerBinder {
    public static void bindListener(EventGroupWrapperAdapter adapter, FilesFoldersDatabaseManager filesFoldersDatabaseManager) {
        adapter.linkAccessChecker = filesFoldersDatabaseManager;
    }
}
