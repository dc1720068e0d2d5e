package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.utils.QuotaInfoManager;

/**
 * Factory for QuotaInfoManager. The instance comes from AppModule.provideQuotaInfoManager, which is
 * the only module method this class calls.
 */
public final class QuotaInfoManagerFactory implements dagger.internal.Factory<QuotaInfoManager> {
    private final AppModule module;
    private final javax.inject.Provider<EndpointManager> endpointManagerProvider;

    public QuotaInfoManagerFactory(AppModule module, javax.inject.Provider<EndpointManager> endpointManagerProvider) {
        this.module = module;
        this.endpointManagerProvider = endpointManagerProvider;
    }

    public static QuotaInfoManagerFactory create(AppModule module, javax.inject.Provider<EndpointManager> endpointManagerProvider) {
        return new QuotaInfoManagerFactory(module, endpointManagerProvider);
    }

    public static QuotaInfoManager provideQuotaInfoManager(AppModule module, EndpointManager endpointManager) {
        // A null from provideQuotaInfoManager becomes a NullPointerException with this message.
        return dagger.internal.Preconditions.checkNotNull(module.provideQuotaInfoManager(endpointManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public QuotaInfoManager get() {
        return provideQuotaInfoManager(module, endpointManagerProvider.get());
    }
}
