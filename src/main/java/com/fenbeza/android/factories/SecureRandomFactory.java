/*
 * Supplies a java.security.SecureRandom from AppModule with no other dependencies; each get()
 * calls module.provideSecureRandom() again and throws NullPointerException if it returns null.
 */
package com.fenbeza.android.factories;

import java.security.SecureRandom;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecureRandomFactory implements Factory<SecureRandom> {
  private final AppModule module;

  public SecureRandomFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SecureRandom get() {
    return provideSecureRandom(module);
  }

  public static SecureRandomFactory create(AppModule module) {
    return new SecureRandomFactory(module);
  }

  public static SecureRandom provideSecureRandom(AppModule module) {
    // Any reuse of one instance is up to the module; this class has no field for a built value.
    return Preconditions.checkNotNull(module.provideSecureRandom(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
