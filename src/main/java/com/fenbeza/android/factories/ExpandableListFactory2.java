package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.widgets.expandable3levellist.SettingsCacheSizeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExpandableListFactory2 implements Factory<SettingsCacheSizeViewModel> {
    /**
     * Builds SettingsCacheSizeViewModel via provideCachedListAdapter from instances that are
     * already resolved. A null from the module throws NullPointerException.
     */
    public static SettingsCacheSizeViewModel provideExpandableList(ViewModelModule module, Context context, CacheManager cacheManager, DataViewHelper dataViewHelper) {
                SettingsCacheSizeViewModel provideCachedListAdapter = module.provideCachedListAdapter(context, cacheManager, dataViewHelper);
                Preconditions.checkNotNull(provideCachedListAdapter, "Cannot return null from a non-@Nullable @Provides method");
                return provideCachedListAdapter;
    }
}
