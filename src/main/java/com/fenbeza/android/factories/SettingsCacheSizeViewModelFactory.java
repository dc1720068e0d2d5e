/*
 * Builds a SettingsCacheSizeViewModel from a Context, a CacheManager and a DataViewHelper. get()
 * resolves the three providers and calls the static provideExpandableList. That method obtains the
 * view model from ViewModelModule.provideCachedListAdapter and turns a null result into a
 * NullPointerException.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.widgets.expandable3levellist.SettingsCacheSizeViewModel;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsCacheSizeViewModelFactory implements Factory<SettingsCacheSizeViewModel> {
  private final ViewModelModule module;
  private final Provider<Context> contextProvider;
  private final Provider<CacheManager> cacheManagerProvider;
  private final Provider<DataViewHelper> dataViewHelperProvider;

  /**
   * Keeps the providers without calling them, so the CacheManager and the other dependencies are
   * not built until get().
   */
  public SettingsCacheSizeViewModelFactory(ViewModelModule module, Provider<Context> contextProvider, Provider<CacheManager> cacheManagerProvider, Provider<DataViewHelper> dataViewHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.dataViewHelperProvider = dataViewHelperProvider;
  }

  @Override
  public SettingsCacheSizeViewModel get() {
    // A view model is requested from the module on every call; nothing here reuses an earlier one.
    return provideExpandableList(module, contextProvider.get(), cacheManagerProvider.get(), dataViewHelperProvider.get());
  }

  public static SettingsCacheSizeViewModelFactory create(ViewModelModule module, Provider<Context> contextProvider, Provider<CacheManager> cacheManagerProvider, Provider<DataViewHelper> dataViewHelperProvider) {
    return new SettingsCacheSizeViewModelFactory(module, contextProvider, cacheManagerProvider, dataViewHelperProvider);
  }

    /**
     * The static method name, the module method name and the result type all differ; the module
     * method provideCachedListAdapter is what decides which object is built.
     */
    public static SettingsCacheSizeViewModel provideExpandableList(ViewModelModule module, Context context, CacheManager cacheManager, DataViewHelper dataViewHelper) {
                SettingsCacheSizeViewModel provideCachedListAdapter = module.provideCachedListAdapter(context, cacheManager, dataViewHelper);
                Preconditions.checkNotNull(provideCachedListAdapter, "Cannot return null from a non-@Nullable @Provides method");
                return provideCachedListAdapter;
    }
}
