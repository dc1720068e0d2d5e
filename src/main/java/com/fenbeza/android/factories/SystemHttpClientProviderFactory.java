package com.fenbeza.android.factories;

import com.fenbeza.android.utils.SystemHttpClientProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemHttpClientProviderFactory implements Factory<SystemHttpClientProvider> {
  private final AppModule module;

  public SystemHttpClientProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SystemHttpClientProvider get() {
    return provideSystemHttpClientProvider(module);
  }

  public static SystemHttpClientProviderFactory create(AppModule module) {
    return new SystemHttpClientProviderFactory(module);
  }

  /**
   * The SystemHttpClientProvider comes from module.provideSystemHttpClientProvider(), which takes no inputs. It
   * is called again on every get(), and a null result throws NullPointerException.
   */
  public static SystemHttpClientProvider provideSystemHttpClientProvider(AppModule module) {
    return Preconditions.checkNotNull(module.provideSystemHttpClientProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
