/*
 * get() forwards straight to the static provideExternalStorage with the stored AppModule. The
 * static method does the module call and the null check, so both ways of obtaining an
 * ExternalStorage behave the same.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.ExternalStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ExternalStorage from AppModule.provideExternalStorage, with no dependencies.
 */
public final class ExternalStorageFactory implements Factory<ExternalStorage> {
    private final AppModule module;

    public ExternalStorageFactory(AppModule module) {
        this.module = module;
    }

    public static ExternalStorageFactory create(AppModule module) {
        return new ExternalStorageFactory(module);
    }

    /**
     * Throws NullPointerException if provideExternalStorage returns null.
     */
    public static ExternalStorage provideExternalStorage(AppModule module) {
        ExternalStorage provideExternalStorage = module.provideExternalStorage();
        Preconditions.checkNotNull(provideExternalStorage, "Cannot return null from a non-@Nullable @Provides method");
        return provideExternalStorage;
    }

    @Override // javax.inject.Provider
    public ExternalStorage get() {
        // Nothing is cached: every call reaches the module, which decides whether the same
        // ExternalStorage comes back.
        return provideExternalStorage(this.module);
    }
}
