/*
 * Creates NewsFeedLoaderTask instances by combining eleven caller arguments, which describe what
 * to load and how, with ten collaborators resolved from providers. The caller arguments go first
 * in the task's constructor, followed by the resolved dependencies in field order. Nothing is
 * resolved when the factory is built; every create call invokes each provider's get() once.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.pii.PiiCache;
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import java.util.Date;
import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NewsFeedLoaderTaskFactory {
    private final Provider<SharedLinksUtils> sharedLinksUtilsProvider;

    private final Provider<WebApiManager> webApiManagerProvider;

    private final Provider<AccessPointManager> accessPointManagerProvider;

    private final Provider<AccessPointSyncManager> accessPointSyncManagerProvider;

    private final Provider<SharedLinkRepository> sharedLinkRepositoryProvider;

    private final Provider<SharedLinkInMemoryCache> sharedLinkInMemoryCacheProvider;

    private final Provider<PiiCache> piiCacheProvider;

    private final Provider<Clock> clockProvider;

    private final Provider<ApiHelper> apiHelperProvider;

    /**
     * Supplies the CoroutineDispatcher handed to the task as its last argument.
     */
    private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

    /**
     * Parameters arrive in the same order as the fields and as the resolved values in create. All
     * three must change together when a dependency is added.
     */
    public NewsFeedLoaderTaskFactory(Provider<SharedLinksUtils> sharedLinksUtilsProvider,
            Provider<WebApiManager> webApiManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
            Provider<SharedLinkRepository> sharedLinkRepositoryProvider,
            Provider<SharedLinkInMemoryCache> sharedLinkInMemoryCacheProvider,
            Provider<PiiCache> piiCacheProvider, Provider<Clock> clockProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
        this.sharedLinksUtilsProvider = sharedLinksUtilsProvider;
        this.webApiManagerProvider = webApiManagerProvider;
        this.accessPointManagerProvider = accessPointManagerProvider;
        this.accessPointSyncManagerProvider = accessPointSyncManagerProvider;
        this.sharedLinkRepositoryProvider = sharedLinkRepositoryProvider;
        this.sharedLinkInMemoryCacheProvider = sharedLinkInMemoryCacheProvider;
        this.piiCacheProvider = piiCacheProvider;
        this.clockProvider = clockProvider;
        this.apiHelperProvider = apiHelperProvider;
        this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    }

    /**
     * accessPointIdExternal and max are reference types and are passed on unchecked, so a null
     * reaches the task as is. itemsPerRequest is forwarded without any range check.
     */
    public NewsFeedLoaderTask create(Context applicationContext, List<? extends Endpoint> endpoints,
            NewsFeedLoaderTask.NewsFeedNavigable navigable, NewsFeedLoaderTask.Mode mode, boolean isEventsOnly,
            Long accessPointIdExternal, Date max, boolean offlineFirst, int itemsPerRequest,
            VfsFenbezaFile activityStream, boolean includeSharedLinks) {
        return new NewsFeedLoaderTask(applicationContext, endpoints, navigable, mode, isEventsOnly, accessPointIdExternal, max, offlineFirst, itemsPerRequest, activityStream, includeSharedLinks, sharedLinksUtilsProvider.get(),  webApiManagerProvider.get(),  accessPointManagerProvider.get(),  accessPointSyncManagerProvider.get(),  sharedLinkRepositoryProvider.get(),  sharedLinkInMemoryCacheProvider.get(),  piiCacheProvider.get(),  clockProvider.get(),  apiHelperProvider.get(),  coroutineDispatcherProvider.get());
    }
}
