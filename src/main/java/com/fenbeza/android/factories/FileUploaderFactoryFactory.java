/*
 * Builds a FileUploaderFactory for Dagger by forwarding eleven providers, unresolved, to
 * ProviderModule.provideFileUploaderFactory. The constructor only stores them, and the static
 * create is a constructor shortcut. get() routes the providers through the static
 * provideFileUploaderFactory, which turns a null module result into a NullPointerException. No
 * dependency is resolved in this class, and each get() calls the module again.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.QueueSerializer;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.upload.factory.FileUploaderFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FileUploaderFactoryFactory implements Factory<FileUploaderFactory> {
  private final ProviderModule module;

  /**
   * First of the eleven providers; the positions on the fields below count from here and match the
   * module's parameter order.
   */
  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  /**
   * Supplies LocalFileManager, position 4.
   */
  private final Provider<LocalFileManager> fileSystemServiceProvider;

  /**
   * Supplies AccessPointManager under the name fileSystemProvider, position 5.
   * DownloadItemFactoryFactory uses the same field name for a VfsStore provider.
   */
  private final Provider<AccessPointManager> fileSystemProvider;

  private final Provider<AccessPointSyncManager> accessPointSyncManagerProvider;

  private final Provider<SynchronizationManager> synchronizationManagerProvider;

  /**
   * Supplies ParentFolderFinder, position 8.
   */
  private final Provider<ParentFolderFinder> shareFolderProvider;

  private final Provider<ApiHelper> webApiHelperProvider;

  /**
   * Supplies QueueSerializer, position 10.
   */
  private final Provider<QueueSerializer> syncOperationProvider;

  /**
   * Supplies TransferRateTracker, position 11 and last, under the same name
   * FileDownloaderFactoryFactory uses for it.
   */
  private final Provider<TransferRateTracker> baseLoaderProvider;

  /**
   * Stores the eleven providers by reference with no null checks; no dependency is touched while
   * the factory is built.
   */
  public FileUploaderFactoryFactory(ProviderModule module,
                                Provider<EndpointManager> endpointManagerProvider,
                                Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
                                Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
                                Provider<LocalFileManager> fileSystemServiceProvider,
                                Provider<AccessPointManager> fileSystemProvider,
                                Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
                                Provider<SynchronizationManager> synchronizationManagerProvider,
                                Provider<ParentFolderFinder> shareFolderProvider,
                                Provider<ApiHelper> webApiHelperProvider,
                                Provider<QueueSerializer> syncOperationProvider,
                                Provider<TransferRateTracker> baseLoaderProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
    this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.fileSystemServiceProvider = fileSystemServiceProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.accessPointSyncManagerProvider = accessPointSyncManagerProvider;
    this.synchronizationManagerProvider = synchronizationManagerProvider;
    this.shareFolderProvider = shareFolderProvider;
    this.webApiHelperProvider = webApiHelperProvider;
    this.syncOperationProvider = syncOperationProvider;
    this.baseLoaderProvider = baseLoaderProvider;
  }

  @Override
  public FileUploaderFactory get() {
    // Passes the providers in constructor order. Several fields carry names that differ from their
    // types, so when reordering, match the generic types rather than the names.
    return provideFileUploaderFactory(module, endpointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, fileSystemServiceProvider, fileSystemProvider, accessPointSyncManagerProvider, synchronizationManagerProvider, shareFolderProvider, webApiHelperProvider, syncOperationProvider, baseLoaderProvider);
  }

  /**
   * Returns a new factory on each call, built from the same twelve arguments.
   */
  public static FileUploaderFactoryFactory create(ProviderModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<LocalFileManager> fileSystemServiceProvider,
      Provider<AccessPointManager> fileSystemProvider,
      Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<ParentFolderFinder> shareFolderProvider,
      Provider<ApiHelper> webApiHelperProvider,
      Provider<QueueSerializer> syncOperationProvider,
      Provider<TransferRateTracker> baseLoaderProvider) {
    return new FileUploaderFactoryFactory(module, endpointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, fileSystemServiceProvider, fileSystemProvider, accessPointSyncManagerProvider, synchronizationManagerProvider, shareFolderProvider, webApiHelperProvider, syncOperationProvider, baseLoaderProvider);
  }

  /**
   * Same argument order as create, but returns the module's FileUploaderFactory. The string passed
   * to checkNotNull is only the exception message.
   */
  public static FileUploaderFactory provideFileUploaderFactory(ProviderModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<LocalFileManager> fileSystemServiceProvider,
      Provider<AccessPointManager> fileSystemProvider,
      Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<ParentFolderFinder> shareFolderProvider,
      Provider<ApiHelper> webApiHelperProvider,
      Provider<QueueSerializer> syncOperationProvider,
      Provider<TransferRateTracker> baseLoaderProvider) {
    // The module receives the providers themselves, not resolved instances.
    return Preconditions.checkNotNull(module.provideFileUploaderFactory(endpointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, fileSystemServiceProvider, fileSystemProvider, accessPointSyncManagerProvider, synchronizationManagerProvider, shareFolderProvider, webApiHelperProvider, syncOperationProvider, baseLoaderProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
