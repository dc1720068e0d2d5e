/*
 * Supplies a ShareFolderDlpHandlerFactory from ProviderModule. It passes the DlpDialogs Provider
 * itself, not a resolved DlpDialogs, so get() builds no DlpDialogs; one is built only when the
 * provider is resolved later. A null from the module is rejected with NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.policy.dlp.DlpDialogs;
import com.fenbeza.android.policy.dlp.ShareFolderDlpHandlerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ShareFolderDlpHandlerFactoryFactory implements Factory<ShareFolderDlpHandlerFactory> {
  private final ProviderModule module;

  private final Provider<DlpDialogs> dlpSourceProvider;

  public ShareFolderDlpHandlerFactoryFactory(ProviderModule module, Provider<DlpDialogs> dlpSourceProvider) {
    this.module = module;
    this.dlpSourceProvider = dlpSourceProvider;
  }

  /**
   * No provider.get() call happens here, so this method cannot fail because DlpDialogs fails to
   * construct.
   */
  @Override
  public ShareFolderDlpHandlerFactory get() {
    return provideShareFolderDlpHandlerFactory(module, dlpSourceProvider);
  }

  public static ShareFolderDlpHandlerFactoryFactory create(ProviderModule module,
      Provider<DlpDialogs> dlpSourceProvider) {
    return new ShareFolderDlpHandlerFactoryFactory(module, dlpSourceProvider);
  }

  public static ShareFolderDlpHandlerFactory provideShareFolderDlpHandlerFactory(ProviderModule module,
      Provider<DlpDialogs> dlpSourceProvider) {
    return Preconditions.checkNotNull(module.provideShareFolderDlpHandlerFactory(dlpSourceProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
