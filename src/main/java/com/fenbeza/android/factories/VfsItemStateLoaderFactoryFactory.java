/*
 * Supplies the VfsItemStateLoaderFactory binding by passing five dependency providers straight to
 * provideVfsItemStateLoaderFactory on the ProviderModule. The constructor and create only store
 * references. get() goes through the static method, so both paths share one null check, and no
 * result is kept between calls.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.activities.tasks.VfsItemStateLoaderFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for the VfsItemStateLoaderFactory binding. It keeps five providers and passes them on
 * lazily, so none of them is invoked by this class.
 */
public final class VfsItemStateLoaderFactoryFactory implements Factory<VfsItemStateLoaderFactory> {
  private final ProviderModule module;

  private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;

  private final Provider<VfsStorageManager> fileStoreProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * Supplies the VirtualPathResolver, despite the lock in its name. Likewise, fileSystemProvider
   * carries the FilesFoldersDatabaseManager and helperProvider the VfsItemActions.
   */
  private final Provider<VirtualPathResolver> fileSystemLockProvider;

  private final Provider<VfsItemActions> helperProvider;

  public VfsItemStateLoaderFactoryFactory(ProviderModule module,
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<VfsStorageManager> fileStoreProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<VirtualPathResolver> fileSystemLockProvider,
      Provider<VfsItemActions> helperProvider) {
    this.module = module;
    // No provider is checked for null here; a null one is handed to the module unchanged.
    this.fileSystemProvider = fileSystemProvider;
    this.fileStoreProvider = fileStoreProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.fileSystemLockProvider = fileSystemLockProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public VfsItemStateLoaderFactory get() {
    // Each call reaches the module again and returns whatever it builds, after the null check.
    return provideVfsItemStateLoaderFactory(module, fileSystemProvider, fileStoreProvider, endpointManagerProvider, fileSystemLockProvider, helperProvider);
  }

  public static VfsItemStateLoaderFactoryFactory create(ProviderModule module,
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<VfsStorageManager> fileStoreProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<VirtualPathResolver> fileSystemLockProvider,
      Provider<VfsItemActions> helperProvider) {
    // Returns a new factory on each call. The instance holds only the module and providers, so it
    // carries no state that differs between copies.
    return new VfsItemStateLoaderFactoryFactory(module, fileSystemProvider, fileStoreProvider, endpointManagerProvider, fileSystemLockProvider, helperProvider);
  }

  /**
   * The parameter order mirrors provideVfsItemStateLoaderFactory. Because the module receives providers,
   * it controls when the database manager, storage, endpoint manager, path resolver and item
   * actions are first resolved.
   */
  public static VfsItemStateLoaderFactory provideVfsItemStateLoaderFactory(ProviderModule module,
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<VfsStorageManager> fileStoreProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<VirtualPathResolver> fileSystemLockProvider,
      Provider<VfsItemActions> helperProvider) {
    // If the module returns null, Preconditions.checkNotNull throws NullPointerException with the
    // given message instead of returning it.
    return Preconditions.checkNotNull(module.provideVfsItemStateLoaderFactory(fileSystemProvider, fileStoreProvider, endpointManagerProvider, fileSystemLockProvider, helperProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
