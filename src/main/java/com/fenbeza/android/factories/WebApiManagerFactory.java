/*
 * Builds a WebApiManager through AppModule.provideWebApiManager, passing eight dependencies as
 * resolved instances and a WipeMaker, an AccessPointSyncManager and an EndpointManager wrapped in
 * Lazy. get() resolves the eight direct providers, wraps the other three with DoubleCheck.lazy and
 * calls the static provideWebApiManager, which makes the module call and rejects a null result.
 * The three wrapped providers are not called during get(). A WebApiManager can therefore be built
 * before any of those three objects exists.
 */
package com.fenbeza.android.factories;

import javax.inject.Provider;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.utils.WipeMaker;
import com.fenbeza.android.webapi.FenbezaHttpClient;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies WebApiManager through AppModule.provideWebApiManager. Three of its twelve dependencies
 * reach the module as Lazy wrappers rather than as built instances.
 */
public final class WebApiManagerFactory implements Factory<WebApiManager> {
    private final AppModule module;
    private final Provider<FenbezaHttpClient> webApiProvider;
    private final Provider<MainHandler> utilsProvider;
    private final Provider<OnlineStateManager> dataProvider;
    /**
     * Wrapped with DoubleCheck.lazy in get(), as are filesystemProvider and endpointsProvider; the
     * other eight providers are called directly.
     */
    private final Provider<WipeMaker> wipeProvider;
    private final Provider<ApiHelper> helperProvider;
    private final Provider<AccessPointSyncManager> filesystemProvider;
    private final Provider<EndpointManager> endpointsProvider;
    private final Provider<AuthPreferences> sessionProvider;
    private final Provider<GlobalApplicationSettings> settingsProvider;
    private final Provider<AuthSession> authProvider;
    private final Provider<ActivityFinisher> finisherProvider;
    
    /**
     * Stores the eleven providers without calling any, so nothing is built when the factory itself
     * is created.
     */
    public WebApiManagerFactory(AppModule module, Provider<FenbezaHttpClient> webApiProvider, Provider<MainHandler> utilsProvider, Provider<OnlineStateManager> dataProvider, Provider<WipeMaker> wipeProvider, Provider<ApiHelper> helperProvider, Provider<AccessPointSyncManager> filesystemProvider, Provider<EndpointManager> endpointsProvider, Provider<AuthPreferences> sessionProvider, Provider<GlobalApplicationSettings> settingsProvider, Provider<AuthSession> authProvider, Provider<ActivityFinisher> finisherProvider) {
                this.module = module;
                this.webApiProvider = webApiProvider;
                this.utilsProvider = utilsProvider;
                this.dataProvider = dataProvider;
                this.wipeProvider = wipeProvider;
                this.helperProvider = helperProvider;
                this.filesystemProvider = filesystemProvider;
                this.endpointsProvider = endpointsProvider;
                this.sessionProvider = sessionProvider;
                this.settingsProvider = settingsProvider;
                this.authProvider = authProvider;
                this.finisherProvider = finisherProvider;
    }
    
    public static WebApiManagerFactory create(AppModule module, Provider<FenbezaHttpClient> webApiProvider, Provider<MainHandler> utilsProvider, Provider<OnlineStateManager> dataProvider, Provider<WipeMaker> wipeProvider, Provider<ApiHelper> helperProvider, Provider<AccessPointSyncManager> filesystemProvider, Provider<EndpointManager> endpointsProvider, Provider<AuthPreferences> sessionProvider, Provider<GlobalApplicationSettings> settingsProvider, Provider<AuthSession> authProvider, Provider<ActivityFinisher> finisherProvider) {
                return new WebApiManagerFactory(module, webApiProvider, utilsProvider, dataProvider, wipeProvider, helperProvider, filesystemProvider, endpointsProvider, sessionProvider, settingsProvider, authProvider, finisherProvider);
    }
    
    /**
     * Direct callers must supply Lazy wrappers for the WipeMaker, AccessPointSyncManager and
     * EndpointManager; the rest are plain instances, and all are passed to the module in the order
     * received.
     */
    public static WebApiManager provideWebApiManager(AppModule module, FenbezaHttpClient httpClient, MainHandler mainHandler, OnlineStateManager onlineStateManager, Lazy<WipeMaker> wipeMaker, ApiHelper apiHelper, Lazy<AccessPointSyncManager> accessPointSyncManager, Lazy<EndpointManager> endpointManager, AuthPreferences authPreferences, GlobalApplicationSettings settings, AuthSession authSession, ActivityFinisher finisher) {
                WebApiManager provideWebApiManager = module.provideWebApiManager(httpClient, mainHandler, onlineStateManager, wipeMaker, apiHelper, accessPointSyncManager, endpointManager, authPreferences, settings, authSession, finisher);
                // A null WebApiManager from the module throws NullPointerException here with this
                // message.
                Preconditions.checkNotNull(provideWebApiManager, "Cannot return null from a non-@Nullable @Provides method");
                return provideWebApiManager;
    }
    
    @Override
    public WebApiManager get() {
                // Each call creates three new Lazy wrappers, so the first value read through a
                // wrapper is cached only for the WebApiManager built by that call. A second get()
                // wraps the providers afresh and shares no cached values unless the providers
                // themselves return the same object. The eight direct providers are called left to
                // right, interleaved with wrapper creation, before the module runs.
                return provideWebApiManager(this.module, this.webApiProvider.get(), this.utilsProvider.get(), this.dataProvider.get(), DoubleCheck.lazy(this.wipeProvider), this.helperProvider.get(), DoubleCheck.lazy(this.filesystemProvider), DoubleCheck.lazy(this.endpointsProvider), this.sessionProvider.get(), this.settingsProvider.get(), this.authProvider.get(), this.finisherProvider.get());
    }
}
