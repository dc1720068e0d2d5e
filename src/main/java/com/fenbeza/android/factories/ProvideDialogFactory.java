package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.actions.link.SharedLinkContextMenuViewModel;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDialogFactory implements Factory<SharedLinkContextMenuViewModel> {

  public static SharedLinkContextMenuViewModel provideDialog(
      ViewModelModule module, EndpointManager endpointManager, AccessPointManager accessPointManager) {
    // Builds the view model through the module's provideItemDialogHelper from managers that are
    // already resolved. A null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideItemDialogHelper(endpointManager, accessPointManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
