/*
 * Dagger factory that obtains the FolderDifferenceFactory from the ProviderModule. It passes the
 * LocalFileManager provider on without resolving it, so this class never builds the file manager.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.sync.filesystem.FolderDifferenceFactory;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FolderDifferenceFactoryFactory implements Factory<FolderDifferenceFactory> {
  private final ProviderModule module;

  private final Provider<LocalFileManager> fileProvider;

  public FolderDifferenceFactoryFactory(ProviderModule module, Provider<LocalFileManager> fileProvider) {
    this.module = module;
    this.fileProvider = fileProvider;
  }

  @Override
  public FolderDifferenceFactory get() {
    // The provider is forwarded unresolved and nothing is cached, so each call asks the module
    // again.
    return provideFolderDifferenceFactory(module, fileProvider);
  }

  public static FolderDifferenceFactoryFactory create(ProviderModule module,
      Provider<LocalFileManager> fileProvider) {
    return new FolderDifferenceFactoryFactory(module, fileProvider);
  }

  public static FolderDifferenceFactory provideFolderDifferenceFactory(ProviderModule module,
      Provider<LocalFileManager> fileProvider) {
    // Throws NullPointerException with the given message if the module returns null.
    return Preconditions.checkNotNull(module.provideFolderDifferenceFactory(fileProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
