/*
 * Builds an AccessPointManager from six dependencies: the endpoint manager, the VFS database, the
 * storage manager, the local file manager, the serializer and the file deletion scheduler. get()
 * resolves each provider once, in field order, and passes the resulting instances to the static
 * provideAccessPointManager. That method calls AppModule and rejects a null result. The class
 * keeps no instance between calls, so every get() asks the module again.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.utils.json.Serializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccessPointManagerFactory implements Factory<AccessPointManager> {
  /**
   * Module whose provideAccessPointManager does the actual construction; this class only gathers
   * its arguments.
   */
  private final AppModule module;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<VfsDatabase> vfsDatabaseProvider;

  private final Provider<VfsStorageManager> storageManagerProvider;

  private final Provider<LocalFileManager> localFileManagerProvider;

  private final Provider<Serializer> serializerProvider;

  private final Provider<FileDeletionScheduler> fileDeletionSchedulerProvider;

  public AccessPointManagerFactory(AppModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<VfsDatabase> vfsDatabaseProvider,
      Provider<VfsStorageManager> storageManagerProvider,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<Serializer> serializerProvider,
      Provider<FileDeletionScheduler> fileDeletionSchedulerProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
    this.vfsDatabaseProvider = vfsDatabaseProvider;
    this.storageManagerProvider = storageManagerProvider;
    this.localFileManagerProvider = localFileManagerProvider;
    this.serializerProvider = serializerProvider;
    this.fileDeletionSchedulerProvider = fileDeletionSchedulerProvider;
  }

  /**
   * All six providers are resolved before the module runs, even ones the module might not use. If
   * any provider throws, get() fails before the module is reached.
   */
  @Override
  public AccessPointManager get() {
    return provideAccessPointManager(module, endpointManagerProvider.get(), vfsDatabaseProvider.get(), storageManagerProvider.get(), localFileManagerProvider.get(), serializerProvider.get(), fileDeletionSchedulerProvider.get());
  }

  /**
   * Static equivalent of the constructor. It adds no checks, so a null provider fails only later,
   * when get() calls it.
   */
  public static AccessPointManagerFactory create(AppModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<VfsDatabase> vfsDatabaseProvider,
      Provider<VfsStorageManager> storageManagerProvider,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<Serializer> serializerProvider,
      Provider<FileDeletionScheduler> fileDeletionSchedulerProvider) {
    return new AccessPointManagerFactory(module, endpointManagerProvider, vfsDatabaseProvider, storageManagerProvider, localFileManagerProvider, serializerProvider, fileDeletionSchedulerProvider);
  }

  /**
   * Lets a caller that already holds the six instances skip the providers. A null from the module
   * raises NullPointerException with the fixed message instead of passing null on.
   */
  public static AccessPointManager provideAccessPointManager(AppModule module,
      EndpointManager endpointManager, VfsDatabase vfsDatabase, VfsStorageManager storageManager,
      LocalFileManager localFileManager, Serializer serializer,
      FileDeletionScheduler fileDeletionScheduler) {
    return Preconditions.checkNotNull(module.provideAccessPointManager(endpointManager, vfsDatabase, storageManager, localFileManager, serializer, fileDeletionScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
