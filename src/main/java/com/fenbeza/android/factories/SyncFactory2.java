package com.fenbeza.android.factories;

import com.fenbeza.android.sync.AndroidBitmapDecoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncFactory2 implements Factory<AndroidBitmapDecoder> {
    /**
     * Returns whatever ViewModelModule.provideSyncRunner yields, typed as AndroidBitmapDecoder. A
     * null result throws NullPointerException.
     */
    public static AndroidBitmapDecoder provideSync(ViewModelModule viewModuleModule) {
        AndroidBitmapDecoder runner = viewModuleModule.provideSyncRunner();
        Preconditions.checkNotNull(runner, "Cannot return null from a non-@Nullable @Provides method");
        return runner;
    }
}
