/*
 * Supplies a SyncPresenterFactory from ProviderModule by passing the ApiHelper provider itself
 * rather than an ApiHelper. As a result, building this factory resolves no ApiHelper here.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncPresenterFactoryFactory implements Factory<SyncPresenterFactory> {
  private final ProviderModule module;

  private final Provider<ApiHelper> webApiHelperProvider;

  public SyncPresenterFactoryFactory(ProviderModule module, Provider<ApiHelper> webApiHelperProvider) {
    this.module = module;
    this.webApiHelperProvider = webApiHelperProvider;
  }

  @Override
  public SyncPresenterFactory get() {
    // The provider reaches the module unresolved. Any ApiHelper lookup happens only where the
    // module, or the object it returns, calls get() on it.
    return provideSyncPresenterFactory(module, webApiHelperProvider);
  }

  public static SyncPresenterFactoryFactory create(ProviderModule module,
      Provider<ApiHelper> webApiHelperProvider) {
    return new SyncPresenterFactoryFactory(module, webApiHelperProvider);
  }

  public static SyncPresenterFactory provideSyncPresenterFactory(ProviderModule instance,
      Provider<ApiHelper> p0) {
    return Preconditions.checkNotNull(instance.provideSyncPresenterFactory(p0), "Cannot return null from a non-@Nullable @Provides method");
  }
}
