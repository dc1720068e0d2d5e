/*
 * Supplies AccessPointSyncManager instances to Dagger. It resolves five dependencies and hands
 * them, with the AppModule, to the module's provideAccessPointSyncManager. The constructor and
 * create only store the module and providers, so nothing is resolved until get() runs. get() goes
 * through the static provideAccessPointSyncManager, so both paths share the same null check.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.utils.MainHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccessPointSyncManagerFactory implements Factory<AccessPointSyncManager> {
  private final AppModule module;

  private final Provider<EndpointManager> endpointProvider;

  private final Provider<VfsDatabase> storageProvider;

  private final Provider<AccessPointManager> cacheProvider;

  /**
   * Despite its name, this provider supplies the MainHandler, and cacheProvider likewise supplies
   * the AccessPointManager, so match providers to parameters by type, not by field name.
   */
  private final Provider<MainHandler> clockProvider;

  private final Provider<SvaAuthIntentFactory> helperProvider;

  public AccessPointSyncManagerFactory(AppModule module, Provider<EndpointManager> endpointProvider,
      Provider<VfsDatabase> storageProvider, Provider<AccessPointManager> cacheProvider,
      Provider<MainHandler> clockProvider, Provider<SvaAuthIntentFactory> helperProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.storageProvider = storageProvider;
    this.cacheProvider = cacheProvider;
    this.clockProvider = clockProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public AccessPointSyncManager get() {
    // Each call resolves all five providers eagerly, left to right, and keeps no result, so every
    // get() reaches the module again.
    return provideAccessPointSyncManager(module, endpointProvider.get(), storageProvider.get(), cacheProvider.get(), clockProvider.get(), helperProvider.get());
  }

  public static AccessPointSyncManagerFactory create(AppModule module,
      Provider<EndpointManager> endpointProvider, Provider<VfsDatabase> storageProvider,
      Provider<AccessPointManager> cacheProvider, Provider<MainHandler> clockProvider,
      Provider<SvaAuthIntentFactory> helperProvider) {
    return new AccessPointSyncManagerFactory(module, endpointProvider, storageProvider, cacheProvider, clockProvider, helperProvider);
  }

  public static AccessPointSyncManager provideAccessPointSyncManager(AppModule module,
      EndpointManager endpoint, VfsDatabase storage, AccessPointManager cache, MainHandler clock,
      SvaAuthIntentFactory helper) {
    // Preconditions.checkNotNull throws NullPointerException with the given message if the module
    // returns null; otherwise the module's result is returned unchanged.
    return Preconditions.checkNotNull(module.provideAccessPointSyncManager(endpoint, storage, cache, clock, helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
