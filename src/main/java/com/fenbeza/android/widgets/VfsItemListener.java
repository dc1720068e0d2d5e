/*
 * Callbacks that an item view raises to its owner. They cover selection changes, showing locations
 * and access points, and actions on items and real items such as sharing, downloading, renaming,
 * moving, deleting, opening, and loading a thumbnail or preview into an ImageView.
 */
package com.fenbeza.android.widgets;

import android.widget.ImageView;

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.models.FileFolderLocation;

public interface VfsItemListener {
    void clearSelection();

    void selectPosition(int position);

    void restoreItem(VfsItem item);

    void showLocation(FileFolderLocation location, long callerId);

    // access point
    void setAccessPointState(VfsAccessPoint accessPoint, boolean isSelected);
    void showAccessPoint(VfsAccessPoint accessPoint);

    // item options
    void shareRealItem(VfsRealItem realItem);
    /**
     * Selection state comes as a flag here and in setAccessPointState and setItemChecked, so one
     * method handles both selecting and clearing.
     */
    void setRealItemState(VfsRealItem realItem, boolean isSelected);
    void setItemFlag(VfsItem item, boolean isFlagged);
    void selectRealItem(VfsRealItem realItem);
    void downloadRealItem(VfsRealItem realItem);
    void renameRealItem(VfsRealItem realItem);
    void moveRealItem(VfsRealItem realItem);
    void deleteRealItem(VfsRealItem realItem);
    /**
     * Both loaders take an id string and the ImageView to fill.
     */
    void loadThumbnail(String id, VfsRealItem item, ImageView thumbnail);
    void loadPreview(String id, VfsRealItem item, ImageView thumbnail);
    void updateItem(VfsItem item);
    void setItemChecked(VfsItem item, boolean checked);
    void deleteItem(VfsItem item);
    void openRealItem(VfsRealItem realItem);
    void warnItem(VfsItem item);
    void updateRealItem(VfsRealItem item);

}
