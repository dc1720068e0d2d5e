/*
 * Supplies Android Resources for injection by calling AppModule.provideResources and throwing
 * NullPointerException if it returns null; no other dependency is needed.
 */
package com.fenbeza.android.factories;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourcesFactory implements Factory<Resources> {
    private final AppModule module;

    public ResourcesFactory(AppModule module) {
        this.module = module;
    }

    public static ResourcesFactory create(AppModule module) {
        return new ResourcesFactory(module);
    }

    public static Resources provideResources(AppModule module) {
        Resources provideResources = module.provideResources();
        Preconditions.checkNotNull(provideResources, "Cannot return null from a non-@Nullable @Provides method");
        return provideResources;
    }

    @Override // javax.inject.Provider
    public Resources get() {
        // Only the module is stored, so each call returns whatever provideResources yields at that
        // moment.
        return provideResources(this.module);
    }
}
