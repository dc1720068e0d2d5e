/*
 * Supplies AccountUsagePreferences from AppModule: get() takes a Context from the stored provider
 * and passes it to the static provide method, which calls the module and turns a null result into
 * a NullPointerException. The factory holds no built instance, so each get() asks the module
 * again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.preferences.AccountUsagePreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for AccountUsagePreferences. The value is produced by the module method named
 * provideAccountUsagePreferences.
 */
public final class AccountUsagePreferencesFactory implements Factory<AccountUsagePreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AccountUsagePreferencesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountUsagePreferences get() {
    // The context provider is called on every get(), before the module method runs.
    return provideAccountUsagePreferences(module, contextProvider.get());
  }

  public static AccountUsagePreferencesFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AccountUsagePreferencesFactory(module, contextProvider);
  }

  public static AccountUsagePreferences provideAccountUsagePreferences(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideAccountUsagePreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
