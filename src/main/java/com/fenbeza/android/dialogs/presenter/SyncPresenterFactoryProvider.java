/*
 * get() returns a new SyncPresenterFactory on each call, built around the held Provider of
 * ApiHelper. The static methods create and newInstance make this factory and a
 * SyncPresenterFactory directly, without an instance.
 */
package com.fenbeza.android.dialogs.presenter;

import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

/**
 * Injection factory for instances of the SyncPresenterFactory.
 */
public final class SyncPresenterFactoryProvider implements dagger.internal.Factory<SyncPresenterFactory> {

  private final Provider<ApiHelper> provider;

  public SyncPresenterFactoryProvider(Provider<ApiHelper> provider) {
    this.provider = provider;
  }

  public static SyncPresenterFactoryProvider create (Provider<ApiHelper> provider) {
    return new SyncPresenterFactoryProvider(provider);
  }

  public static SyncPresenterFactory newInstance(Provider<ApiHelper> apiHelperProvider) {
    return new SyncPresenterFactory(apiHelperProvider);
  }

  @Override
  public SyncPresenterFactory get() {
    // Passes the Provider itself rather than provider.get(), so no ApiHelper is resolved until
    // createPresenter runs.
    return newInstance(this.provider);
  }
}
