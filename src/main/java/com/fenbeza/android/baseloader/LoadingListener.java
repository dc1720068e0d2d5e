/*
 * Receives notice that loading of one item has finished.
 */
package com.fenbeza.android.baseloader;

public interface LoadingListener {
    void onLoadingItemDone(BaseLoadingItem item);
}
