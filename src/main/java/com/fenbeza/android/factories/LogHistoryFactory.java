/*
 * Each get() resolves the ExternalStorage provider and then the LocalFileManager provider, in that
 * order, and hands both to the module. The static provideLogHistory serves callers that already
 * hold both objects. Nothing is cached, so each get() asks the module again.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.log.LogHistory;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.utils.ExternalStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies LogHistory through AppModule.provideLogHistory, built from an ExternalStorage and a
 * LocalFileManager.
 */
public final class LogHistoryFactory implements Factory<LogHistory> {
  private final AppModule module;

  private final Provider<ExternalStorage> externalStorageProvider;

  private final Provider<LocalFileManager> localFileManagerProvider;

  public LogHistoryFactory(AppModule module, Provider<ExternalStorage> externalStorageProvider,
      Provider<LocalFileManager> localFileManagerProvider) {
    this.module = module;
    this.externalStorageProvider = externalStorageProvider;
    this.localFileManagerProvider = localFileManagerProvider;
  }

  @Override
  public LogHistory get() {
    // If either provider throws, the module is never called. The ExternalStorage provider runs
    // first, so a failure there also skips the LocalFileManager provider.
    return provideLogHistory(module, externalStorageProvider.get(), localFileManagerProvider.get());
  }

  public static LogHistoryFactory create(AppModule module,
      Provider<ExternalStorage> externalStorageProvider,
      Provider<LocalFileManager> localFileManagerProvider) {
    return new LogHistoryFactory(module, externalStorageProvider, localFileManagerProvider);
  }

  /**
   * Rejects a null LogHistory from the module with NullPointerException and the fixed message.
   */
  public static LogHistory provideLogHistory(AppModule module, ExternalStorage externalStorage,
      LocalFileManager localFileManager) {
    return Preconditions.checkNotNull(module.provideLogHistory(externalStorage, localFileManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
