package com.fenbeza.android.factories;

import com.fenbeza.android.sync.AndroidBitmapDecoder;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncFactory2 implements Factory<AndroidBitmapDecoder> {
  private final ViewModelModule viewModuleModule;

  public SyncFactory2(ViewModelModule viewModuleModule) {
    this.viewModuleModule = viewModuleModule;
  }

  @Override
  public AndroidBitmapDecoder get() {
    return provideSync(viewModuleModule);
  }

  public static SyncFactory2 create(ViewModelModule viewModuleModule) {
    return new SyncFactory2(viewModuleModule);
  }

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
