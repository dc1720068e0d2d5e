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

import g.a.a;

import java.util.Date;
import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NewsFeedLoaderTaskFactory {
    private final a<SharedLinksUtils> sharedLinksUtilsProvider;

    private final a<WebApiManager> webApiManagerProvider;

    private final a<AccessPointManager> accessPointManagerProvider;

    private final a<AccessPointSyncManager> accessPointSyncManagerProvider;

    private final a<SharedLinkRepository> sharedLinkRepositoryProvider;

    private final a<SharedLinkInMemoryCache> sharedLinkInMemoryCacheProvider;

    private final a<PiiCache> piiCacheProvider;

    private final a<Clock> clockProvider;

    private final a<ApiHelper> apiHelperProvider;

    private final a<CoroutineDispatcher> coroutineDispatcherProvider;

    public NewsFeedLoaderTaskFactory(a<SharedLinksUtils> sharedLinksUtilsProvider,
            a<WebApiManager> webApiManagerProvider,
            a<AccessPointManager> accessPointManagerProvider,
            a<AccessPointSyncManager> accessPointSyncManagerProvider,
            a<SharedLinkRepository> sharedLinkRepositoryProvider,
            a<SharedLinkInMemoryCache> sharedLinkInMemoryCacheProvider,
            a<PiiCache> piiCacheProvider, a<Clock> clockProvider,
            a<ApiHelper> apiHelperProvider,
            a<CoroutineDispatcher> coroutineDispatcherProvider) {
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
     * Every call builds a new task and calls get() on all ten fields, resolving each dependency
     * per task.
     */
    public NewsFeedLoaderTask create(Context applicationContext, List<? extends Endpoint> endpoints,
            NewsFeedLoaderTask.NewsFeedNavigable navigable, NewsFeedLoaderTask.Mode mode, boolean isEventsOnly,
            Long accessPointIdExternal, Date max, boolean offlineFirst, int itemsPerRequest,
            VfsFenbezaFile activityStream, boolean includeSharedLinks) {
        // The eleven caller values are positional. isEventsOnly, offlineFirst and
        // includeSharedLinks are all booleans, so swapping two of them still compiles. Keep the
        // whole order in step with NewsFeedLoaderTask's constructor.
        return new NewsFeedLoaderTask(applicationContext, endpoints, navigable, mode, isEventsOnly, accessPointIdExternal, max, offlineFirst, itemsPerRequest, activityStream, includeSharedLinks, sharedLinksUtilsProvider.get(),  webApiManagerProvider.get(),  accessPointManagerProvider.get(),  accessPointSyncManagerProvider.get(),  sharedLinkRepositoryProvider.get(),  sharedLinkInMemoryCacheProvider.get(),  piiCacheProvider.get(),  clockProvider.get(),  apiHelperProvider.get(),  coroutineDispatcherProvider.get());
    }
}
