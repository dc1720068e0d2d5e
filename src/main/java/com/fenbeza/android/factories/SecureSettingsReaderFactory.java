package com.fenbeza.android.factories;

import com.fenbeza.android.utils.SecureSettingsReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SecureSettingsReader with no dependency beyond the module.
 */
public final class SecureSettingsReaderFactory implements Factory<SecureSettingsReader> {
  private final AppModule module;

  public SecureSettingsReaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SecureSettingsReader get() {
    return provideDeviceInfo(module);
  }

  public static SecureSettingsReaderFactory create(AppModule module) {
    return new SecureSettingsReaderFactory(module);
  }

  /**
   * Delegates to provideContentResolverUtils. A null result throws NullPointerException.
   */
  public static SecureSettingsReader provideDeviceInfo(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideContentResolverUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
