package com.fenbeza.android.factories;

import com.fenbeza.android.utils.ExternalStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ExternalStorage from AppModule.provideAppUtils, with no dependencies.
 */
public final class PreferencesFactory implements Factory<ExternalStorage> {
    private final AppModule module;

    public PreferencesFactory(AppModule namespace) {
        this.module = namespace;
    }

    public static PreferencesFactory create(AppModule namespace) {
        return new PreferencesFactory(namespace);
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
