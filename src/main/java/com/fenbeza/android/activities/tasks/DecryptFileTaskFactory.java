package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.RequestTag.AuthPreferences;
import com.fenbeza.android.activities.tasks.DecryptFileTask.OnDecryptionProgressListener;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager.TemporaryFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.utils.EncryptionUtils;

import g.a.a;

import java.io.File;

/**
 * Serves both DecryptFileTask constructors. Only createWithListener fetches the AuthPreferences
 * held by webApiHelperProvider.
 */
public final class DecryptFileTaskFactory {
  private final a<Context> contextProvider;

  private final a<VfsStore> fileSystemProvider;

  private final a<LocalFileManager> fileProvider;

  private final a<TemporaryFileManager> fileBlockProvider;

  private final a<EncryptionUtils> fileUtilsProvider;

  private final a<AuthPreferences> webApiHelperProvider;

  public DecryptFileTaskFactory(a<Context> contextProvider,
      a<VfsStore> fileSystemProvider, a<LocalFileManager> fileProvider,
      a<TemporaryFileManager> fileBlockProvider,
      a<EncryptionUtils> fileUtilsProvider,
      a<AuthPreferences> webApiHelperProvider) {
    this.contextProvider = contextProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.fileProvider = fileProvider;
    this.fileBlockProvider = fileBlockProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.webApiHelperProvider = webApiHelperProvider;
  }

  /**
   * For an encrypted file already on disk. The chunk numbers and the session id are passed through
   * unchanged, and AuthPreferences is not fetched.
   */
  public DecryptFileTask create(Endpoint endpoint,
      File encryptedFile, File decryptedFile, Long encryptionSessionId, byte[] chunkNumbers) {
    return new DecryptFileTask(endpoint,
        encryptedFile, decryptedFile, encryptionSessionId, chunkNumbers, contextProvider.get(),
        fileSystemProvider.get(), fileProvider.get(), fileBlockProvider.get(),
        fileUtilsProvider.get());
  }

  /**
   * For a stored item, reporting progress to the listener. The AuthPreferences instance is passed
   * as the last argument.
   */
  public DecryptFileTask createWithListener(Endpoint endpoint,
      VfsRealItem vfsItem, File decryptedFile, OnDecryptionProgressListener listener) {
    return new DecryptFileTask(endpoint,
        vfsItem, decryptedFile, listener, contextProvider.get(),
        fileSystemProvider.get(), fileProvider.get(), fileBlockProvider.get(),
        fileUtilsProvider.get(), webApiHelperProvider.get());
  }
}
