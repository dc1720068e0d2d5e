/*
 * Holds one static method that asks ViewModelModule.createWidget for a PasswordPolicyHelper built
 * from a Context, a SecureRandom, a PasswordStrengthChecker and SharedLinksUtils. It throws
 * NullPointerException with the given message if the module returns null.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.PasswordStrengthChecker;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.widgets.PasswordPolicyHelper;

import java.security.SecureRandom;

import dagger.internal.Preconditions;

public final class PasswordPolicyHelperFactory {
  public static PasswordPolicyHelper provideWidget(ViewModelModule module, Context context,
      SecureRandom random, PasswordStrengthChecker checker, SharedLinksUtils sharedLinksUtils) {
    return Preconditions.checkNotNull(module.createWidget(context, random, checker, sharedLinksUtils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
