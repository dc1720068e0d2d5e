/*
 * Dagger factory that builds a FilesFoldersDatabaseManager through AppModule from an
 * EndpointManager, a VfsStorageManager and an AccessPointManager. The constructor and create()
 * store the providers. get() resolves all three and passes the values to the static helper, which
 * calls the module and throws on a null result. Nothing is cached, so repeated get() calls repeat
 * both the provider lookups and the module call.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilesFoldersDatabaseManagerFactory implements Factory<FilesFoldersDatabaseManager> {
  private final AppModule module;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<VfsStorageManager> vfsStorageManagerProvider;

  private final Provider<AccessPointManager> accessPointManagerProvider;

  public FilesFoldersDatabaseManagerFactory(AppModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<VfsStorageManager> vfsStorageManagerProvider,
      Provider<AccessPointManager> accessPointManagerProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
    this.vfsStorageManagerProvider = vfsStorageManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
  }

  @Override
  public FilesFoldersDatabaseManager get() {
    // Providers are called left to right in parameter order; if any one throws, the later ones and
    // the module are not reached.
    return provideFilesFoldersDatabaseManager(module, endpointManagerProvider.get(), vfsStorageManagerProvider.get(), accessPointManagerProvider.get());
  }

  public static FilesFoldersDatabaseManagerFactory create(AppModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<VfsStorageManager> vfsStorageManagerProvider,
      Provider<AccessPointManager> accessPointManagerProvider) {
    return new FilesFoldersDatabaseManagerFactory(module, endpointManagerProvider, vfsStorageManagerProvider, accessPointManagerProvider);
  }

  public static FilesFoldersDatabaseManager provideFilesFoldersDatabaseManager(AppModule instance,
      EndpointManager endpointManager, VfsStorageManager vfsStorageManager,
      AccessPointManager accessPointManager) {
    // Returns the module's value unchanged, or throws NullPointerException with this message if it
    // is null.
    return Preconditions.checkNotNull(instance.provideFilesFoldersDatabaseManager(endpointManager, vfsStorageManager, accessPointManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
