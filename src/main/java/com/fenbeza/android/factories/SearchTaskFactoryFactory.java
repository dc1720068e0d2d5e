/*
 * Supplies a SearchTaskFactory from the ProviderModule by passing it the five providers
 * themselves, for the Context, EndpointManager, AccessPointManager, ApiHelper and
 * CoroutineDispatcher. Since get() reads none of them, creating the SearchTaskFactory creates none
 * of these objects, and the module code decides when each is read. The result passes through a
 * non-null check.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.tasks.SearchTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Holds providers only, so unlike the factories that resolve values in get(), it cannot fail in
 * get() because a dependency throws.
 */
public final class SearchTaskFactoryFactory implements Factory<SearchTaskFactory> {
  private final ProviderModule instance;
  private final Provider<Context> contextProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  /**
   * The dispatcher provider is handed over unresolved, so the dispatcher is obtained only when the
   * module code reads it.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public SearchTaskFactoryFactory(ProviderModule instance, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<ApiHelper> apiHelperProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.instance = instance;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SearchTaskFactory get() {
    return provideSearchTaskFactory(instance, contextProvider, endpointManagerProvider, accessPointManagerProvider, apiHelperProvider, dispatcherProvider);
  }

  public static SearchTaskFactoryFactory create(ProviderModule instance, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<ApiHelper> apiHelperProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SearchTaskFactoryFactory(instance, contextProvider, endpointManagerProvider, accessPointManagerProvider, apiHelperProvider, dispatcherProvider);
  }

  /**
   * Forwards the five providers unchanged, and only the module's return value is checked for null.
   */
  public static SearchTaskFactory provideSearchTaskFactory(ProviderModule instance,
      Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<ApiHelper> apiHelperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return Preconditions.checkNotNull(instance.provideSearchTaskFactory(contextProvider, endpointManagerProvider, accessPointManagerProvider, apiHelperProvider, dispatcherProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
