/*
 * Builds info dialogs for file system items, packing their data into fragment arguments. The file
 * dialog gets only the serialized item. The folder dialog also gets its access point id, virtual
 * path, display name, favourite flag and a PNG rendering of its thumbnail, and receives the item
 * directly through setItem as well.
 */
package com.fenbeza.android.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

public class DialogFactory {

    private final DataViewHelper dataViewHelper;

    /**
     * The helper is used only to convert folder thumbnails.
     */
    public DialogFactory(DataViewHelper dataViewHelper) {
        this.dataViewHelper = dataViewHelper;
    }

    public FileInfoDialog createFileInfoDialog(VfsRealItem item) {
        FileInfoDialog dialog = new FileInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable("DIALOG_FILE", item);
        dialog.setArguments(args);
        return dialog;
    }

    public FolderInfoDialog createFolderInfoDialog(String name, VfsRealItem item,
                                                   Drawable folderThumb) {
        final FolderInfoDialog dialog = new FolderInfoDialog();
        Bundle args = new Bundle();
        // The drawable is turned into PNG bytes because a Bundle cannot hold a Drawable.
        byte[] thumbImageData = dataViewHelper.drawableToPng(folderThumb);
        final boolean isFavorite = item.isFavorite();
        final long accessPointId = item.getAccessPointId();
        final String virtualPath = item.getVirtualPath();
        args.putLong("dialog folder syncpoint id", accessPointId);
        args.putString("dialog folder path", virtualPath);
        args.putString("dialog folder name", name);
        args.putByteArray("dialog folder image", thumbImageData);
        args.putBoolean("dialog folder is favorite", isFavorite);
        // The item travels as a Serializable too, so the folder size can be loaded after recreation.
        args.putSerializable("dialog folder item", item);
        dialog.setArguments(args);
        dialog.setItem(item);
        return dialog;
    }
}
