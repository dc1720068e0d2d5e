/*
 * Contract for building a loading item from an access point, a location, priority and force flags,
 * and a listener; implementers must also be a BaseLoadingListener of BaseLoadingItem.
 */
package com.fenbeza.android.download.ran.interfaces;

import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.baseloader.listener.BaseLoadingListener;
import com.fenbeza.android.webapi.models.FileFolderLocation;

public interface RanLoadingItemFactory extends BaseLoadingListener<BaseLoadingItem> {
    public BaseLoadingItem createItem(
            final int accessPointId,
            final FileFolderLocation location,
            final boolean prioritized,
            final boolean force,
            final BaseLoadingItem.ItemListener listener);
}
