/*
 * Supplies the web-API insights worker from InsightsModule.createWebApiInsights, a
 * UsageInsightsWorker with the base module. get() resolves the context, web API manager, endpoint
 * manager and files-and-folders database manager on every call and passes them in that order.
 * provideWebApiInsights takes values already resolved. Either path throws NullPointerException if
 * the module returns null.
 */
package com.fenbeza.android.insights.wiring;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.sharedlinks.BaseInsightsWorker;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.webapi.WebApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebApiInsightsFactory implements Factory<BaseInsightsWorker> {
  private final InsightsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<WebApiManager> webApiProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * Provider of the FilesFoldersDatabaseManager, which the module receives as its fileManager
   * argument.
   */
  private final Provider<FilesFoldersDatabaseManager> fileProvider;

  public WebApiInsightsFactory(InsightsModule module, Provider<Context> contextProvider, Provider<WebApiManager> webApiProvider, Provider<EndpointManager> endpointManagerProvider, Provider<FilesFoldersDatabaseManager> fileProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.webApiProvider = webApiProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.fileProvider = fileProvider;
  }

  @Override
  public BaseInsightsWorker get() {
    // With the base module, each call builds a new worker from freshly resolved dependencies.
    return Preconditions.checkNotNull(
        module.createWebApiInsights(contextProvider.get(), webApiProvider.get(), endpointManagerProvider.get(), fileProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and providers; nothing is resolved until get().
   */
  public static WebApiInsightsFactory create(InsightsModule module, Provider<Context> contextProvider, Provider<WebApiManager> webApiProvider, Provider<EndpointManager> endpointManagerProvider, Provider<FilesFoldersDatabaseManager> fileProvider) {
    return new WebApiInsightsFactory(module, contextProvider, webApiProvider, endpointManagerProvider, fileProvider);
  }

  /** Proxies {@link InsightsModule#createWebApiInsights(Context context, WebApiManager webApiManager, EndpointManager endpointManager, FilesFoldersDatabaseManager fileManager)}. */
  public static BaseInsightsWorker provideWebApiInsights(InsightsModule instance, Context context, WebApiManager webApiManager, EndpointManager endpointManager, FilesFoldersDatabaseManager fileManager) {
    return Preconditions.checkNotNull(
        instance.createWebApiInsights(context, webApiManager, endpointManager, fileManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
