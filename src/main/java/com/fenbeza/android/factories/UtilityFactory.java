/*
 * Supplies a Utility by resolving a Context and an SdkLevel and passing both to
 * AppModule.provideUtility. Despite its name, settingsProvider yields the SdkLevel.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.utils.SdkLevel;
import com.fenbeza.android.utils.Utility;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilityFactory implements Factory<Utility> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SdkLevel> settingsProvider;

  public UtilityFactory(AppModule module, Provider<Context> contextProvider,
      Provider<SdkLevel> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Utility get() {
    // Both providers are asked on every get(), Context first, and the module is called again each
    // time. This class caches nothing.
    return provideUtility(module, contextProvider.get(), settingsProvider.get());
  }

  public static UtilityFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<SdkLevel> settingsProvider) {
    return new UtilityFactory(module, contextProvider, settingsProvider);
  }

  public static Utility provideUtility(AppModule instance, Context p0, SdkLevel p1) {
    return Preconditions.checkNotNull(instance.provideUtility(p0, p1), "Cannot return null from a non-@Nullable @Provides method");
  }
}
