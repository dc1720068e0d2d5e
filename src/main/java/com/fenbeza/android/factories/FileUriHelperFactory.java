package com.fenbeza.android.factories;

import com.fenbeza.android.utils.FileUriHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies FileUriHelper from AppModule. Binding is by return type, so the provideFileUriHelper name
 * has no effect on which type it fills.
 */
public final class FileUriHelperFactory implements Factory<FileUriHelper> {
    private final AppModule module;

    public FileUriHelperFactory(AppModule module) {
        this.module = module;
    }

    public static FileUriHelperFactory create(AppModule module) {
        return new FileUriHelperFactory(module);
    }

    public static FileUriHelper provideFileUriHelper(AppModule instance) {
        // A null from the module throws NullPointerException here.
        return Preconditions.checkNotNull(instance.provideFileUriHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FileUriHelper get() {
        return provideFileUriHelper(module);
    }
}
