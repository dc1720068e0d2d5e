package com.fenbeza.android.baseloader.listener;

import com.fenbeza.android.baseloader.BaseLoadingItem;

/**
 * Callback interface for loading items
 */
public interface BaseLoadingListener<T extends BaseLoadingItem> {
  /**
   * Pauses a queued item.
   *
   * @param item    - the item to pause
   */
  void pauseItem(T item);


  /**
   * Each takes a single queued item and returns false when the item is not queued.
   */
  boolean removeItem(T item);

  boolean resumeItem(T item);

  boolean cancelItem(T item);

  /**
   * Cancels and drops every queued item.
   */
  void cancelAll();
}
