package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.OwnedFileActionMenuViewModel;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurrentFileMenuFactory2 implements Factory<OwnedFileActionMenuViewModel> {
   /**
    * The module receives both managers as already-built instances. A null
    * OwnedFileActionMenuViewModel from provideCurrentFileMenuActions is rejected with a
    * NullPointerException.
    */
   public static OwnedFileActionMenuViewModel provideCurrentFileMenu(
      ViewModelModule module, EndpointManager endpointManager, AccessPointManager accessPointManager
   ) {
      return (OwnedFileActionMenuViewModel)Preconditions.checkNotNull(module.provideCurrentFileMenuActions(endpointManager, accessPointManager), "Cannot return null from a non-@Nullable @Provides method");
   }
}
