/*
 * Dagger factory for VfsItemActions, built by AppModule from the files and folders database
 * manager, EndpointManager, AccessPointManager, OnlineStateManager and SvaAuthIntentFactory. The
 * constructor and create() keep the five providers. get() resolves them and passes the values to
 * the static helper, which calls the module and throws on null. No instance is kept, so the module
 * is called afresh on every get().
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies VfsItemActions through AppModule.provideVfsItemActions, so trace this binding by that
 * method name rather than by the type.
 */
public final class VfsItemActionsFactory implements Factory<VfsItemActions> {
  private final AppModule module;

  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<AccessPointManager> accessPointManagerProvider;

  private final Provider<OnlineStateManager> onlineStateManagerProvider;

  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;

  /**
   * Stores references only; none of the five providers is called during construction.
   */
  public VfsItemActionsFactory(AppModule module,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<OnlineStateManager> onlineStateManagerProvider,
      Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider) {
    this.module = module;
    this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
  }

  @Override
  public VfsItemActions get() {
    // Providers are called left to right, the database manager first and the SvaAuthIntentFactory
    // last; an exception from one skips the rest along with the module call.
    return provideVfsItemActions(module, filesFoldersDatabaseManagerProvider.get(), endpointManagerProvider.get(), accessPointManagerProvider.get(), onlineStateManagerProvider.get(), svaAuthIntentFactoryProvider.get());
  }

  public static VfsItemActionsFactory create(AppModule module,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<OnlineStateManager> onlineStateManagerProvider,
      Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider) {
    // Equivalent to calling the constructor with the same six arguments.
    return new VfsItemActionsFactory(module, filesFoldersDatabaseManagerProvider, endpointManagerProvider, accessPointManagerProvider, onlineStateManagerProvider, svaAuthIntentFactoryProvider);
  }

  /**
   * Static so that already-resolved values can be turned into VfsItemActions without a factory
   * instance.
   */
  public static VfsItemActions provideVfsItemActions(AppModule module,
      FilesFoldersDatabaseManager filesFoldersDatabaseManager, EndpointManager endpointManager,
      AccessPointManager accessPointManager, OnlineStateManager onlineStateManager,
      SvaAuthIntentFactory svaAuthIntentFactory) {
    // Arguments pass through unchanged and unchecked; a null return from the module raises
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideVfsItemActions(filesFoldersDatabaseManager, endpointManager, accessPointManager, onlineStateManager, svaAuthIntentFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
