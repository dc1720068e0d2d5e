package com.fenbeza.android.factories;

import java.security.SecureRandom;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecureRandomFactory implements Factory<SecureRandom> {
  /**
   * Delegates to the module. A null SecureRandom throws NullPointerException rather than reaching
   * a caller.
   */
  public static SecureRandom provideSecureRandom(AppModule module) {
    return Preconditions.checkNotNull(module.provideSecureRandom(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
