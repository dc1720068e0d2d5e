/*
 * Adapts the app module's SynchronizationSettings method to Dagger's Factory interface. create and
 * the constructor store the module and the Context provider. get() resolves the Context and hands
 * it, with the module, to the static method, which throws NullPointerException if the module
 * yields null.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.preferences.SynchronizationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SynchronizationSettings from AppModule.provideSynchronizationSettings, using a Context resolved
 * at get() time.
 */
public final class SynchronizationSettingsFactory implements Factory<SynchronizationSettings> {
    private final Provider<Context> contextProvider;
    private final AppModule module;

    public SynchronizationSettingsFactory(AppModule appModule, Provider<Context> provider) {
        this.module = appModule;
        this.contextProvider = provider;
    }

    public static SynchronizationSettingsFactory create(AppModule appModule, Provider<Context> provider) {
        return new SynchronizationSettingsFactory(appModule, provider);
    }

    /**
     * Callable directly with a Context already in hand, skipping the provider. The module is
     * invoked on every call and nothing is cached.
     */
    public static SynchronizationSettings provideSynchronizationSettings(AppModule appModule, Context context) {
        SynchronizationSettings provideSynchronizationSettings = appModule.provideSynchronizationSettings(context);
        Preconditions.checkNotNull(provideSynchronizationSettings, "Cannot return null from a non-@Nullable @Provides method");
        return provideSynchronizationSettings;
    }

    @Override
    public SynchronizationSettings get() {
        return provideSynchronizationSettings(this.module, this.contextProvider.get());
    }
}
