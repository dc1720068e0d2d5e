/*
 * Adapts ProviderModule.provideDecryptFileTaskFactory to Dagger's Factory interface. get() does
 * not resolve its inputs first: it hands the six Provider objects themselves to the module. No
 * Context, VfsStore, file manager, EncryptionUtils or AuthPreferences instance is therefore
 * requested when get() runs; when they are requested is left to the module and what it builds.
 * create() and the constructor only store the references, and the static proxyProvideTask lets
 * callers invoke the module directly with the same providers.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.tasks.DecryptFileTaskFactory;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.utils.EncryptionUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DecryptFileTaskFactoryFactory implements Factory<DecryptFileTaskFactory> {
  private final ProviderModule module;

  private final Provider<Context> etc;

  private final Provider<VfsStore> cacheProvider;

  /**
   * fileManagerProvider supplies LocalFileManager, while fileSystemManagerProvider below supplies
   * the nested LocalFileManager.TemporaryFileManager. The names alone do not tell them apart, so
   * match them by type when editing argument lists.
   */
  private final Provider<LocalFileManager> fileManagerProvider;

  private final Provider<LocalFileManager.TemporaryFileManager> fileSystemManagerProvider;

  private final Provider<EncryptionUtils> encryptionUtilsProvider;

  private final Provider<AuthPreferences> preferencesProvider;

  public DecryptFileTaskFactoryFactory(
      ProviderModule module,
      Provider<Context> etc,
      Provider<VfsStore> cacheProvider,
      Provider<LocalFileManager> fileManagerProvider,
      Provider<LocalFileManager.TemporaryFileManager> fileSystemManagerProvider,
      Provider<EncryptionUtils> encryptionUtilsProvider,
      Provider<AuthPreferences> preferencesProvider) {
    this.module = module;
    this.etc = etc;
    this.cacheProvider = cacheProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
    this.encryptionUtilsProvider = encryptionUtilsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call asks the module again; this class keeps no instance it created.
   */
  @Override 
  public DecryptFileTaskFactory get() {
    return proxyProvideTask(
        module,
        etc,
        cacheProvider,
        fileManagerProvider,
        fileSystemManagerProvider,
        encryptionUtilsProvider,
        preferencesProvider);
  }

  public static DecryptFileTaskFactoryFactory create(
      ProviderModule module,
      Provider<Context> etc,
      Provider<VfsStore> cacheProvider,
      Provider<LocalFileManager> fileManagerProvider,
      Provider<LocalFileManager.TemporaryFileManager> fileSystemManagerProvider,
      Provider<EncryptionUtils> encryptionUtilsProvider,
      Provider<AuthPreferences> preferencesProvider) {
    return new DecryptFileTaskFactoryFactory(
        module, etc, cacheProvider, fileManagerProvider, fileSystemManagerProvider, encryptionUtilsProvider, preferencesProvider);
  }

  
  /**
   * A null from the module method becomes a NullPointerException with the given message. The
   * providers themselves are passed on unchecked, in the order the module method declares them.
   */
  public static DecryptFileTaskFactory proxyProvideTask(
      ProviderModule module,
      Provider<Context> etc,
      Provider<VfsStore> cacheProvider,
      Provider<LocalFileManager> fileManagerProvider,
      Provider<LocalFileManager.TemporaryFileManager> fileSystemManagerProvider,
      Provider<EncryptionUtils> encryptionUtilsProvider,
      Provider<AuthPreferences> preferencesProvider) {
    return Preconditions.checkNotNull(
        module.provideDecryptFileTaskFactory(
            etc,
            cacheProvider,
            fileManagerProvider,
            fileSystemManagerProvider,
            encryptionUtilsProvider,
            preferencesProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
