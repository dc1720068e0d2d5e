package com.fenbeza.android.factories;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.utils.MainHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EndpointFactory implements Factory<EndpointSwitcher> {
  
  /**
   * Forwards to provideEndpointRouter. A null result from the module throws NullPointerException
   * here instead of being injected.
   */
  public static EndpointSwitcher proxyProvideEndpoint(AppModule android, EndpointManager manager, OnlineStateManager preferences, LogoutMaker logout, MainHandler handler) {
    return Preconditions.checkNotNull(android.provideEndpointRouter(manager, preferences, logout, handler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
