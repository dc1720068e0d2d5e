/*
 * Supplies the PasswordStrengthChecker that AppModule.providePasswordStrengthChecker returns, with
 * no other dependencies; get() delegates to the static method, so both paths share one null check.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.PasswordStrengthChecker;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PasswordStrengthCheckerFactory implements Factory<PasswordStrengthChecker> {
  private final AppModule module;

  public PasswordStrengthCheckerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PasswordStrengthChecker get() {
    // Reaches the module on every call; this class caches nothing, so any sharing of one checker
    // depends on the module.
    return providePasswordStrengthChecker(module);
  }

  public static PasswordStrengthCheckerFactory create(AppModule module) {
    return new PasswordStrengthCheckerFactory(module);
  }

   /**
    * Despite the method name, this yields a PasswordStrengthChecker from
    * AppModule.providePasswordStrengthChecker. A null result is rejected with a NullPointerException.
    */
   public static PasswordStrengthChecker providePasswordStrengthChecker(AppModule module) {
      return (PasswordStrengthChecker)Preconditions.checkNotNull(module.providePasswordStrengthChecker(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
