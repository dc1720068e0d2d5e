/*
 * Hands the EndpointManager from its provider to the AppModule and returns the LogoutManager built
 * from it. Nothing is cached, so each get() asks the module again.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.endpoints.EndpointManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LogoutManager from AppModule.provideLogoutManager, which needs only the endpoint manager.
 */
public final class LogoutManagerFactory implements Factory<LogoutManager> {
  private final AppModule module;

  private final Provider<EndpointManager> endpointManagerProvider;

  public LogoutManagerFactory(AppModule module,
      Provider<EndpointManager> endpointManagerProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
  }

  /**
   * Reads endpointManagerProvider on each call. An exception from it propagates before the module
   * is reached.
   */
  @Override
  public LogoutManager get() {
    return provideLogoutManager(module, endpointManagerProvider.get());
  }

  /**
   * Only stores the arguments; no EndpointManager is requested until get().
   */
  public static LogoutManagerFactory create(AppModule module,
      Provider<EndpointManager> endpointManagerProvider) {
    return new LogoutManagerFactory(module, endpointManagerProvider);
  }

  /**
   * A null from provideLogoutManager is turned into a NullPointerException here.
   */
  public static LogoutManager provideLogoutManager(AppModule instance,
      EndpointManager endpointManager) {
    return Preconditions.checkNotNull(instance.provideLogoutManager(endpointManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
