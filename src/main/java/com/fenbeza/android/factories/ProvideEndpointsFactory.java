/*
 * Supplies the endpoints-package EndpointFactory from ProviderModule. get() passes five providers
 * straight through and adapts the EndpointManager provider with ProviderOfLazy.create into a
 * provider of Lazy values, so the module's code receives deferred access to EndpointManager
 * instead of an instance. The static provide method calls module.provideEndpointFactory and turns
 * a null result into a NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.ConnectorRequestFactory;
import com.fenbeza.android.webapi.SharePointRequestFactory;
import com.fenbeza.android.webapi.WebApiManager;

import dagger.Lazy;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ProviderOfLazy;
import javax.inject.Provider;

public final class ProvideEndpointsFactory implements Factory<EndpointFactory> {
  private final ProviderModule module;

  private final Provider<WebApiManager> webApiProvider;

  private final Provider<MixPanelManager> mixPanelProvider;

  /**
   * Stored as a plain Provider<EndpointManager>; the conversion to Provider<Lazy<EndpointManager>>
   * happens in get(), not here.
   */
  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<MainHandler> userProvider;

  private final Provider<ConnectorRequestFactory> tokenProvider;

  private final Provider<SharePointRequestFactory> settingsProvider;

  public ProvideEndpointsFactory(ProviderModule module, Provider<WebApiManager> webApiProvider,
      Provider<MixPanelManager> mixPanelProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<MainHandler> userProvider,
      Provider<ConnectorRequestFactory> tokenProvider,
      Provider<SharePointRequestFactory> settingsProvider) {
    this.module = module;
    this.webApiProvider = webApiProvider;
    this.mixPanelProvider = mixPanelProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.userProvider = userProvider;
    this.tokenProvider = tokenProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public EndpointFactory get() {
    // ProviderOfLazy.create makes a new adapter on each call; each get() on that adapter returns a
    // Lazy over endpointManagerProvider, which asks the provider at most once, when first read.
    return provideEndpointFactory(module, webApiProvider, mixPanelProvider, ProviderOfLazy.create(endpointManagerProvider), userProvider, tokenProvider, settingsProvider);
  }

  public static ProvideEndpointsFactory create(ProviderModule module,
      Provider<WebApiManager> webApiProvider,
      Provider<MixPanelManager> mixPanelProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<MainHandler> userProvider,
      Provider<ConnectorRequestFactory> tokenProvider,
      Provider<SharePointRequestFactory> settingsProvider) {
    return new ProvideEndpointsFactory(module, webApiProvider, mixPanelProvider, endpointManagerProvider, userProvider, tokenProvider, settingsProvider);
  }

  /**
   * The EndpointManager parameter is already Provider<Lazy<EndpointManager>>, so a direct caller
   * must wrap a plain provider itself, as get() does with ProviderOfLazy.create.
   */
  public static EndpointFactory provideEndpointFactory(ProviderModule module,
      Provider<WebApiManager> webApiProvider, Provider<MixPanelManager> mixPanelProvider,
      Provider<Lazy<EndpointManager>> endpointManagerProvider, Provider<MainHandler>
      userProvider, Provider<ConnectorRequestFactory> tokenProvider,
      Provider<SharePointRequestFactory> settingsProvider) {
    return Preconditions.checkNotNull(module.provideEndpointFactory(webApiProvider, mixPanelProvider, endpointManagerProvider, userProvider, tokenProvider, settingsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
