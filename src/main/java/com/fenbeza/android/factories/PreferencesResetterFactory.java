/*
 * Supplies a PreferencesResetter for injection. get resolves a Context and AuthPreferences, and
 * the static providePreferencesResetter passes them to the stored AppModule and rejects a null
 * result. Nothing is cached, so each get call goes through the module again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.preferences.PreferencesResetter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a PreferencesResetter, which is obtained from AppModule.providePreferencesResetter.
 */
public final class PreferencesResetterFactory implements Factory<PreferencesResetter> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    /**
     * Despite its name, this provider yields AuthPreferences. That value is passed second, after
     * the Context.
     */
    private final Provider<AuthPreferences> settingsProvider;

    public PreferencesResetterFactory(AppModule appModule, Provider<Context> provider, Provider<AuthPreferences> provider2) {
        this.module = appModule;
        this.contextProvider = provider;
        this.settingsProvider = provider2;
    }

    public static PreferencesResetterFactory create(AppModule appModule, Provider<Context> provider, Provider<AuthPreferences> provider2) {
        return new PreferencesResetterFactory(appModule, provider, provider2);
    }

    /**
     * Can be called without a factory instance. A null from the module makes checkNotNull throw a
     * NullPointerException with the message below.
     */
    public static PreferencesResetter providePreferencesResetter(AppModule appModule, Context context, AuthPreferences authPreferences) {
        PreferencesResetter localStorage = appModule.providePreferencesResetter(context, authPreferences);
        Preconditions.checkNotNull(localStorage, "Cannot return null from a non-@Nullable @Provides method");
        return localStorage;
    }

    @Override
    public PreferencesResetter get() {
        return providePreferencesResetter(this.module, this.contextProvider.get(), this.settingsProvider.get());
    }
}
