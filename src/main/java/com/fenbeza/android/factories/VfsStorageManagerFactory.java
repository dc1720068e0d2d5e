/*
 * Wraps AppModule.provideVfsStorageManager as a Dagger factory. get() resolves the EndpointManager
 * provider and passes the value on, throwing NullPointerException if the module returns null. The
 * static create builds a new factory from the module and provider. No instance is kept between
 * get() calls.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The VfsStorageManager comes from module.provideVfsStorageManager.
 */
public final class VfsStorageManagerFactory implements Factory<VfsStorageManager> {
  private final AppModule module;

  private final Provider<EndpointManager> endpointManagerProvider;

  public VfsStorageManagerFactory(AppModule module,
                                  Provider<EndpointManager> endpointManagerProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
  }

  @Override
  public VfsStorageManager get() {
    // The EndpointManager is resolved on every get(), before the module is called.
    return provideVfsStorageManager(module, endpointManagerProvider.get());
  }

  public static VfsStorageManagerFactory create(AppModule module,
      Provider<EndpointManager> endpointManagerProvider) {
    return new VfsStorageManagerFactory(module, endpointManagerProvider);
  }

  public static VfsStorageManager provideVfsStorageManager(AppModule module,
      EndpointManager endpointManager) {
    return Preconditions.checkNotNull(module.provideVfsStorageManager(endpointManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
