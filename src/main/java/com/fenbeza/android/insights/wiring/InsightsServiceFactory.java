/*
 * Supplies the InsightsService from InsightsModule.createInsightsService. get() resolves the
 * endpoint manager and the repository at once. It passes the worker map as its Provider and wraps
 * the notification-manager provider in DoubleCheck.lazy, so both are built only when the service
 * first asks. The static provide method instead takes a Lazy that the caller has already made.
 */
package com.fenbeza.android.insights.wiring;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.insights.sharedlinks.BaseInsightsWorker;
import com.fenbeza.android.insights.storage.InsightRepository;
import com.fenbeza.android.notifications.InsightNotificationManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class InsightsServiceFactory implements Factory<InsightsService> {
  private final InsightsModule module;

  /**
   * Provider of the map from insight type to worker. It is passed through unresolved.
   */
  private final Provider<Map<InsightTypes, BaseInsightsWorker>> insightsProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<InsightRepository> insightStoreProvider;

  private final Provider<InsightNotificationManager> syncStatusProvider;

  public InsightsServiceFactory(InsightsModule module, Provider<Map<InsightTypes, BaseInsightsWorker>> insightsProvider, Provider<EndpointManager> endpointManagerProvider, Provider<InsightRepository> insightStoreProvider, Provider<InsightNotificationManager> syncStatusProvider) {
    this.module = module;
    this.insightsProvider = insightsProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.insightStoreProvider = insightStoreProvider;
    this.syncStatusProvider = syncStatusProvider;
  }

  @Override
  public InsightsService get() {
    // DoubleCheck.lazy calls syncStatusProvider at most once, on the Lazy's first get(), and
    // returns that same instance afterwards. A new Lazy is made on each call here, so each service
    // gets its own. checkNotNull throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(
        module.createInsightsService(insightsProvider, endpointManagerProvider.get(), insightStoreProvider.get(), DoubleCheck.lazy(syncStatusProvider)),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InsightsServiceFactory create(InsightsModule module, Provider<Map<InsightTypes, BaseInsightsWorker>> insightsProvider, Provider<EndpointManager> endpointManagerProvider, Provider<InsightRepository> insightStoreProvider, Provider<InsightNotificationManager> syncStatusProvider) {
    return new InsightsServiceFactory(module, insightsProvider, endpointManagerProvider, insightStoreProvider, syncStatusProvider);
  }

  /** Proxies {@link InsightsModule#createInsightsService(Provider insightProviders, EndpointManager endpointManager, InsightRepository store, Lazy syncStatus)}. */
  public static InsightsService provideInsightsService(InsightsModule instance, Provider<Map<InsightTypes, BaseInsightsWorker>> insightProviders, EndpointManager endpointManager, InsightRepository store, Lazy<InsightNotificationManager> syncStatus) {
    return Preconditions.checkNotNull(
        instance.createInsightsService(insightProviders, endpointManager, store, syncStatus),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
