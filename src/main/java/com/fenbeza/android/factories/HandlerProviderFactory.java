/*
 * Wraps AppModule.provideHandlerProvider as a Factory, so HandlerProvider can be requested through
 * the Factory and Provider interfaces.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.HandlerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Has no dependency besides the module. Each get() calls AppModule.provideHandlerProvider again and
 * rejects a null result.
 */
public final class HandlerProviderFactory implements Factory<HandlerProvider> {
  private final AppModule module;

  public HandlerProviderFactory(AppModule module) {
    this.module = module;
  }

  public static HandlerProviderFactory create(AppModule module) {
    return new HandlerProviderFactory(module);
  }

  /**
   * Static form usable without a factory instance. get() delegates to it, so the null check lives
   * in one place.
   */
  public static HandlerProvider provideHandlerProvider(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideHandlerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public HandlerProvider get() {
    return provideHandlerProvider(module);
  }
}
