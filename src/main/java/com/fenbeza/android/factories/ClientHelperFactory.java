package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.PasswordStrengthChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientHelperFactory implements Factory<PasswordStrengthChecker> {
   /**
    * Despite the method name, this yields a PasswordStrengthChecker from
    * AppModule.provideHelperEx. A null result is rejected with a NullPointerException.
    */
   public static PasswordStrengthChecker provideActivityHelper(AppModule module) {
      return (PasswordStrengthChecker)Preconditions.checkNotNull(module.provideHelperEx(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
