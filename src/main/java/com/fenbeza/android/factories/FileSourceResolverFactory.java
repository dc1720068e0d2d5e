/*
 * Supplies a FileSourceResolver by resolving a Context and passing it to
 * AppModule.provideFileSourceResolver. get() and the static provideFileSourceResolver run the same
 * module call, while create only wraps the two arguments in a new factory.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.sync.upload.source.FileSourceResolver;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileSourceResolverFactory implements Factory<FileSourceResolver> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public FileSourceResolverFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileSourceResolver get() {
    // The Context is looked up on every get(), and no result is cached by this class.
    return provideFileSourceResolver(module, contextProvider.get());
  }

  public static FileSourceResolverFactory create(AppModule module, Provider<Context> contextProvider) {
    return new FileSourceResolverFactory(module, contextProvider);
  }

  public static FileSourceResolver provideFileSourceResolver(AppModule instance, Context p0) {
    return Preconditions.checkNotNull(instance.provideFileSourceResolver(p0), "Cannot return null from a non-@Nullable @Provides method");
  }
}
