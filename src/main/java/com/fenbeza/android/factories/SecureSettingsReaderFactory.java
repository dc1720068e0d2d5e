/*
 * Supplies a SecureSettingsReader by calling the AppModule, which needs no other dependency. Each
 * get() asks the module anew, so any reuse depends on that method.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.SecureSettingsReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecureSettingsReaderFactory implements Factory<SecureSettingsReader> {
  private final AppModule module;

  public SecureSettingsReaderFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Has no provider to read, so it can fail only if the module method throws or returns null.
   */
  @Override
  public SecureSettingsReader get() {
    return provideSecureSettingsReader(module);
  }

  public static SecureSettingsReaderFactory create(AppModule module) {
    return new SecureSettingsReaderFactory(module);
  }

  /**
   * Delegates to provideSecureSettingsReader. A null result throws NullPointerException.
   */
  public static SecureSettingsReader provideSecureSettingsReader(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideSecureSettingsReader(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
