/*
 * Dagger factory for AuthPreferences backed by an AppModule; both the instance get() and the
 * static provideAuthPreferences end in the same null-checked module call.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.preferences.AuthPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The only dependency is the module. Each get() calls AppModule.provideAuthPreferences again.
 */
public final class AuthPreferencesFactory implements Factory<AuthPreferences> {
  private final AppModule module;

  public AuthPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AuthPreferences get() {
    return provideAuthPreferences(module);
  }

  public static AuthPreferencesFactory create(AppModule module) {
    return new AuthPreferencesFactory(module);
  }

  public static AuthPreferences provideAuthPreferences(AppModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null, so callers of get() receive either a value or an exception.
    return Preconditions.checkNotNull(instance.provideAuthPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
