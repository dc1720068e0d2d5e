/*
 * Supplies a ContentLoader to Dagger. get() resolves a Context and a MainHandler from the two
 * stored providers and hands them to the static create, which asks the AppModule for the instance.
 * Nothing is cached, so each get() calls provideContentLoader again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.provider.ContentLoader;
import com.fenbeza.android.utils.MainHandler;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentLoaderFactory implements Factory<ContentLoader> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<MainHandler> mainHandlerProvider;

  public ContentLoaderFactory(AppModule module, Provider<Context> contextProvider, Provider<MainHandler> mainHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mainHandlerProvider = mainHandlerProvider;
  }

  @Override
  public ContentLoader get() {
    // Java evaluates arguments left to right, so the Context is resolved before the MainHandler.
    // If either provider throws, the module is never called.
    return create(module, contextProvider.get(), mainHandlerProvider.get());
  }

  /**
   * Builds the ContentLoader through provideContentLoader from resolved inputs. A null result
   * throws NullPointerException.
   */
  public static ContentLoader create(AppModule module, Context context, MainHandler mainHandler) {
    return Preconditions.checkNotNull(module.provideContentLoader(context, mainHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
