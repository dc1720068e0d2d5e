/*
 * Supplies an HttpsFileDownloaderFactory from ProviderModule.provideHttpsFileDownloaderFactory,
 * giving the module eight dependency providers rather than resolved values. The constructor and
 * create only store the providers. get() forwards them through the static proxy, which rejects a
 * null module result. Because no provider is called here, this class never forces any of the eight
 * dependencies into existence; that timing is decided inside the module method.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.dlp.DlpAccessChecker;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.download.https.HttpsFileDownloaderFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HttpsFileDownloaderFactoryFactory implements Factory<HttpsFileDownloaderFactory> {
  private final ProviderModule module;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * Provider of LocalFileManager. It is the second provider handed to the module, after the
   * EndpointManager one.
   */
  private final Provider<LocalFileManager> fileSystemItemProvider;

  /**
   * Provider of AccessPointManager, third in the module call.
   */
  private final Provider<AccessPointManager> fileSystemCacheProvider;

  /**
   * Provider of AccessPointSyncManager, fourth in the module call, followed by the
   * SynchronizationManager and ApiHelper providers.
   */
  private final Provider<AccessPointSyncManager> fileSystemNodeProvider;

  private final Provider<SynchronizationManager> synchronizationManagerProvider;

  private final Provider<ApiHelper> webApiHelperProvider;

  /**
   * Provider of TransferRateTracker, seventh in the module call; the DlpAccessChecker provider
   * follows as the last.
   */
  private final Provider<TransferRateTracker> baseLoaderProvider;

  private final Provider<DlpAccessChecker> dlpPolicyProvider;

  /**
   * Keeps every argument as given, with no null checks. A null provider is passed straight through
   * to the module.
   */
  public HttpsFileDownloaderFactoryFactory(
      ProviderModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<LocalFileManager> fileSystemItemProvider,
      Provider<AccessPointManager> fileSystemCacheProvider,
      Provider<AccessPointSyncManager> fileSystemNodeProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<ApiHelper> webApiHelperProvider,
      Provider<TransferRateTracker> baseLoaderProvider,
      Provider<DlpAccessChecker> dlpPolicyProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
    this.fileSystemItemProvider = fileSystemItemProvider;
    this.fileSystemCacheProvider = fileSystemCacheProvider;
    this.fileSystemNodeProvider = fileSystemNodeProvider;
    this.synchronizationManagerProvider = synchronizationManagerProvider;
    this.webApiHelperProvider = webApiHelperProvider;
    this.baseLoaderProvider = baseLoaderProvider;
    this.dlpPolicyProvider = dlpPolicyProvider;
  }

  public static HttpsFileDownloaderFactoryFactory create(
      ProviderModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<LocalFileManager> fileSystemItemProvider,
      Provider<AccessPointManager> fileSystemCacheProvider,
      Provider<AccessPointSyncManager> fileSystemNodeProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<ApiHelper> webApiHelperProvider,
      Provider<TransferRateTracker> baseLoaderProvider,
      Provider<DlpAccessChecker> dlpPolicyProvider) {
    return new HttpsFileDownloaderFactoryFactory(module, endpointManagerProvider, fileSystemItemProvider, fileSystemCacheProvider, fileSystemNodeProvider, synchronizationManagerProvider, webApiHelperProvider, baseLoaderProvider, dlpPolicyProvider);
  }

  /**
   * Forwards the same eight providers, in the order of the module's parameter list, to
   * provideHttpsFileDownloaderFactory. checkNotNull throws NullPointerException with the given
   * message if that call returns null.
   */
  public static HttpsFileDownloaderFactory proxyProvideSyncManager(
      ProviderModule instance,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<LocalFileManager> fileSystemItemProvider,
      Provider<AccessPointManager> fileSystemCacheProvider,
      Provider<AccessPointSyncManager> fileSystemNodeProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<ApiHelper> webApiHelperProvider,
      Provider<TransferRateTracker> baseLoaderProvider,
      Provider<DlpAccessChecker> dlpPolicyProvider) {
    return Preconditions.checkNotNull(instance.provideHttpsFileDownloaderFactory(endpointManagerProvider, fileSystemItemProvider, fileSystemCacheProvider, fileSystemNodeProvider, synchronizationManagerProvider, webApiHelperProvider, baseLoaderProvider, dlpPolicyProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public HttpsFileDownloaderFactory get() {
    // Passes the stored provider objects unchanged, so every HttpsFileDownloaderFactory built by
    // this class sees the same provider instances across repeated get() calls.
    return proxyProvideSyncManager(module, endpointManagerProvider, fileSystemItemProvider, fileSystemCacheProvider, fileSystemNodeProvider, synchronizationManagerProvider, webApiHelperProvider, baseLoaderProvider, dlpPolicyProvider);
  }
}
