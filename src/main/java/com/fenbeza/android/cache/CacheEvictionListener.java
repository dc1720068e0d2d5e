/*
 * Callback that receives a batch of cache items evicted together.
 */
package com.fenbeza.android.cache;

import java.util.List;

public interface CacheEvictionListener
{
    void onEvicted(List<CacheItem> evicted);
}
