package com.fenbeza.android.factories;

import com.fenbeza.android.policy.dlp.DlpDialogs;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This factory has no dependencies. Every get() calls provideDlpDialogs() on the module and rejects
 * a null result with NullPointerException.
 */
public final class DlpDialogsFactory implements Factory<DlpDialogs> {
  private final AppModule module;

  public DlpDialogsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DlpDialogs get() {
    return provideDlpDialogs(module);
  }

  public static DlpDialogsFactory create(AppModule module) {
    return new DlpDialogsFactory(module);
  }

  public static DlpDialogs provideDlpDialogs(AppModule module) {
    return Preconditions.checkNotNull(module.provideDlpDialogs(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
