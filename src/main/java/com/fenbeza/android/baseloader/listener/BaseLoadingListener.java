package com.fenbeza.android.baseloader.listener;

import com.fenbeza.android.baseloader.BaseLoadingItem;

/**
 * Callback interface for loading items
 */
public interface BaseLoadingListener<T extends BaseLoadingItem> {
  /**
   * Notifies the listener that an item has been loaded
   *
   * @param item    - the item that has been loaded
   */
  void add(T item);


  /**
   * These state queries take a single item; nothing in the interface fixes how loaded, loading and
   * loadable relate.
   */
  boolean isLoaded(T item);

  boolean isLoading(T item);

  boolean canLoad(T item);

  /**
   * Cancels every queued and running item.
   */
  void cancelAll();
}
