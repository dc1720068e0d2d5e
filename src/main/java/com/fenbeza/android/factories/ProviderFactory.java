package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.provider.DocProviderUtils;

/**
 * Factory for DocProviderUtils, built through AppModule.provideAppContentProvider. Only the
 * Context is resolved immediately; the other three dependencies are deferred.
 */
public final class ProviderFactory implements dagger.internal.Factory<DocProviderUtils> {
    private final AppModule module;
    private final g.a.a<Context> contextProvider;
    private final g.a.a<EndpointManager> endpointManagerProvider;
    private final g.a.a<PolicyManager> policyProvider;
    private final g.a.a<PasscodePreferences> settingsProvider;

    public ProviderFactory(AppModule module,
                           g.a.a<Context> contextProvider,
                           g.a.a<EndpointManager> endpointManagerProvider,
                           g.a.a<PolicyManager> policyProvider,
                           g.a.a<PasscodePreferences> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.policyProvider = policyProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ProviderFactory create(AppModule module,
                                         g.a.a<Context> contextProvider,
                                         g.a.a<EndpointManager> endpointManagerProvider,
                                         g.a.a<PolicyManager> policyProvider,
                                         g.a.a<PasscodePreferences> settingsProvider) {
        return new ProviderFactory(module, contextProvider, endpointManagerProvider, policyProvider, settingsProvider);
    }

    public static DocProviderUtils provide(AppModule module, Context context, f.a<EndpointManager> endpointManagerProvider, f.a<PolicyManager> policyProvider, f.a<PasscodePreferences> settingsProvider) {
        return dagger.internal.Preconditions.checkNotNull(module.provideAppContentProvider(context, endpointManagerProvider, policyProvider, settingsProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DocProviderUtils get() {
        // EndpointManager, PolicyManager and PasscodePreferences each go in wrapped by
        // DoubleCheck.lazy. None of them is resolved while DocProviderUtils is built; each is
        // fetched on first use and then cached by its own wrapper. Every get() call creates fresh
        // wrappers.
        return provide(module, contextProvider.get(), dagger.internal.DoubleCheck.lazy(endpointManagerProvider), dagger.internal.DoubleCheck.lazy(policyProvider), dagger.internal.DoubleCheck.lazy(settingsProvider));
    }
}
