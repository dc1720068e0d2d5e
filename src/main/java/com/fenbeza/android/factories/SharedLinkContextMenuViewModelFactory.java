/*
 * Supplies SharedLinkContextMenuViewModel from ViewModelModule: get() resolves an EndpointManager
 * and an AccessPointManager, in that order, and passes them through the static provideDialog to
 * module.provideItemDialogHelper. A null result becomes a NullPointerException, and no view model
 * is cached here.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.actions.link.SharedLinkContextMenuViewModel;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedLinkContextMenuViewModelFactory implements Factory<SharedLinkContextMenuViewModel> {
  private final ViewModelModule module;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;

  public SharedLinkContextMenuViewModelFactory(ViewModelModule module, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> accessPointManagerProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
  }

  @Override
  public SharedLinkContextMenuViewModel get() {
    // Both providers are called on every get(), so each view model is built from whatever they
    // return at that moment.
    return provideDialog(module, endpointManagerProvider.get(), accessPointManagerProvider.get());
  }

  public static SharedLinkContextMenuViewModelFactory create(ViewModelModule module, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> accessPointManagerProvider) {
    return new SharedLinkContextMenuViewModelFactory(module, endpointManagerProvider, accessPointManagerProvider);
  }


  /**
   * Takes resolved values, not providers; the module method it calls is provideItemDialogHelper,
   * so a search for the module side must use that name.
   */
  public static SharedLinkContextMenuViewModel provideDialog(
      ViewModelModule module, EndpointManager endpointManager, AccessPointManager accessPointManager) {
    return Preconditions.checkNotNull(module.provideItemDialogHelper(endpointManager, accessPointManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
