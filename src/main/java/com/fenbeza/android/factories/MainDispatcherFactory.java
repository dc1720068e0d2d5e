/*
 * Supplies the CoroutineDispatcher from AppModule.provideMainDispatcher; get() delegates to the
 * static provideDispatcher, which throws NullPointerException with the message shown if the module
 * returns null.
 */
package com.fenbeza.android.factories;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MainDispatcherFactory implements Factory<CoroutineDispatcher> {
   private final AppModule module;

   public MainDispatcherFactory(AppModule module) {
      this.module = module;
   }

   public static MainDispatcherFactory create(AppModule module) {
      return new MainDispatcherFactory(module);
   }

   /**
    * Can be used without a factory instance; it asks the module again on each call.
    */
   public static CoroutineDispatcher provideDispatcher(AppModule module) {
      return (CoroutineDispatcher)Preconditions.checkNotNull(module.provideMainDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public CoroutineDispatcher get() {
      return provideDispatcher(this.module);
   }
}
