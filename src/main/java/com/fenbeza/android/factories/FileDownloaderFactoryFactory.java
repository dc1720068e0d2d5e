/*
 * Builds a FileDownloaderFactory for Dagger by forwarding three unresolved providers, for
 * EndpointManager, SynchronizationManager and TransferRateTracker, to
 * ProviderModule.provideFileDownloaderFactory. get() goes through the static
 * provideFileDownloaderFactory, which throws NullPointerException if the module returns null. The
 * static create only wraps the constructor. No dependency is resolved in this class, and each
 * get() calls the module again.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.loading.download.FileDownloaderFactory;
import com.fenbeza.android.sync.SynchronizationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FileDownloaderFactoryFactory implements Factory<FileDownloaderFactory> {
  private final ProviderModule module;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<SynchronizationManager> synchronizationManagerProvider;

  /**
   * Supplies TransferRateTracker despite its name, and sits third in every parameter list in this
   * class.
   */
  private final Provider<TransferRateTracker> baseLoaderProvider;

  public FileDownloaderFactoryFactory(ProviderModule module,
                              Provider<EndpointManager> endpointManagerProvider,
                              Provider<SynchronizationManager> synchronizationManagerProvider,
                              Provider<TransferRateTracker> baseLoaderProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
    this.synchronizationManagerProvider = synchronizationManagerProvider;
    this.baseLoaderProvider = baseLoaderProvider;
  }

  @Override
  public FileDownloaderFactory get() {
    // No Provider.get() happens here; the three providers reach the module exactly as the
    // constructor received them.
    return provideFileDownloaderFactory(module, endpointManagerProvider, synchronizationManagerProvider, baseLoaderProvider);
  }

  /**
   * Returns a new factory on each call, so nothing is shared between factories built this way.
   */
  public static FileDownloaderFactoryFactory create(ProviderModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<TransferRateTracker> baseLoaderProvider) {
    return new FileDownloaderFactoryFactory(module, endpointManagerProvider, synchronizationManagerProvider, baseLoaderProvider);
  }

  public static FileDownloaderFactory provideFileDownloaderFactory(ProviderModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<TransferRateTracker> baseLoaderProvider) {
    // The module receives the providers themselves, not resolved instances.
    return Preconditions.checkNotNull(module.provideFileDownloaderFactory(endpointManagerProvider, synchronizationManagerProvider, baseLoaderProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
