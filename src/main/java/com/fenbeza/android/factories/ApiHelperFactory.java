/*
 * Builds an ApiHelper on each get() call by resolving a Context and an MdmManager from their
 * providers. It hands them to AppModule.provideApiHelper together with a deferred EndpointManager.
 * The static create method builds the factory, and the static provideApiHelper method runs the
 * same null-checked module call directly.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiHelperFactory implements Factory<ApiHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<MdmManager> settingsProvider;

  public ApiHelperFactory(AppModule module, Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider, Provider<MdmManager> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ApiHelper get() {
    // Context and MdmManager are resolved right away. The EndpointManager provider is wrapped in
    // DoubleCheck.lazy, so it is asked for an instance only when the module's code first calls
    // get() on the Lazy, and the Lazy then keeps that instance. Each call to this get() makes a
    // new Lazy.
    return provideApiHelper(module, contextProvider.get(), DoubleCheck.lazy(endpointManagerProvider), settingsProvider.get());
  }

  public static ApiHelperFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider, Provider<MdmManager> settingsProvider) {
    return new ApiHelperFactory(module, contextProvider, endpointManagerProvider, settingsProvider);
  }

  public static ApiHelper provideApiHelper(AppModule instance, Context p0, Lazy<EndpointManager> p1,
      MdmManager p2) {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // caller.
    return Preconditions.checkNotNull(instance.provideApiHelper(p0, p1, p2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
