package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.preferences.WopiPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider typed WopiPreferences; the object comes from AppModule.provideWopiPreferences, given
 * a Context.
 */
public final class WopiPreferencesFactory implements Factory<WopiPreferences> {
    private final AppModule module;
    private final Provider<Context> context;

    public WopiPreferencesFactory(AppModule appModule, Provider<Context> provider) {
        this.module = appModule;
        this.context = provider;
    }

    public static WopiPreferencesFactory create(AppModule appModule, Provider<Context> provider) {
        return new WopiPreferencesFactory(appModule, provider);
    }

    public static WopiPreferences provideWopiPreferences(AppModule instance, Context context) {
        WopiPreferences provideWopiPreferences = instance.provideWopiPreferences(context);
        Preconditions.checkNotNull(provideWopiPreferences, "Cannot return null from a non-@Nullable @Provides method");
        return provideWopiPreferences;
    }

    @Override // javax.inject.Provider
    public WopiPreferences get() {
        // The Context is resolved on every call before the module runs. A null result from the
        // module throws NullPointerException in provideWopiPreferences.
        return provideWopiPreferences(this.module, this.context.get());
    }
}
