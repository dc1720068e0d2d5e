/*
 * Sets the cacheManager field of a SettingsCacheSizeSelector to the given CacheManager, from
 * outside the selector.
 */
package com.fenbeza.android.widgets;

/**
 * Assigns dependencies to a SettingsCacheSizeSelector.
 */
public final class SettingsCacheSizeInjector {

    public static void setCacheSize(SettingsCacheSizeSelector target, com.fenbeza.android.cache.CacheManager instance) {
        target.cacheManager = instance;
    }
}
