package com.fenbeza.android.activities.base;

import androidx.appcompat.app.AppCompatActivity;

import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.utils.Utility;

import javax.inject.Provider;

/**
 * Factory for FenbezaActivityHelper creation.
 */
public class FenbezaActivityHelperFactory {
    /**
     * get() is called once per dependency on each createActivityHelper call, so every helper takes
     * whatever each one returns at that moment.
     */
    private final Provider<OnlineStateManager> actionsProvider;
    private final Provider<ActionsQueueProcessor> syncProvider;
    private final Provider<InsightsService> insightsProvider;
    private final Provider<SyncActionHandlerFactory> listenerFactoryProvider;
    private final Provider<Utility> utilityProvider;

    /**
     * Initializes class instance.
     *
     * @param actionsProvider        Provider of online state manager.
     * @param syncProvider           Provider of interface for synchronization actions.
     * @param insightsProvider       Provider of insights service.
     * @param listenerFactoryProvider Provider for sync actions handler factory.
     * @param utilityProvider        Provider for utility class.
     */
    public FenbezaActivityHelperFactory(
            final Provider<OnlineStateManager> actionsProvider,
            final Provider<ActionsQueueProcessor> syncProvider,
            final Provider<InsightsService> insightsProvider,
            final Provider<SyncActionHandlerFactory> listenerFactoryProvider,
            final Provider<Utility> utilityProvider
    ) {
        this.actionsProvider = actionsProvider;
        this.syncProvider = syncProvider;
        this.insightsProvider = insightsProvider;
        this.listenerFactoryProvider = listenerFactoryProvider;
        this.utilityProvider = utilityProvider;
    }

    /**
     * Creates activity helper object.
     *
     * @param activity  Activity.
     * @param viewModel View model.
     * @return Activity helper object.
     */
    public FenbezaActivityHelper createActivityHelper(final AppCompatActivity activity, final FenbezaViewModel viewModel) {
        // Argument order must match the helper constructor: online state, sync processor,
        // insights, listener factory, utility.
        return new FenbezaActivityHelper(activity, viewModel, this.actionsProvider.get(), this.syncProvider.get(),
                this.insightsProvider.get(), this.listenerFactoryProvider.get(), this.utilityProvider.get());
    }
}
