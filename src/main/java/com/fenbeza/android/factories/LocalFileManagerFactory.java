/*
 * Adapts AppModule.provideLocalFileManager to Dagger's Factory interface, so a LocalFileManager is
 * built afresh on each get from three resolved providers, and a null from the module is refused.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.utils.ExternalStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalFileManagerFactory implements Factory<LocalFileManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Resolved through the same binding that AppComponent exposes as getTemporaryFileManager.
   */
  private final Provider<LocalFileManager.TemporaryFileManager> temporaryFileManagerProvider;

  private final Provider<ExternalStorage> externalStorageProvider;

  public LocalFileManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<LocalFileManager.TemporaryFileManager> temporaryFileManagerProvider,
      Provider<ExternalStorage> externalStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.temporaryFileManagerProvider = temporaryFileManagerProvider;
    this.externalStorageProvider = externalStorageProvider;
  }

  @Override
  public LocalFileManager get() {
    // Resolves Context, then TemporaryFileManager, then ExternalStorage, left to right. If one
    // throws, the later ones are skipped and no LocalFileManager is built.
    return provideLocalFileManager(module, contextProvider.get(), temporaryFileManagerProvider.get(), externalStorageProvider.get());
  }

  public static LocalFileManagerFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<LocalFileManager.TemporaryFileManager> temporaryFileManagerProvider,
      Provider<ExternalStorage> externalStorageProvider) {
    return new LocalFileManagerFactory(module, contextProvider, temporaryFileManagerProvider, externalStorageProvider);
  }

  public static LocalFileManager provideLocalFileManager(AppModule instance, Context context,
      LocalFileManager.TemporaryFileManager temporaryFileManager, ExternalStorage externalStorage) {
    // Being static, it takes the three values directly. A null from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLocalFileManager(context, temporaryFileManager, externalStorage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
