/*
 * Supplies a GlobalEndpointFactory from ProviderModule.provideGlobalEndpointFactory, handing it
 * the WebApiManager and UnsupportedRequestFactory providers themselves rather than resolved
 * instances.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.GlobalEndpointFactory;
import com.fenbeza.android.webapi.UnsupportedRequestFactory;
import com.fenbeza.android.webapi.WebApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GlobalEndpointFactoryFactory implements Factory<GlobalEndpointFactory> {
  private final ProviderModule module;

  private final Provider<WebApiManager> webApiManagerProvider;

  private final Provider<UnsupportedRequestFactory> unsupportedRequestFactoryProvider;

  public GlobalEndpointFactoryFactory(
      ProviderModule module,
      Provider<WebApiManager> webApiManagerProvider,
      Provider<UnsupportedRequestFactory> unsupportedRequestFactoryProvider) {
    this.module = module;
    this.webApiManagerProvider = webApiManagerProvider;
    this.unsupportedRequestFactoryProvider = unsupportedRequestFactoryProvider;
  }

  public static GlobalEndpointFactoryFactory create(
      ProviderModule module,
      Provider<WebApiManager> webApiManagerProvider,
      Provider<UnsupportedRequestFactory> unsupportedRequestFactoryProvider) {
    return new GlobalEndpointFactoryFactory(module, webApiManagerProvider, unsupportedRequestFactoryProvider);
  }

  /**
   * Unlike the view model factories, this proxy takes Provider arguments, so neither dependency is
   * resolved by this class. When and how often get() is called on them is left to the module
   * method.
   */
  public static GlobalEndpointFactory proxyProvideEndpoint(
      ProviderModule instance,
      Provider<WebApiManager> webApiManagerProvider,
      Provider<UnsupportedRequestFactory> unsupportedRequestFactoryProvider) {
    return Preconditions.checkNotNull(instance.provideGlobalEndpointFactory(webApiManagerProvider, unsupportedRequestFactoryProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GlobalEndpointFactory get() {
    // Each call asks the module again and passes the same two stored provider objects. A null
    // result throws NullPointerException through checkNotNull.
    return proxyProvideEndpoint(module, webApiManagerProvider, unsupportedRequestFactoryProvider);
  }
}
