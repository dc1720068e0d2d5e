/*
 * Adapts AppModule's ApidPreferences method to Dagger's Factory interface: it reads the Context
 * binding again on each get and passes the module's result through a null check.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.preferences.ApidPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ApidPreferences through AppModule.provideApidPreferences using the Context binding.
 * PushRegistrationFactory takes ApidPreferences as an input, so it needs this binding.
 */
public final class ApidPreferencesFactory implements Factory<ApidPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ApidPreferencesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApidPreferences get() {
    // Each call resolves the Context provider and runs the module method again. Nothing is cached
    // here, so this class alone does not make one ApidPreferences instance shared.
    return provideApidPreferences(module, contextProvider.get());
  }

  public static ApidPreferencesFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ApidPreferencesFactory(module, contextProvider);
  }

  public static ApidPreferences provideApidPreferences(AppModule instance, Context context) {
    // Being static, this can be called without a factory instance. Dagger's
    // Preconditions.checkNotNull throws NullPointerException with this message when AppModule
    // returns null, so null never reaches a consumer such as PushRegistrationFactory.
    return Preconditions.checkNotNull(instance.provideApidPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
