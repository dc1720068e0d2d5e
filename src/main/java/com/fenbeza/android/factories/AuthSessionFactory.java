/*
 * Each get() resolves the AuthPreferences provider once and asks the module for a session. No
 * session is held here, so repeated calls return whatever the module returns each time.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.preferences.AuthPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AuthSession from AppModule.provideAuthSession, built from AuthPreferences.
 */
public final class AuthSessionFactory implements Factory<AuthSession> {
  private final AppModule module;

  private final Provider<AuthPreferences> settingsProvider;

  public AuthSessionFactory(AppModule module, Provider<AuthPreferences> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AuthSession get() {
    // Preferences are resolved before the module call, so a failing preferences provider stops
    // get() before the module runs.
    return provideAuthSession(module, settingsProvider.get());
  }

  public static AuthSessionFactory create(AppModule module, Provider<AuthPreferences> settingsProvider) {
    return new AuthSessionFactory(module, settingsProvider);
  }

  /**
   * A null session from the module raises NullPointerException with the fixed message.
   */
  public static AuthSession provideAuthSession(AppModule instance, AuthPreferences settings) {
    return Preconditions.checkNotNull(instance.provideAuthSession(settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
