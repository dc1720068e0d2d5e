/*
 * Supplies a ConnectorRequestFactory by calling ProviderModule.provideConnectorRequestFactory.
 * That method receives the endpoint and policy managers as Lazy handles and the settings reader
 * and API helper as resolved instances. The constructor and create only store the module and the
 * four Provider handles. get() wraps two handles in fresh DoubleCheck Lazy objects, resolves the
 * other two at once, and returns the module's result after a null check.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.utils.SecureSettingsReader;
import com.fenbeza.android.webapi.ConnectorRequestFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectorRequestFactoryFactory implements Factory<ConnectorRequestFactory> {
    private final ProviderModule module;

    /**
     * get() never calls this handle directly. It reaches the module only inside a Lazy, so no
     * EndpointManager is requested until something calls get() on that Lazy.
     */
    private final Provider<EndpointManager> endpointManagerProvider;

    private final Provider<PolicyManager> policyManagerProvider;

    /**
     * Resolved eagerly on every get() call, before the module runs. Whether each call yields a new
     * reader depends on how this Provider is bound.
     */
    private final Provider<SecureSettingsReader> settingsReaderProvider;

    private final Provider<ApiHelper> apiHelperProvider;

    public ConnectorRequestFactoryFactory(ProviderModule module,
                                 Provider<EndpointManager> endpointManagerProvider,
                                 Provider<PolicyManager> policyManagerProvider,
                                 Provider<SecureSettingsReader> settingsReaderProvider,
                                 Provider<ApiHelper> apiHelperProvider) {
        this.module = module;
        this.endpointManagerProvider = endpointManagerProvider;
        this.policyManagerProvider = policyManagerProvider;
        this.settingsReaderProvider = settingsReaderProvider;
        this.apiHelperProvider = apiHelperProvider;
    }

    public static ConnectorRequestFactoryFactory create(ProviderModule module,
                                               Provider<EndpointManager> endpointManagerProvider,
                                               Provider<PolicyManager> policyManagerProvider,
                                               Provider<SecureSettingsReader> settingsReaderProvider,
                                               Provider<ApiHelper> apiHelperProvider) {
        return new ConnectorRequestFactoryFactory(module, endpointManagerProvider, policyManagerProvider, settingsReaderProvider, apiHelperProvider);
    }

    /**
     * Takes Lazy handles where get() holds Providers, so a direct caller has to wrap its providers
     * first. get() does this with DoubleCheck.lazy.
     */
    public static ConnectorRequestFactory provideConnectorRequestFactory(ProviderModule instance,
                                                               Lazy<EndpointManager> endpointManager,
                                                               Lazy<PolicyManager> policyManager,
                                                               SecureSettingsReader settingsReader,
                                                               ApiHelper apiHelper) {
        // Preconditions.checkNotNull throws a NullPointerException carrying this message if the
        // module returns null. Otherwise it returns the same reference.
        return Preconditions.checkNotNull(instance.provideConnectorRequestFactory(endpointManager, policyManager, settingsReader, apiHelper), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConnectorRequestFactory get() {
        // New Lazy wrappers are created on each call, so memoization holds only per built
        // ConnectorRequestFactory. Two get() calls yield two wrappers, and each may call
        // endpointManagerProvider.get() once.
        return provideConnectorRequestFactory(module, DoubleCheck.lazy(endpointManagerProvider), DoubleCheck.lazy(policyManagerProvider), settingsReaderProvider.get(), apiHelperProvider.get());
    }
}
