/*
 * Builds a FolderAccessDlpHandlerFactory for Dagger by passing the DlpDialogs provider,
 * unresolved, to ProviderModule.provideFolderAccessDlpHandlerFactory and throwing
 * NullPointerException on a null result. get() delegates to the static helper, and create only
 * wraps the constructor. Each get() calls the module anew.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.policy.dlp.DlpDialogs;
import com.fenbeza.android.policy.dlp.FolderAccessDlpHandlerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FolderAccessDlpHandlerFactoryFactory implements Factory<FolderAccessDlpHandlerFactory> {
  private final ProviderModule module;
  private final Provider<DlpDialogs> dlpDialogsProvider;

  public FolderAccessDlpHandlerFactoryFactory(ProviderModule module, Provider<DlpDialogs> dlpDialogsProvider) {
    this.module = module;
    this.dlpDialogsProvider = dlpDialogsProvider;
  }

  @Override
  public FolderAccessDlpHandlerFactory get() {
    // This call creates no DlpDialogs instance, because only the provider is handed on.
    return provideFolderAccessDlpHandlerFactory(module, dlpDialogsProvider);
  }

  public static FolderAccessDlpHandlerFactoryFactory create(ProviderModule module, Provider<DlpDialogs> dlpDialogsProvider) {
    return new FolderAccessDlpHandlerFactoryFactory(module, dlpDialogsProvider);
  }

  public static FolderAccessDlpHandlerFactory provideFolderAccessDlpHandlerFactory(ProviderModule module,
      Provider<DlpDialogs> dlpDialogsProvider) {
    // The module receives the provider itself, not a resolved instance.
    return Preconditions.checkNotNull(module.provideFolderAccessDlpHandlerFactory(dlpDialogsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
