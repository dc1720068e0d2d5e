/*
 * Declares how to build a BaseLoadingItem that uploads one URI to a FileFolderLocation; an
 * implementation also serves as a BaseLoadingListener for the items it makes.
 */
package com.fenbeza.android.uploader.factory;

import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.baseloader.listener.BaseLoadingListener;
import com.fenbeza.android.sync.UploadUriContainer;
import com.fenbeza.android.webapi.models.FileFolderLocation;

public interface UploadItemFactory extends BaseLoadingListener<BaseLoadingItem> {

    /**
     * Factory method to create a uploading item
     */
    BaseLoadingItem create(final UploadUriContainer uri, final int contextId, final FileFolderLocation fileFolderLocation, final BaseLoadingItem.ItemListener itemListener);
}
