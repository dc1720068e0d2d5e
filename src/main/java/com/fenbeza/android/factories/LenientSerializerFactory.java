/*
 * Supplies a Serializer by calling AppModule.provideLenientMode on each get(), with no other
 * dependency, and rejects a null return with NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.json.Serializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LenientSerializerFactory implements Factory<Serializer> {
  private final AppModule module;

  public LenientSerializerFactory(AppModule module) {
    this.module = module;
  }

  public static LenientSerializerFactory create(AppModule module) {
    return new LenientSerializerFactory(module);
  }

  /**
   * Static form that get() delegates to. It takes the module explicitly, so it can be used without
   * building this factory.
   */
  public static Serializer proxyProvideHelper(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideLenientMode(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Serializer get() {
    return proxyProvideHelper(module);
  }
}
