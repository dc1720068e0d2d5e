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
    return provideActivityHelper(module);
  }

  public static PasswordStrengthCheckerFactory create(AppModule module) {
    return new PasswordStrengthCheckerFactory(module);
  }

   /**
    * Despite the method name, this yields a PasswordStrengthChecker from
    * AppModule.provideHelperEx. A null result is rejected with a NullPointerException.
    */
   public static PasswordStrengthChecker provideActivityHelper(AppModule module) {
      return (PasswordStrengthChecker)Preconditions.checkNotNull(module.provideHelperEx(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
