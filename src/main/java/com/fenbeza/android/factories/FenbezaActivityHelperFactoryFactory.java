/*
 * Builds a FenbezaActivityHelperFactory by passing five unresolved Providers, for online state,
 * the actions queue processor, insights, sync action handling and a Utility, to
 * ProviderModule.provideFenbezaActivityHelper. get() forwards the stored Providers to the static
 * provideBaseActivity, which makes the module call and rejects a null result. No dependency is
 * built by this class itself.
 */
package com.fenbeza.android.factories;

import javax.inject.Provider;

import com.fenbeza.android.activities.base.SyncActionHandlerFactory;
import com.fenbeza.android.activities.base.FenbezaActivityHelperFactory;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.utils.Utility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies FenbezaActivityHelperFactory from ProviderModule.
 */
public final class FenbezaActivityHelperFactoryFactory implements Factory<FenbezaActivityHelperFactory> {
  private final ProviderModule module;
  private final Provider<OnlineStateManager> onlineStateProvider;
  private final Provider<ActionsQueueProcessor> queueProcessorProvider;
  private final Provider<InsightsService> insightsProvider;
  private final Provider<SyncActionHandlerFactory> actionHandlerProvider;
  private final Provider<Utility> utilityProvider;

  /**
   * Keeps the providers as given; because get() never calls them, even a null provider reaches the
   * module unchanged.
   */
  public FenbezaActivityHelperFactoryFactory(ProviderModule module, Provider<OnlineStateManager> onlineStateProvider, Provider<ActionsQueueProcessor> queueProcessorProvider, Provider<InsightsService> insightsProvider, Provider<SyncActionHandlerFactory> actionHandlerProvider, Provider<Utility> utilityProvider) {
    this.module = module;
    this.onlineStateProvider = onlineStateProvider;
    this.queueProcessorProvider = queueProcessorProvider;
    this.insightsProvider = insightsProvider;
    this.actionHandlerProvider = actionHandlerProvider;
    this.utilityProvider = utilityProvider;
  }

  @Override
  public FenbezaActivityHelperFactory get() {
    // Hands over the Provider objects, not their values, so each returned helper factory decides
    // when to resolve them and may receive a new instance on each resolve if a provider is
    // unscoped.
    return provideBaseActivity(module, onlineStateProvider, queueProcessorProvider, insightsProvider, actionHandlerProvider, utilityProvider);
  }

  public static FenbezaActivityHelperFactoryFactory create(ProviderModule module, Provider<OnlineStateManager> onlineStateProvider, Provider<ActionsQueueProcessor> queueProcessorProvider, Provider<InsightsService> insightsProvider, Provider<SyncActionHandlerFactory> actionHandlerProvider, Provider<Utility> utilityProvider) {
    return new FenbezaActivityHelperFactoryFactory(module, onlineStateProvider, queueProcessorProvider, insightsProvider, actionHandlerProvider, utilityProvider);
  }

    /**
     * Its name differs from the module method it calls, provideFenbezaActivityHelper; code that
     * calls the module directly bypasses the null check below.
     */
    public static FenbezaActivityHelperFactory provideBaseActivity(ProviderModule module, Provider<OnlineStateManager> onlineStateProvider, Provider<ActionsQueueProcessor> queueProcessorProvider, Provider<InsightsService> insightsProvider, Provider<SyncActionHandlerFactory> actionHandlerProvider, Provider<Utility> utilityProvider) {
                FenbezaActivityHelperFactory helperFactory = module.provideFenbezaActivityHelper(onlineStateProvider, queueProcessorProvider, insightsProvider, actionHandlerProvider, utilityProvider);
                // A null from the module throws NullPointerException here with this message
                // instead of being returned.
                Preconditions.checkNotNull(helperFactory, "Cannot return null from a non-@Nullable @Provides method");
                return helperFactory;
    }
}
