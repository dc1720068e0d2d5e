/*
 * Resolves seven dependencies in order: a LocalFileManager, its nested TemporaryFileManager, a
 * FilesFoldersDatabaseManager, an AccessPointManager, a FileLoaderFactory, a FileDownloaderFactory
 * and a FileLoaderExecutorFactory. It hands them with the AppModule to build a
 * RanLoadingItemFactory. The static method also accepts ready values, and both paths reject a null
 * result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.loading.download.FileDownloaderFactory;
import com.fenbeza.android.loading.download.FileLoaderFactory;
import com.fenbeza.android.baseloader.FileLoaderExecutorFactory;
import com.fenbeza.android.download.ran.interfaces.RanLoadingItemFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies RanLoadingItemFactory through the module method of the same name,
 * provideRanLoadingItemFactory.
 */
public final class RanLoadingItemFactoryFactory implements Factory<RanLoadingItemFactory> {
  private final AppModule module;

  /**
   * Supplies the LocalFileManager passed on as downloader.
   */
  private final Provider<LocalFileManager> downloaderProvider;

  /**
   * Supplies the nested LocalFileManager.TemporaryFileManager passed on as downloaderFactory,
   * using a provider separate from the outer LocalFileManager one.
   */
  private final Provider<LocalFileManager.TemporaryFileManager> downloaderFactoryProvider;

  private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;

  private final Provider<AccessPointManager> fileSystemManagerProvider;

  /**
   * Supplies the FileLoaderFactory passed on as loader.
   */
  private final Provider<FileLoaderFactory> loaderProvider;

  /**
   * Supplies the FileDownloaderFactory passed on as loaderFactory.
   */
  private final Provider<FileDownloaderFactory> loaderFactoryProvider;

  /**
   * Supplies the FileLoaderExecutorFactory passed on as baseLoader.
   */
  private final Provider<FileLoaderExecutorFactory> baseLoaderProvider;

  /**
   * Only stores references, so no dependency is created until get().
   */
  public RanLoadingItemFactoryFactory(AppModule module, Provider<LocalFileManager> downloaderProvider,
      Provider<LocalFileManager.TemporaryFileManager> downloaderFactoryProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<AccessPointManager> fileSystemManagerProvider,
      Provider<FileLoaderFactory> loaderProvider,
      Provider<FileDownloaderFactory> loaderFactoryProvider,
      Provider<FileLoaderExecutorFactory> baseLoaderProvider) {
    this.module = module;
    this.downloaderProvider = downloaderProvider;
    this.downloaderFactoryProvider = downloaderFactoryProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
    this.loaderProvider = loaderProvider;
    this.loaderFactoryProvider = loaderFactoryProvider;
    this.baseLoaderProvider = baseLoaderProvider;
  }

  /**
   * All seven providers run on every call, left to right. An exception from downloaderProvider
   * therefore keeps the other six from running.
   */
  @Override
  public RanLoadingItemFactory get() {
    return provideRanLoadingItemFactory(module, downloaderProvider.get(), downloaderFactoryProvider.get(), fileSystemProvider.get(), fileSystemManagerProvider.get(), loaderProvider.get(), loaderFactoryProvider.get(), baseLoaderProvider.get());
  }

  public static RanLoadingItemFactoryFactory create(AppModule module,
      Provider<LocalFileManager> downloaderProvider,
      Provider<LocalFileManager.TemporaryFileManager> downloaderFactoryProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<AccessPointManager> fileSystemManagerProvider,
      Provider<FileLoaderFactory> loaderProvider,
      Provider<FileDownloaderFactory> loaderFactoryProvider,
      Provider<FileLoaderExecutorFactory> baseLoaderProvider) {
    return new RanLoadingItemFactoryFactory(module, downloaderProvider, downloaderFactoryProvider, fileSystemProvider, fileSystemManagerProvider, loaderProvider, loaderFactoryProvider, baseLoaderProvider);
  }

  /**
   * A null from the module method becomes a NullPointerException with the given message.
   */
  public static RanLoadingItemFactory provideRanLoadingItemFactory(AppModule instance,
      LocalFileManager downloader, LocalFileManager.TemporaryFileManager downloaderFactory,
      FilesFoldersDatabaseManager fileSystem, AccessPointManager fileSystemManager,
      FileLoaderFactory loader, FileDownloaderFactory loaderFactory,
      FileLoaderExecutorFactory baseLoader) {
    return Preconditions.checkNotNull(instance.provideRanLoadingItemFactory(downloader, downloaderFactory, fileSystem, fileSystemManager, loader, loaderFactory, baseLoader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
