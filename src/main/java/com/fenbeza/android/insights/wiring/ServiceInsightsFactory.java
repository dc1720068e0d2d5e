/*
 * Supplies the service-insights worker from InsightsModule.createServiceInsights, a
 * SharePointInsightsWorker with the base module, built from the context and the endpoint manager.
 * get() resolves both on every call, and the static provide method takes them already resolved. A
 * null from the module makes either path throw NullPointerException.
 */
package com.fenbeza.android.insights.wiring;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.sharedlinks.BaseInsightsWorker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceInsightsFactory implements Factory<BaseInsightsWorker> {
  private final InsightsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  public ServiceInsightsFactory(InsightsModule module, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
  }

  @Override
  public BaseInsightsWorker get() {
    return Preconditions.checkNotNull(
        module.createServiceInsights(contextProvider.get(), endpointManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and providers; nothing is resolved until get().
   */
  public static ServiceInsightsFactory create(InsightsModule module, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider) {
    return new ServiceInsightsFactory(module, contextProvider, endpointManagerProvider);
  }

  /** Proxies {@link InsightsModule#createServiceInsights(Context context, EndpointManager endpointManager)}. */
  public static BaseInsightsWorker provideServiceInsights(InsightsModule instance, Context context, EndpointManager endpointManager) {
    return Preconditions.checkNotNull(
        instance.createServiceInsights(context, endpointManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
