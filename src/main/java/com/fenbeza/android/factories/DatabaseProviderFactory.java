package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.provider.ContentLoader;
import com.fenbeza.android.utils.MainHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseProviderFactory implements Factory<ContentLoader> {
  /**
   * Builds the ContentLoader through provideBackgroundProvider from resolved inputs. A null result
   * throws NullPointerException.
   */
  public static ContentLoader create(AppModule module, Context context, MainHandler mainHandler) {
    return Preconditions.checkNotNull(module.provideBackgroundProvider(context, mainHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
