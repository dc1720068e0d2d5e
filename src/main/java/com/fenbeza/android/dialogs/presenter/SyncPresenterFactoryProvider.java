package com.fenbeza.android.dialogs.presenter;

import com.fenbeza.android.webapi.helpers.ApiHelper;

import g.a.a;

/**
 * Injection factory for instances of the SyncPresenterFactory.
 */
public final class SyncPresenterFactoryProvider implements dagger.internal.e_2<SyncPresenterFactory> {

  private final a<ApiHelper> provider;

  public SyncPresenterFactoryProvider(a<ApiHelper> provider) {
    this.provider = provider;
  }

  public static SyncPresenterFactoryProvider create (a<ApiHelper> provider) {
    return new SyncPresenterFactoryProvider(provider);
  }

  public static SyncPresenterFactory newInstance(a<ApiHelper> apiHelperProvider) {
    return new SyncPresenterFactory(apiHelperProvider);
  }

  @Override
  public SyncPresenterFactory get() {
    // Builds a new SyncPresenterFactory on every get(); nothing is cached. All instances share the
    // same provider.
    return newInstance(this.provider);
  }
}
