/*
 * Adapts AppModule.provideVfsStore, whose only input is an EndpointManager, to Dagger's Factory
 * interface, with create() as a static alternative to the constructor.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.VfsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the VfsStore from provideVfsStore. The EndpointManager is resolved again on
 * every get(), and no result is cached here.
 */
public final class VfsStoreFactory implements Factory<VfsStore> {
  private final AppModule android;

  /**
   * EndpointManager provider, stored under the name manager without a Provider suffix.
   */
  private final Provider<EndpointManager> manager;

  public VfsStoreFactory(
      AppModule android,
      Provider<EndpointManager> manager) {
    this.android = android;
    this.manager = manager;
  }

  @Override 
  public VfsStore get() {
    return provideVfsStore(android, manager.get());
  }

  public static VfsStoreFactory create(
      AppModule android,
      Provider<EndpointManager> manager) {
    return new VfsStoreFactory(android, manager);
  }

  
  /**
   * Static entry point for callers holding a resolved EndpointManager. A null result from the
   * module raises NullPointerException with the message rather than being returned.
   */
  public static VfsStore provideVfsStore(AppModule android, EndpointManager manager) {
    return Preconditions.checkNotNull(android.provideVfsStore(manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
