/*
 * Supplies an AndroidBitmapDecoder for dependency injection. Each get call asks
 * ViewModelModule.provideSyncRunner for a decoder, and a null result is rejected.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.sync.AndroidBitmapDecoder;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidBitmapDecoderFactory implements Factory<AndroidBitmapDecoder> {
  private final ViewModelModule viewModuleModule;

  public AndroidBitmapDecoderFactory(ViewModelModule viewModuleModule) {
    this.viewModuleModule = viewModuleModule;
  }

  @Override
  public AndroidBitmapDecoder get() {
    return provideSync(viewModuleModule);
  }

  public static AndroidBitmapDecoderFactory create(ViewModelModule viewModuleModule) {
    return new AndroidBitmapDecoderFactory(viewModuleModule);
  }

    /**
     * Callers can use this static form to get the decoder from a module without building a
     * factory. If provideSyncRunner returns null, checkNotNull throws a NullPointerException
     * carrying the message below.
     */
    public static AndroidBitmapDecoder provideSync(ViewModelModule viewModuleModule) {
        AndroidBitmapDecoder runner = viewModuleModule.provideSyncRunner();
        Preconditions.checkNotNull(runner, "Cannot return null from a non-@Nullable @Provides method");
        return runner;
    }
}
