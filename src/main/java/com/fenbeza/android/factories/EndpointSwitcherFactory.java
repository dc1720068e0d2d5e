/*
 * Builds an EndpointSwitcher by resolving an EndpointManager, OnlineStateManager, LogoutMaker and
 * MainHandler from their providers and passing them to AppModule.provideEndpointRouter. All four
 * are fetched eagerly inside get(), left to right, before the module runs. The module instance is
 * held directly rather than through a Provider, so every get() calls the same module object.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.utils.MainHandler;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EndpointSwitcherFactory implements Factory<EndpointSwitcher> {
  private final AppModule android;
  private final Provider<EndpointManager> managerProvider;
  /**
   * Despite its name, this field supplies an OnlineStateManager, not a preferences object; it
   * fills the second dependency slot of provideEndpointRouter.
   */
  private final Provider<OnlineStateManager> preferencesProvider;
  private final Provider<LogoutMaker> logoutProvider;
  private final Provider<MainHandler> handlerProvider;

  public EndpointSwitcherFactory(AppModule android, Provider<EndpointManager> managerProvider, Provider<OnlineStateManager> preferencesProvider, Provider<LogoutMaker> logoutProvider, Provider<MainHandler> handlerProvider) {
    this.android = android;
    this.managerProvider = managerProvider;
    this.preferencesProvider = preferencesProvider;
    this.logoutProvider = logoutProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public EndpointSwitcher get() {
    return proxyProvideEndpoint(android, managerProvider.get(), preferencesProvider.get(), logoutProvider.get(), handlerProvider.get());
  }

  public static EndpointSwitcherFactory create(AppModule android, Provider<EndpointManager> managerProvider, Provider<OnlineStateManager> preferencesProvider, Provider<LogoutMaker> logoutProvider, Provider<MainHandler> handlerProvider) {
    return new EndpointSwitcherFactory(android, managerProvider, preferencesProvider, logoutProvider, handlerProvider);
  }

  
  /**
   * Takes resolved instances, so callers that already hold them skip the providers. A null return
   * from the module throws NullPointerException with the message.
   */
  public static EndpointSwitcher proxyProvideEndpoint(AppModule android, EndpointManager manager, OnlineStateManager preferences, LogoutMaker logout, MainHandler handler) {
    return Preconditions.checkNotNull(android.provideEndpointRouter(manager, preferences, logout, handler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
