/*
 * Callbacks through which a folder-browsing view reports user actions on VfsItem entries and
 * access points, plus requests to go back or close.
 */
package com.fenbeza.android.widgets;

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;

public interface FolderActionListener {
    void onItemDetailsRequested(VfsItem vfsItem);
    void onItemMenuRequested(VfsItem vfsItem);
    void onItemOpened(VfsItem vfsItem);
    void onAccessPointSelected(VfsAccessPoint vfsAccessPoint);
    void onItemSelectionChanged(VfsItem vfsItem, boolean isSelected);
    void onItemLongPressed(VfsItem vfsItem);
    void onCloseRequested();
    void onItemRenamed(VfsItem vfsItem);

    void onBackRequested();
}
