/*
 * Supplies an OnlineStateManager straight from AppModule.provideOnlineStateManager. That method
 * takes no dependencies, so the factory holds only the module.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.connectivity.OnlineStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OnlineStateManagerFactory implements Factory<OnlineStateManager> {
  private final AppModule module;

  public OnlineStateManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OnlineStateManager get() {
    // Each get() calls the module again. Whether the same manager comes back depends on the
    // module, not on this class.
    return provideOnlineStateManager(module);
  }

  public static OnlineStateManagerFactory create(AppModule module) {
    return new OnlineStateManagerFactory(module);
  }

  public static OnlineStateManager provideOnlineStateManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideOnlineStateManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
