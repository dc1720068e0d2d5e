package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.preferences.WopiPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider typed WopiPreferences; the object comes from AppModule.provideWorkManagerHelper, given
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

    public static WopiPreferences provideTimer(AppModule instance, Context context) {
        WopiPreferences provideWorkManagerHelper = instance.provideWorkManagerHelper(context);
        Preconditions.checkNotNull(provideWorkManagerHelper, "Cannot return null from a non-@Nullable @Provides method");
        return provideWorkManagerHelper;
    }

    @Override // javax.inject.Provider
    public WopiPreferences get() {
        // The Context is resolved on every call before the module runs. A null result from the
        // module throws NullPointerException in provideTimer.
        return provideTimer(this.module, this.context.get());
    }
}
