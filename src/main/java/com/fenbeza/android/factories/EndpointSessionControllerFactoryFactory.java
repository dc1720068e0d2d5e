/*
 * Exposes one static helper that builds the EndpointSessionControllerFactory through the
 * ProviderModule. It forwards five providers unresolved, so the module controls when each
 * dependency is created. The class is abstract and declares no get(), so it cannot be instantiated
 * itself and serves only through its static method.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public abstract class EndpointSessionControllerFactoryFactory implements Factory<EndpointSessionControllerFactory> {
  public static EndpointSessionControllerFactory provideEndpointSessionControllerFactory(ProviderModule module,
      Provider<AccessPointSyncManager> accessPointSyncProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemProvider,
      Provider<LogoutManager> logoutManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<LogoutMaker> logoutMakerProvider) {
    // A null result from the module raises NullPointerException with the given message rather than
    // being returned.
    return Preconditions.checkNotNull(module.provideEndpointSessionControllerFactory(accessPointSyncProvider, virtualFileSystemProvider, logoutManagerProvider, endpointManagerProvider, logoutMakerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
