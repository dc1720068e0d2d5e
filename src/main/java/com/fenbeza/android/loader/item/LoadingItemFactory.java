/*
 * Declares a factory that builds loading items from a type, location, id, two flags and an item
 * listener, and that also listens to loading of those items.
 */
package com.fenbeza.android.loader.item;

import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.baseloader.listener.BaseLoadingListener;
import com.fenbeza.android.webapi.models.FileFolderLocation;

public interface LoadingItemFactory extends BaseLoadingListener<BaseLoadingItem> {
    BaseLoadingItem createLoadingItem(
            int type, FileFolderLocation location, long id, boolean firstFlag, boolean secondFlag,
            BaseLoadingItem.ItemListener itemListener);
}
