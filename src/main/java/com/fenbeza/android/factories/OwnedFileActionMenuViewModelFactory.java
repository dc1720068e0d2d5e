/*
 * Supplies OwnedFileActionMenuViewModel by resolving an EndpointManager and an AccessPointManager
 * and passing both to ViewModelModule.provideCurrentFileMenuActions. get() fetches the two values
 * on each call and routes them through the static provideCurrentFileMenu, which rejects a null
 * result with a NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.OwnedFileActionMenuViewModel;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OwnedFileActionMenuViewModelFactory implements Factory<OwnedFileActionMenuViewModel> {
  private final ViewModelModule module;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;

  public OwnedFileActionMenuViewModelFactory(ViewModelModule module, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> accessPointManagerProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
  }

  @Override
  public OwnedFileActionMenuViewModel get() {
    // The endpoint provider is called before the access point provider; if the first throws, the
    // second is never called. No view model is kept, so each call returns what the module builds
    // then.
    return provideCurrentFileMenu(module, endpointManagerProvider.get(), accessPointManagerProvider.get());
  }

  public static OwnedFileActionMenuViewModelFactory create(ViewModelModule module, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> accessPointManagerProvider) {
    return new OwnedFileActionMenuViewModelFactory(module, endpointManagerProvider, accessPointManagerProvider);
  }

   /**
    * Usable without a factory instance by passing already resolved values.
    */
   public static OwnedFileActionMenuViewModel provideCurrentFileMenu(
      ViewModelModule module, EndpointManager endpointManager, AccessPointManager accessPointManager
   ) {
      return (OwnedFileActionMenuViewModel)Preconditions.checkNotNull(module.provideCurrentFileMenuActions(endpointManager, accessPointManager), "Cannot return null from a non-@Nullable @Provides method");
   }
}
