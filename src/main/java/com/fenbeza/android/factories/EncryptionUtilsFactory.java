/*
 * get() and the static provideEncryptionUtils both reach the same module method. A null from the
 * module throws NullPointerException with the message shown.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.EncryptionUtils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies EncryptionUtils from AppModule.provideEncryptionUtils, which takes no arguments.
 */
public final class EncryptionUtilsFactory implements Factory<EncryptionUtils> {
    private final AppModule module;

    public EncryptionUtilsFactory(AppModule module) {
        this.module = module;
    }

    /**
     * create only forwards to the constructor.
     */
    public static EncryptionUtilsFactory create(AppModule module) {
        return new EncryptionUtilsFactory(module);
    }

    public static EncryptionUtils provideEncryptionUtils(AppModule module) {
        EncryptionUtils provideEncryptionUtils = module.provideEncryptionUtils();
        Preconditions.checkNotNull(provideEncryptionUtils, "Cannot return null from a non-@Nullable @Provides method");
        return provideEncryptionUtils;
    }

    @Override // javax.inject.Provider
    public EncryptionUtils get() {
        // Each call invokes provideEncryptionUtils afresh; this factory stores only the module.
        return provideEncryptionUtils(this.module);
    }
}
