package com.fenbeza.android.factories;

import com.fenbeza.android.utils.EncryptionUtils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies EncryptionUtils from AppModule.provideClockUtils, which takes no arguments.
 */
public final class EncryptionUtilsFactory implements Factory<EncryptionUtils> {
    private final AppModule module;

    public EncryptionUtilsFactory(AppModule module) {
        this.module = module;
    }

    public static EncryptionUtilsFactory create(AppModule module) {
        return new EncryptionUtilsFactory(module);
    }

    public static EncryptionUtils provideSettings(AppModule module) {
        EncryptionUtils provideClockUtils = module.provideClockUtils();
        Preconditions.checkNotNull(provideClockUtils, "Cannot return null from a non-@Nullable @Provides method");
        return provideClockUtils;
    }

    @Override // javax.inject.Provider
    public EncryptionUtils get() {
        // Calls the module anew on each request. This factory caches nothing.
        return provideSettings(this.module);
    }
}
