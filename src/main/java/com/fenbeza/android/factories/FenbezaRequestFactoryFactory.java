/*
 * Produces FenbezaRequestFactory objects by collecting ten dependencies and passing them to
 * ProviderModule.provideFenbezaRequestFactory. get() is the only place anything is resolved. It
 * wraps four providers with DoubleCheck.lazy and calls get() on the other six, left to right,
 * before the module runs. Fresh Lazy handles are made on every get(), so each returned request
 * factory has its own memoized copies of the lazily resolved dependencies. No value is cached in
 * this factory.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.auth.AccessPointTokenCache;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.SecureSettingsReader;
import com.fenbeza.android.webapi.FenbezaRequestFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider of FenbezaRequestFactory. Four dependencies reach the module as Lazy handles; the
 * other six arrive as ready instances.
 */
public final class FenbezaRequestFactoryFactory implements Factory<FenbezaRequestFactory> {
    private final ProviderModule module;
    private final Provider<ParentFolderFinder> parentFolderFinder;
    private final Provider<PushRegistration> pushRegistration;
    private final Provider<AuthPreferences> authPreferences;
    private final Provider<SecureSettingsReader> secureSettingsReader;
    private final Provider<Clock> clock;
    private final Provider<ApiHelper> apiHelper;
    private final Provider<AccessPointManager> accessPointManager;
    private final Provider<AccessPointTokenCache> accessPointTokenCache;
    private final Provider<SharedLinkRepository> sharedLinkRepository;
    private final Provider<AuthSession> authSession;

    /**
     * Only stores the ten providers in fields; nothing is resolved until get() is called.
     */
    public FenbezaRequestFactoryFactory(ProviderModule providerModule, Provider<ParentFolderFinder> provider, Provider<PushRegistration> provider2, Provider<AuthPreferences> provider3, Provider<SecureSettingsReader> provider4, Provider<Clock> provider5, Provider<ApiHelper> provider6, Provider<AccessPointManager> provider7, Provider<AccessPointTokenCache> provider8, Provider<SharedLinkRepository> provider9, Provider<AuthSession> provider10) {
        this.module = providerModule;
        this.parentFolderFinder = provider;
        this.pushRegistration = provider2;
        this.authPreferences = provider3;
        this.secureSettingsReader = provider4;
        this.clock = provider5;
        this.apiHelper = provider6;
        this.accessPointManager = provider7;
        this.accessPointTokenCache = provider8;
        this.sharedLinkRepository = provider9;
        this.authSession = provider10;
    }

    public static FenbezaRequestFactoryFactory create(ProviderModule providerModule, Provider<ParentFolderFinder> provider, Provider<PushRegistration> provider2, Provider<AuthPreferences> provider3, Provider<SecureSettingsReader> provider4, Provider<Clock> provider5, Provider<ApiHelper> provider6, Provider<AccessPointManager> provider7, Provider<AccessPointTokenCache> provider8, Provider<SharedLinkRepository> provider9, Provider<AuthSession> provider10) {
        return new FenbezaRequestFactoryFactory(providerModule, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
    }

    /**
     * The Lazy parameters are numbered differently from the constructor: provider3 here is the
     * AccessPointManager handle and provider4 the SharedLinkRepository handle. Arguments reach the
     * module in exactly this order, and a null result throws NullPointerException.
     */
    public static FenbezaRequestFactory provideFenbezaRequestFactory(ProviderModule providerModule, Lazy<ParentFolderFinder> provider, Lazy<PushRegistration> provider2, AuthPreferences authPreferences, SecureSettingsReader secureSettingsReader, Clock clock, ApiHelper apiHelper, Lazy<AccessPointManager> provider3, AccessPointTokenCache accessPointTokenCache, Lazy<SharedLinkRepository> provider4, AuthSession authSession) {
        FenbezaRequestFactory fenbezaRequestFactory = providerModule.provideFenbezaRequestFactory(provider, provider2, authPreferences, secureSettingsReader, clock, apiHelper, provider3, accessPointTokenCache, provider4, authSession);
        Preconditions.checkNotNull(fenbezaRequestFactory, "Cannot return null from a non-@Nullable @Provides method");
        return fenbezaRequestFactory;
    }

    @Override // javax.inject.Provider
    public FenbezaRequestFactory get() {
        // DoubleCheck.lazy does not call the wrapped provider at wrap time. It calls it on the
        // handle's first get() and returns that same value afterwards. The six eager dependencies
        // are resolved in argument order, AuthPreferences first and AuthSession last, so an
        // exception from any of them stops the call before the module is reached.
        return provideFenbezaRequestFactory(this.module, DoubleCheck.lazy(this.parentFolderFinder), DoubleCheck.lazy(this.pushRegistration), this.authPreferences.get(), this.secureSettingsReader.get(), this.clock.get(), this.apiHelper.get(), DoubleCheck.lazy(this.accessPointManager), this.accessPointTokenCache.get(), DoubleCheck.lazy(this.sharedLinkRepository), this.authSession.get());
    }
}
