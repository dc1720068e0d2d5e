/*
 * Dagger Factory whose only job is to ask the app module for an SdkLevel and refuse a null answer
 * with NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.SdkLevel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Yields an SdkLevel from AppModule.provideSdkLevel, which needs no dependencies.
 */
public final class SdkLevelFactory implements Factory<SdkLevel> {
    private final AppModule module;

    public SdkLevelFactory(AppModule appModule) {
        this.module = appModule;
    }

    public static SdkLevelFactory create(AppModule appModule) {
        return new SdkLevelFactory(appModule);
    }

    public static SdkLevel provideSdkLevel(AppModule appModule) {
        SdkLevel provideSdkLevel = appModule.provideSdkLevel();
        Preconditions.checkNotNull(provideSdkLevel, "Cannot return null from a non-@Nullable @Provides method");
        return provideSdkLevel;
    }

    @Override
    public SdkLevel get() {
        // Calls the module each time; whether the same SdkLevel comes back is up to the module.
        return provideSdkLevel(this.module);
    }
}
