package com.fenbeza.android.factories;

import com.fenbeza.android.utils.ExternalStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ExternalStorage from AppModule.provideAppUtils, with no dependencies.
 */
public final class ExternalStorageFactory implements Factory<ExternalStorage> {
    private final AppModule module;

    public ExternalStorageFactory(AppModule namespace) {
        this.module = namespace;
    }

    public static ExternalStorageFactory create(AppModule namespace) {
        return new ExternalStorageFactory(namespace);
    }

    /**
     * Throws NullPointerException if provideAppUtils returns null.
     */
    public static ExternalStorage providePreferences(AppModule namespace) {
        ExternalStorage provideAppUtils = namespace.provideAppUtils();
        Preconditions.checkNotNull(provideAppUtils, "Cannot return null from a non-@Nullable @Provides method");
        return provideAppUtils;
    }

    @Override // javax.inject.Provider
    public ExternalStorage get() {
        // Asks the module afresh on every call.
        return providePreferences(this.module);
    }
}
