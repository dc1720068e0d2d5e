/*
 * Adapts AppModule.provideFenbezaHttpClient to Dagger's Factory interface: it resolves the
 * HttpClientBuilderProvider, RetryHandlerProvider, OnlineStateManager, MdmManager, DeviceInfo,
 * Clock and Utility bindings in that order and passes them to the module, which must not return
 * null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.DeviceInfo;
import com.fenbeza.android.utils.HttpClientBuilderProvider;
import com.fenbeza.android.utils.RetryHandlerProvider;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.FenbezaHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds FenbezaHttpClient through AppModule.provideFenbezaHttpClient from seven dependencies. Each
 * get resolves every provider again and calls the module. The client is therefore rebuilt per call
 * unless the binding is scoped.
 */
public final class FenbezaHttpClientFactory implements Factory<FenbezaHttpClient> {
  private final AppModule module;

  /**
   * HttpClientBuilderProvider and RetryHandlerProvider are types of their own, so these fields are
   * javax.inject Providers of those provider types. get calls only the outer get, never a method
   * of the inner object.
   */
  private final Provider<HttpClientBuilderProvider> httpClientBuilderProvider;

  private final Provider<RetryHandlerProvider> retryHandlerProvider;

  private final Provider<OnlineStateManager> onlineStateManagerProvider;

  private final Provider<MdmManager> mdmManagerProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<Utility> utilityProvider;

  public FenbezaHttpClientFactory(AppModule module,
      Provider<HttpClientBuilderProvider> httpClientBuilderProvider,
      Provider<RetryHandlerProvider> retryHandlerProvider,
      Provider<OnlineStateManager> onlineStateManagerProvider,
      Provider<MdmManager> mdmManagerProvider, Provider<DeviceInfo> deviceInfoProvider,
      Provider<Clock> clockProvider, Provider<Utility> utilityProvider) {
    this.module = module;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.retryHandlerProvider = retryHandlerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.mdmManagerProvider = mdmManagerProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.clockProvider = clockProvider;
    this.utilityProvider = utilityProvider;
  }

  @Override
  public FenbezaHttpClient get() {
    // Java evaluates these arguments left to right, so if one provider throws, the later ones are
    // never called. For example, a failing MdmManager binding means DeviceInfo, Clock and Utility
    // are not resolved for that call.
    return provideFenbezaHttpClient(module, httpClientBuilderProvider.get(), retryHandlerProvider.get(), onlineStateManagerProvider.get(), mdmManagerProvider.get(), deviceInfoProvider.get(), clockProvider.get(), utilityProvider.get());
  }

  public static FenbezaHttpClientFactory create(AppModule module,
      Provider<HttpClientBuilderProvider> httpClientBuilderProvider,
      Provider<RetryHandlerProvider> retryHandlerProvider,
      Provider<OnlineStateManager> onlineStateManagerProvider,
      Provider<MdmManager> mdmManagerProvider, Provider<DeviceInfo> deviceInfoProvider,
      Provider<Clock> clockProvider, Provider<Utility> utilityProvider) {
    return new FenbezaHttpClientFactory(module, httpClientBuilderProvider, retryHandlerProvider, onlineStateManagerProvider, mdmManagerProvider, deviceInfoProvider, clockProvider, utilityProvider);
  }

  /**
   * Parameter names differ from the field names: connectivityMonitor receives the
   * OnlineStateManager, optionsStrore the MdmManager and clockUtils the Clock. Position, not name,
   * decides which value the module gets.
   */
  public static FenbezaHttpClient provideFenbezaHttpClient(AppModule instance,
      HttpClientBuilderProvider httpClientProvider, RetryHandlerProvider retryHandlerProvider,
      OnlineStateManager connectivityMonitor, MdmManager optionsStrore, DeviceInfo deviceInfo,
      Clock clockUtils, Utility utility) {
    // Dagger's Preconditions.checkNotNull turns a null client from the module into a
    // NullPointerException with this message instead of returning null to the caller.
    return Preconditions.checkNotNull(instance.provideFenbezaHttpClient(httpClientProvider, retryHandlerProvider, connectivityMonitor, optionsStrore, deviceInfo, clockUtils, utility), "Cannot return null from a non-@Nullable @Provides method");
  }
}
