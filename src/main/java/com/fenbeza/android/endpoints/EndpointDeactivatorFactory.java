/*
 * Creates an EndpointDeactivator for one endpoint, pairing the caller's endpoint and
 * removeCacheData flag with seven services: web API, cache, database, access point, notification,
 * actions queue and coroutine dispatcher. Each createDeactivator call builds a new deactivator and
 * asks every provider once more, so no deactivator is reused here.
 */
package com.fenbeza.android.endpoints;

import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.webapi.WebApiManager;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public class EndpointDeactivatorFactory {

    private final Provider<WebApiManager> webApiProvider;

    /**
     * settingsProvider gives the CacheManager and cacheProvider the InsightNotificationManager;
     * fileSystemSettingsProvider gives the VfsDatabase and fileSystemProvider the
     * AccessPointManager.
     */
    private final Provider<CacheManager> settingsProvider;
    private final Provider<VfsDatabase> fileSystemSettingsProvider;
    private final Provider<AccessPointManager> fileSystemProvider;
    private final Provider<InsightNotificationManager> cacheProvider;
    private final Provider<ActionsQueue> actionsQueueProvider;
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public EndpointDeactivatorFactory(Provider<WebApiManager> webApiProvider,
                                      Provider<CacheManager> settingsProvider,
                                      Provider<VfsDatabase> fileSystemSettingsProvider,
                                      Provider<AccessPointManager> fileSystemProvider,
                                      Provider<InsightNotificationManager> cacheProvider,
                                      Provider<ActionsQueue> actionsQueueProvider,
                                      Provider<CoroutineDispatcher> dispatcherProvider) {

        this.webApiProvider = webApiProvider;

        this.settingsProvider = settingsProvider;
        this.fileSystemSettingsProvider = fileSystemSettingsProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.cacheProvider = cacheProvider;
        this.actionsQueueProvider = actionsQueueProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * The endpoint and flag come first, then the seven services in the order the fields are
     * declared; removeCacheData is only passed through, this factory does not act on it.
     */
    public EndpointDeactivator createDeactivator(final Endpoint endpoint, final boolean removeCacheData) {
        return new EndpointDeactivator(endpoint, removeCacheData, webApiProvider.get(), settingsProvider.get(),
                fileSystemSettingsProvider.get(), fileSystemProvider.get(), cacheProvider.get(),
                actionsQueueProvider.get(), dispatcherProvider.get());
    }
}
