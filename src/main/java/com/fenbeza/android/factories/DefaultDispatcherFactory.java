/*
 * Hands out the CoroutineDispatcher that AppModule.provideDefaultDispatcher returns. There are no
 * dependencies, so get() calls the module directly and only checks that the result is not null.
 */
package com.fenbeza.android.factories;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final AppModule module;

  public DefaultDispatcherFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideDispatcher(module);
  }

  public static DefaultDispatcherFactory create(AppModule module) {
    return new DefaultDispatcherFactory(module);
  }

  /**
   * The module method is named provideDefaultDispatcher, not provideDispatcher, so search under
   * that name when looking for the binding.
   */
  public static CoroutineDispatcher provideDispatcher(AppModule module) {
    return Preconditions.checkNotNull(module.provideDefaultDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
