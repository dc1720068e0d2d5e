/*
 * Supplies the remote-insights worker from InsightsModule.createRemoteInsights, a
 * SharedLinksInsightsWorker with the base module. get() resolves the context, endpoint manager,
 * shared-link cache and insight repository from their providers, in that order, on every call.
 * provideRemoteInsights does the same with values already resolved.
 */
package com.fenbeza.android.insights.wiring;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.sharedlinks.BaseInsightsWorker;
import com.fenbeza.android.insights.storage.InsightRepository;
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteInsightsFactory implements Factory<BaseInsightsWorker> {
  private final InsightsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * Provider of the shared-link cache, which the module receives as its syncSettings argument.
   */
  private final Provider<SharedLinkInMemoryCache> syncSettingsProvider;

  private final Provider<InsightRepository> insightStoreProvider;

  public RemoteInsightsFactory(InsightsModule module, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<SharedLinkInMemoryCache> syncSettingsProvider, Provider<InsightRepository> insightStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.syncSettingsProvider = syncSettingsProvider;
    this.insightStoreProvider = insightStoreProvider;
  }

  @Override
  public BaseInsightsWorker get() {
    // Every provider is called again on each get(). checkNotNull throws NullPointerException with
    // this message if the module returns null.
    return Preconditions.checkNotNull(
        module.createRemoteInsights(contextProvider.get(), endpointManagerProvider.get(), syncSettingsProvider.get(), insightStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and providers; nothing is resolved until get().
   */
  public static RemoteInsightsFactory create(InsightsModule module, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<SharedLinkInMemoryCache> syncSettingsProvider, Provider<InsightRepository> insightStoreProvider) {
    return new RemoteInsightsFactory(module, contextProvider, endpointManagerProvider, syncSettingsProvider, insightStoreProvider);
  }

  /** Proxies {@link InsightsModule#createRemoteInsights(Context context, EndpointManager endpointManager, SharedLinkInMemoryCache syncSettings, InsightRepository store)}. */
  public static BaseInsightsWorker provideRemoteInsights(InsightsModule instance, Context context, EndpointManager endpointManager, SharedLinkInMemoryCache syncSettings, InsightRepository store) {
    return Preconditions.checkNotNull(
        instance.createRemoteInsights(context, endpointManager, syncSettings, store),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
