/*
 * Static helper that gets a FolderFilterViewModel from a ViewModelFactory, given a Context, an
 * EndpointManager and a FilesAndFoldersFilterManager. The class is abstract and leaves get()
 * unimplemented, so only the static method has a body here.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.dialogs.sort.FolderFilterViewModel;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FolderFilterViewModelFactory implements Factory<FolderFilterViewModel> {
  public static FolderFilterViewModel createFilterDialogModel(ViewModelFactory instance,
      Context context, EndpointManager endpointManager,
      FilesAndFoldersFilterManager filesAndFoldersFilterManager) {
    // A null model from the ViewModelFactory triggers NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createFilterDialogModel(context, endpointManager, filesAndFoldersFilterManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
