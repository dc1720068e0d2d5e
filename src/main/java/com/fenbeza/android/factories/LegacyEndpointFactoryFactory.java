/*
 * Supplies a LegacyEndpointFactory from ProviderModule by passing five providers, for
 * WebApiManager, MixPanelManager, MainHandler, FenbezaRequestFactory and AuthSession, to
 * module.provideLegacyEndpointFactory without calling any of them. Obtaining these dependencies is
 * left to the module's code, so building the endpoint factory obtains none of them. A null module
 * result becomes a NullPointerException, and nothing is cached between get() calls.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.endpoints.LegacyEndpointFactory;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.FenbezaRequestFactory;
import com.fenbeza.android.webapi.WebApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LegacyEndpointFactoryFactory implements Factory<LegacyEndpointFactory> {
  private final ProviderModule module;

  private final Provider<WebApiManager> webApiManagerProvider;

  private final Provider<MixPanelManager> mixPanelManagerProvider;

  private final Provider<MainHandler> mainHandlerProvider;

  private final Provider<FenbezaRequestFactory> fenbezaRequestFactoryProvider;

  private final Provider<AuthSession> authSessionProvider;

  /**
   * Keeps the module and the five providers as given, with no null checks, so a null module only
   * fails when get() calls into it.
   */
  public LegacyEndpointFactoryFactory(ProviderModule module,
      Provider<WebApiManager> webApiManagerProvider,
      Provider<MixPanelManager> mixPanelManagerProvider,
      Provider<MainHandler> mainHandlerProvider,
      Provider<FenbezaRequestFactory> fenbezaRequestFactoryProvider,
      Provider<AuthSession> authSessionProvider) {
    this.module = module;
    this.webApiManagerProvider = webApiManagerProvider;
    this.mixPanelManagerProvider = mixPanelManagerProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.fenbezaRequestFactoryProvider = fenbezaRequestFactoryProvider;
    this.authSessionProvider = authSessionProvider;
  }

  @Override
  public LegacyEndpointFactory get() {
    // The stored provider objects themselves are passed, the same ones on every call, so every
    // LegacyEndpointFactory returned shares them.
    return provideLegacyEndpointFactory(module, webApiManagerProvider, mixPanelManagerProvider, mainHandlerProvider, fenbezaRequestFactoryProvider, authSessionProvider);
  }

  public static LegacyEndpointFactoryFactory create(ProviderModule module,
      Provider<WebApiManager> webApiManagerProvider,
      Provider<MixPanelManager> mixPanelManagerProvider,
      Provider<MainHandler> mainHandlerProvider,
      Provider<FenbezaRequestFactory> fenbezaRequestFactoryProvider,
      Provider<AuthSession> authSessionProvider) {
    // Builds the factory only; no provider is called.
    return new LegacyEndpointFactoryFactory(module, webApiManagerProvider, mixPanelManagerProvider, mainHandlerProvider, fenbezaRequestFactoryProvider, authSessionProvider);
  }

  public static LegacyEndpointFactory provideLegacyEndpointFactory(ProviderModule module,
      Provider<WebApiManager> webApiManagerProvider,
      Provider<MixPanelManager> mixPanelManagerProvider,
      Provider<MainHandler> mainHandlerProvider,
      Provider<FenbezaRequestFactory> fenbezaRequestFactoryProvider,
      Provider<AuthSession> authSessionProvider) {
    // Order matches the fields without the module; checkNotNull hands back the module's value when
    // it is non-null.
    return Preconditions.checkNotNull(module.provideLegacyEndpointFactory(webApiManagerProvider, mixPanelManagerProvider, mainHandlerProvider, fenbezaRequestFactoryProvider, authSessionProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
