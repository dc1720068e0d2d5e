/*
 * Holds one static method, named provideTaskViewModel, that asks ProviderModule for a
 * LoadSharedLinkListTaskFactory. It passes the SharedLinkInMemoryCache, ApiHelper and
 * CoroutineDispatcher as providers, so none is resolved here. A null result throws
 * NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.LoadSharedLinkListTaskFactory;
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class LoadSharedLinkListTaskFactoryFactory {
  public static LoadSharedLinkListTaskFactory provideTaskViewModel(ProviderModule instance,
      Provider<SharedLinkInMemoryCache> p0, Provider<ApiHelper> p1,
      Provider<CoroutineDispatcher> p2) {
    return Preconditions.checkNotNull(instance.provideLoadSharedLinkListTaskFactory(p0, p1, p2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
