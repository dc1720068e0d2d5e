/*
 * Adapts ViewModelModule.provideCurrentFileMenuItems to Dagger's Factory interface, so a
 * CurrentFileContextActionMenuViewModel is built from the EndpointManager and AccessPointManager
 * bindings on every get.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.CurrentFileContextActionMenuViewModel;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CurrentFileContextActionMenuViewModelFactory implements Factory<CurrentFileContextActionMenuViewModel> {
  private final ViewModelModule module;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * Holds the AccessPointManager provider despite its name, and the static method calls the same
   * value factory.
   */
  private final Provider<AccessPointManager> transferManagerFactoryProvider;

  public CurrentFileContextActionMenuViewModelFactory(ViewModelModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<AccessPointManager> transferManagerFactoryProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
    this.transferManagerFactoryProvider = transferManagerFactoryProvider;
  }

  @Override
  public CurrentFileContextActionMenuViewModel get() {
    // Resolves EndpointManager before AccessPointManager, then has the module build a new view
    // model on every call. Nothing here caches it.
    return provideCurrentFileMenu(module, endpointManagerProvider.get(), transferManagerFactoryProvider.get());
  }

  public static CurrentFileContextActionMenuViewModel provideCurrentFileMenu(ViewModelModule instance,
      EndpointManager endpointManager, AccessPointManager factory) {
    return Preconditions.checkNotNull(instance.provideCurrentFileMenuItems(endpointManager, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
