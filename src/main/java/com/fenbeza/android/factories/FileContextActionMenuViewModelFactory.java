/*
 * Produces a FileContextActionMenuViewModel through a module of type ViewModelFactory. get()
 * resolves an EndpointManager and an AccessPointManager from its providers and passes them to the
 * static create. create calls createFileContextActionMenuViewModel and throws NullPointerException
 * on a null result. The module is called again on every get().
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenuViewModel;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileContextActionMenuViewModelFactory implements Factory<FileContextActionMenuViewModel> {
  private final ViewModelFactory module;
  private final Provider<EndpointManager> endpointManagerProvider;
  /**
   * Typed AccessPointManager, whatever the name says; it is resolved second and becomes the
   * module's second argument.
   */
  private final Provider<AccessPointManager> fileSystemManagerProvider;

  public FileContextActionMenuViewModelFactory(ViewModelFactory module, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> fileSystemManagerProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
  }

  @Override
  public FileContextActionMenuViewModel get() {
    return create(module, endpointManagerProvider.get(), fileSystemManagerProvider.get());
  }

  public static FileContextActionMenuViewModel create(ViewModelFactory module,
      EndpointManager endpointManager, AccessPointManager fileSystemManager) {
    return Preconditions.checkNotNull(module.createFileContextActionMenuViewModel(endpointManager, fileSystemManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
