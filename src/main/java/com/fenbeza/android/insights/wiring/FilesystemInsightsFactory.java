/*
 * Supplies a BaseInsightsWorker built by InsightsModule.createFilesystemInsights, which with the
 * base module is a SharedFolderInsightsWorker. get() resolves the context, access-point sync
 * manager, endpoint manager and insight repository from their providers on every call and hands
 * them to the module. The static provide method does the same with values already resolved, and
 * both paths reject a null result.
 */
package com.fenbeza.android.insights.wiring;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.sharedlinks.BaseInsightsWorker;
import com.fenbeza.android.insights.storage.InsightRepository;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FilesystemInsightsFactory implements Factory<BaseInsightsWorker> {
  private final InsightsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AccessPointSyncManager> filesystemProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<InsightRepository> insightStoreProvider;

  public FilesystemInsightsFactory(InsightsModule module, Provider<Context> contextProvider, Provider<AccessPointSyncManager> filesystemProvider, Provider<EndpointManager> endpointManagerProvider, Provider<InsightRepository> insightStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.filesystemProvider = filesystemProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.insightStoreProvider = insightStoreProvider;
  }

  /**
   * Every provider is asked again on each call, so what is shared across calls depends on how
   * those providers behave. The base module method builds a new worker each time.
   */
  @Override
  public BaseInsightsWorker get() {
    // Dagger's checkNotNull throws NullPointerException with this message if the module method
    // returns null.
    return Preconditions.checkNotNull(
        module.createFilesystemInsights(contextProvider.get(), filesystemProvider.get(), endpointManagerProvider.get(), insightStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor. It only stores the arguments; nothing is resolved until
   * get().
   */
  public static FilesystemInsightsFactory create(InsightsModule module, Provider<Context> contextProvider, Provider<AccessPointSyncManager> filesystemProvider, Provider<EndpointManager> endpointManagerProvider, Provider<InsightRepository> insightStoreProvider) {
    return new FilesystemInsightsFactory(module, contextProvider, filesystemProvider, endpointManagerProvider, insightStoreProvider);
  }

  /** Proxies {@link InsightsModule#createFilesystemInsights(Context context, AccessPointSyncManager filesystem, EndpointManager endpointManager, InsightRepository store)}. */
  public static BaseInsightsWorker provideFilesystemInsights(InsightsModule instance, Context context, AccessPointSyncManager filesystem, EndpointManager endpointManager, InsightRepository store) {
    return Preconditions.checkNotNull(
        instance.createFilesystemInsights(context, filesystem, endpointManager, store),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
