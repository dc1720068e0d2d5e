package com.fenbeza.android.factories;

import com.fenbeza.android.utils.HttpClientBuilderProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpClientBuilderProviderFactory implements Factory<HttpClientBuilderProvider> {
  private final AppModule module;

  public HttpClientBuilderProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HttpClientBuilderProvider get() {
    return provideHttpClientBuilderProvider(module);
  }

  public static HttpClientBuilderProviderFactory create(AppModule module) {
    return new HttpClientBuilderProviderFactory(module);
  }

  /**
   * The HttpClientBuilderProvider is whatever module.provideHttpClientBuilderProvider() returns, and it takes no
   * inputs. It is called again on every get(), and a null result throws NullPointerException.
   */
  public static HttpClientBuilderProvider provideHttpClientBuilderProvider(AppModule module) {
    return Preconditions.checkNotNull(module.provideHttpClientBuilderProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
