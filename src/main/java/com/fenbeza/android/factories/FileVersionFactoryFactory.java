/*
 * Adapts ProviderModule.provideFileVersionFactory to Dagger's Factory interface and, unlike the
 * other factories here that take inputs, resolves none of them itself.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.webapi.models.syncp.FileVersionFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FileVersionFactoryFactory implements Factory<FileVersionFactory> {
  private final ProviderModule module;

  private final Provider<DataViewHelper> dataViewProvider;

  public FileVersionFactoryFactory(ProviderModule module, Provider<DataViewHelper> dataViewProvider) {
    this.module = module;
    this.dataViewProvider = dataViewProvider;
  }

  @Override
  public FileVersionFactory get() {
    // dataViewProvider.get() is not called here, so this method creates no DataViewHelper.
    // Whatever receives the provider decides when, and how often, to resolve it.
    return provideFileVersionFactory(module, dataViewProvider);
  }

  public static FileVersionFactory provideFileVersionFactory(ProviderModule instance,
      Provider<DataViewHelper> dataViewProvider) {
    return Preconditions.checkNotNull(instance.provideFileVersionFactory(dataViewProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
