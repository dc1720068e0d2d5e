/*
 * Maps the VfsItemRemoverFactory binding to ProviderModule.provideVfsItemRemoverFactory. An
 * instance of this class holds nothing, and its get() throws, so a VfsItemRemoverFactory is
 * obtained only through the static method. That method forwards seven Provider objects unresolved
 * and rejects a null result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VfsItemRemoverFactoryFactory implements Factory<VfsItemRemoverFactory> {
  public VfsItemRemoverFactoryFactory() {
  }

  /**
   * Throws on every call without reaching any module. A caller that needs a VfsItemRemoverFactory
   * must go through provideVfsItemRemoverFactory.
   */
  @Override
  public VfsItemRemoverFactory get() {
    throw new RuntimeException("Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * No provider is resolved here. The online state manager, storage manager, MainHandler and the
   * rest are built only when their providers are resolved later.
   */
  public static VfsItemRemoverFactory provideVfsItemRemoverFactory(ProviderModule instance,
      Provider<OnlineStateManager> onlineStateManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<VfsStorageManager> storageManagerProvider,
      Provider<MainHandler> mainHandlerProvider, Provider<ActionsQueue> actionsQueueProvider,
      Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider,
      Provider<ApiHelper> apiHelperProvider) {
    return Preconditions.checkNotNull(instance.provideVfsItemRemoverFactory(onlineStateManagerProvider, endpointManagerProvider, storageManagerProvider, mainHandlerProvider, actionsQueueProvider, synchronizationActionFactoryProvider, apiHelperProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
