/*
 * Static helper that asks a ProviderModule for a NewsFeedLoaderTaskFactory and rejects a null
 * result. It passes providers for the shared link utilities, the web API manager, the access point
 * and sync managers, and the shared link repository and caches, plus a Clock, an ApiHelper and a
 * CoroutineDispatcher.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.tasks.NewsFeedLoaderTaskFactory;
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache;
import com.fenbeza.android.pii.PiiCache;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Abstract with no get() body, so only the static method is usable here.
 */
public abstract class NewsFeedLoaderTaskFactoryFactory implements Factory<NewsFeedLoaderTaskFactory> {
  public static NewsFeedLoaderTaskFactory provideNewsFeedLoaderTaskFactory(ProviderModule instance,
      Provider<SharedLinksUtils> sharedLinksUtils, Provider<WebApiManager> webApiManager,
      Provider<AccessPointManager> accessPointManager,
      Provider<AccessPointSyncManager> accessPointSyncManager,
      Provider<SharedLinkRepository> sharedLinkRepository,
      Provider<SharedLinkInMemoryCache> sharedLinkInMemoryCache,
      Provider<PiiCache> piiCache, Provider<Clock> clock, Provider<ApiHelper> apiHelper,
      Provider<CoroutineDispatcher> fixedThreadPoolDispatcher) {
    // Each provider is passed as is, so this call resolves none of the ten dependencies; a null
    // from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideNewsFeedLoaderTaskFactory(sharedLinksUtils, webApiManager, accessPointManager, accessPointSyncManager, sharedLinkRepository, sharedLinkInMemoryCache, piiCache, clock, apiHelper, fixedThreadPoolDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
