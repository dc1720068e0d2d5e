/*
 * Adapts AppModule.provideProcessLifecycle to Dagger's Factory interface to supply an androidx
 * Lifecycle.
 */
package com.fenbeza.android.factories;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleFactory implements Factory<Lifecycle> {
  private final AppModule module;

  public LifecycleFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Lifecycle get() {
    return provideLifecycle(module);
  }

  public static LifecycleFactory create(AppModule module) {
    return new LifecycleFactory(module);
  }

  public static Lifecycle provideLifecycle(AppModule instance) {
    // The module method is named provideProcessLifecycle and takes no arguments, so a null
    // Lifecycle is the only case handled here, reported as a NullPointerException.
    return Preconditions.checkNotNull(instance.provideProcessLifecycle(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
