package com.fenbeza.android.factories;

import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FenbezaAccessProviderFactory implements Factory<FenbezaAccessProvider> {
   private final AppModule module;

   public FenbezaAccessProviderFactory(AppModule module) {
      this.module = module;
   }

   public static FenbezaAccessProviderFactory create(AppModule module) {
      return new FenbezaAccessProviderFactory(module);
   }

   /**
    * Can be called without a factory instance. A null from AppModule.provideFenbezaAccessProvider becomes a
    * NullPointerException with this message rather than being returned.
    */
   public static FenbezaAccessProvider provideFenbezaAccessProvider(AppModule module) {
      return (FenbezaAccessProvider)Preconditions.checkNotNull(module.provideFenbezaAccessProvider(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public FenbezaAccessProvider get() {
      return provideFenbezaAccessProvider(this.module);
   }
}
