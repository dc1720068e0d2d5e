/*
 * Supplies an UploadItemFactory by resolving an EndpointManager, an UploadLoaderFactory, a
 * RanFileUploaderFactory and a FileLoaderExecutorFactory on each get(). It passes them, with the
 * AppModule, to the module method and rejects a null result with a NullPointerException instead of
 * returning it.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.uploader.ran.RanFileUploaderFactory;
import com.fenbeza.android.uploader.ran.UploadLoaderFactory;
import com.fenbeza.android.uploader.factory.UploadItemFactory;
import com.fenbeza.android.baseloader.FileLoaderExecutorFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies UploadItemFactory from AppModule.provideRanUploadItemFactory.
 */
public final class RanUploadItemFactoryFactory implements Factory<UploadItemFactory> {
  private final AppModule module;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * Supplies the UploadLoaderFactory passed on as uploader.
   */
  private final Provider<UploadLoaderFactory> uploaderProvider;

  /**
   * Supplies the RanFileUploaderFactory passed on as uploadQueue.
   */
  private final Provider<RanFileUploaderFactory> uploadQueueProvider;

  /**
   * Supplies the FileLoaderExecutorFactory passed on as baseLoader. RanLoadingItemFactoryFactory
   * takes a provider of the same type.
   */
  private final Provider<FileLoaderExecutorFactory> baseLoaderProvider;

  public RanUploadItemFactoryFactory(AppModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<UploadLoaderFactory> uploaderProvider,
      Provider<RanFileUploaderFactory> uploadQueueProvider,
      Provider<FileLoaderExecutorFactory> baseLoaderProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
    this.uploaderProvider = uploaderProvider;
    this.uploadQueueProvider = uploadQueueProvider;
    this.baseLoaderProvider = baseLoaderProvider;
  }

  /**
   * The returned factory is not cached, so two calls give whatever two separate module calls give.
   */
  @Override
  public UploadItemFactory get() {
    return provideRanUploadItemFactory(module, endpointManagerProvider.get(), uploaderProvider.get(), uploadQueueProvider.get(), baseLoaderProvider.get());
  }

  public static RanUploadItemFactoryFactory create(AppModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<UploadLoaderFactory> uploaderProvider,
      Provider<RanFileUploaderFactory> uploadQueueProvider,
      Provider<FileLoaderExecutorFactory> baseLoaderProvider) {
    return new RanUploadItemFactoryFactory(module, endpointManagerProvider, uploaderProvider, uploadQueueProvider, baseLoaderProvider);
  }

  /**
   * Usable with values already resolved, so no provider is read here.
   */
  public static UploadItemFactory provideRanUploadItemFactory(AppModule instance,
      EndpointManager endpointManager, UploadLoaderFactory uploader,
      RanFileUploaderFactory uploadQueue, FileLoaderExecutorFactory baseLoader) {
    return Preconditions.checkNotNull(instance.provideRanUploadItemFactory(endpointManager, uploader, uploadQueue, baseLoader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
