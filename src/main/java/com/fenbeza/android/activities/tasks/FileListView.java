/*
 * Operations a file list screen offers to the tasks working for it: showing a dialog, reacting
 * when data has loaded, saving a copy of an item, and opening one item, several items or access
 * points relative to the current NavigationEntry. Each open method reports a boolean back to its
 * caller.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

import java.util.List;

public interface FileListView {

    void showDialog(BaseAccessPointListTask dialog);

    void onDataLoaded();

    void saveCopy(
            final VfsRealItem item,
            final NavigationEntry currentFolderEntry,
            final String currentPath
    );

    boolean openItem(
            final VfsRealItem item,
            final NavigationEntry currentFolderEntry,
            final boolean openFile
    );

    boolean openItems(
            final int actionId, final List<VfsItem> vfsItems,
            final NavigationEntry currentFolderEntry,
            final boolean viewStartFile
    );

    boolean openAccessPoints(
            final int actionId, final List<VfsAccessPoint> vfsItems,
            final NavigationEntry currentFolderEntry,
            final boolean viewStartFile
    );
}
