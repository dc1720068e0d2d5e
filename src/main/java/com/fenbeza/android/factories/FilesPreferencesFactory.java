/*
 * Dagger factory for FilesPreferences whose only input besides the AppModule is an Android
 * Context; get() and the static helper both end in a null-checked module call.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.preferences.FilesPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies FilesPreferences through AppModule.provideFilesPreferences and resolves the Context again
 * on every get().
 */
public final class FilesPreferencesFactory implements Factory<FilesPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public FilesPreferencesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FilesPreferences get() {
    return provideFilesPreferences(module, contextProvider.get());
  }

  public static FilesPreferencesFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new FilesPreferencesFactory(module, contextProvider);
  }

  public static FilesPreferences provideFilesPreferences(AppModule instance, Context context) {
    // The Context is passed through unchanged; a null return from the module raises
    // NullPointerException with this message instead of reaching the caller.
    return Preconditions.checkNotNull(instance.provideFilesPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
