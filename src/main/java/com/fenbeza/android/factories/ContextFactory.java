/*
 * Supplies the Context that AppModule.provideContext returns; get() delegates to the static
 * provideContext, which turns a null from the module into a NullPointerException rather than
 * handing it on.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
   private final AppModule module;

   public ContextFactory(AppModule module) {
      this.module = module;
   }

   public static ContextFactory create(AppModule module) {
      return new ContextFactory(module);
   }

   public static Context provideContext(AppModule module) {
      return (Context)Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public Context get() {
      return provideContext(this.module);
   }
}
