/*
 * Produces DocProviderUtils on each get() by giving AppModule.provideDocProviderUtils a Context
 * plus three Lazy wrappers, then rejecting a null result. The static provideDocProviderUtils does
 * the same for callers that already hold those values.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.provider.DocProviderUtils;

/**
 * Factory for DocProviderUtils, built through AppModule.provideDocProviderUtils. Only the
 * Context is resolved immediately; the other three dependencies are deferred.
 */
public final class DocProviderUtilsFactory implements dagger.internal.Factory<DocProviderUtils> {
    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<EndpointManager> endpointManagerProvider;
    private final javax.inject.Provider<PolicyManager> policyProvider;
    private final javax.inject.Provider<PasscodePreferences> settingsProvider;

    /**
     * Stores the module and providers without calling any of them, so building the factory
     * resolves nothing.
     */
    public DocProviderUtilsFactory(AppModule module,
                           javax.inject.Provider<Context> contextProvider,
                           javax.inject.Provider<EndpointManager> endpointManagerProvider,
                           javax.inject.Provider<PolicyManager> policyProvider,
                           javax.inject.Provider<PasscodePreferences> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.policyProvider = policyProvider;
        this.settingsProvider = settingsProvider;
    }

    public static DocProviderUtilsFactory create(AppModule module,
                                         javax.inject.Provider<Context> contextProvider,
                                         javax.inject.Provider<EndpointManager> endpointManagerProvider,
                                         javax.inject.Provider<PolicyManager> policyProvider,
                                         javax.inject.Provider<PasscodePreferences> settingsProvider) {
        return new DocProviderUtilsFactory(module, contextProvider, endpointManagerProvider, policyProvider, settingsProvider);
    }

    /**
     * The three deferred inputs are typed as Lazy rather than Provider. Once a Lazy has resolved,
     * it returns the same instance on every later call, so the module sees one stable value per
     * wrapper.
     */
    public static DocProviderUtils provideDocProviderUtils(AppModule module, Context context, dagger.Lazy<EndpointManager> endpointManagerProvider, dagger.Lazy<PolicyManager> policyProvider, dagger.Lazy<PasscodePreferences> settingsProvider) {
        return dagger.internal.Preconditions.checkNotNull(module.provideDocProviderUtils(context, endpointManagerProvider, policyProvider, settingsProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DocProviderUtils get() {
        // Three new DoubleCheck wrappers are created on each call, so cached values belong to one
        // DocProviderUtils and are not shared across get() calls. If a wrapper is never called,
        // its EndpointManager, PolicyManager or PasscodePreferences provider is never consulted.
        return provideDocProviderUtils(module, contextProvider.get(), dagger.internal.DoubleCheck.lazy(endpointManagerProvider), dagger.internal.DoubleCheck.lazy(policyProvider), dagger.internal.DoubleCheck.lazy(settingsProvider));
    }
}
