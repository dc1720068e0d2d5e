package com.fenbeza.android.factories;

import com.fenbeza.android.policy.dlp.DlpDialogs;
import com.fenbeza.android.policy.dlp.FolderAccessDlpHandlerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DlpPolicyFactory3 implements Factory<FolderAccessDlpHandlerFactory> {
  /**
   * Static-only factory with no instance state. A null FolderAccessDlpHandlerFactory from the
   * module throws NullPointerException.
   */
  public static FolderAccessDlpHandlerFactory provideDlpPolicy(ProviderModule module,
      Provider<DlpDialogs> dlpDialogsProvider) {
    // The module receives the provider itself, not a resolved instance.
    return Preconditions.checkNotNull(module.provideFolderAccessDlpHandlerFactory(dlpDialogsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
