/*
 * Creates DecryptFileTask instances through two entry points that differ in how the encrypted data
 * is identified. create takes explicit encrypted and target files plus an encryption session id
 * and chunk numbers, while createWithListener takes a VFS item, a target file and a progress
 * listener. Both resolve the shared providers at call time and pass them after the caller's
 * arguments.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.activities.tasks.DecryptFileTask.OnDecryptionProgressListener;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager.TemporaryFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.utils.EncryptionUtils;

import javax.inject.Provider;

import java.io.File;

public final class DecryptFileTaskFactory {
  private final Provider<Context> contextProvider;

  private final Provider<VfsStore> fileSystemProvider;

  private final Provider<LocalFileManager> fileProvider;

  private final Provider<TemporaryFileManager> fileBlockProvider;

  private final Provider<EncryptionUtils> fileUtilsProvider;

  /**
   * Supplies AuthPreferences despite its name; only createWithListener resolves it, so tasks built
   * by create receive no AuthPreferences.
   */
  private final Provider<AuthPreferences> webApiHelperProvider;

  public DecryptFileTaskFactory(Provider<Context> contextProvider,
      Provider<VfsStore> fileSystemProvider, Provider<LocalFileManager> fileProvider,
      Provider<TemporaryFileManager> fileBlockProvider,
      Provider<EncryptionUtils> fileUtilsProvider,
      Provider<AuthPreferences> webApiHelperProvider) {
    this.contextProvider = contextProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.fileProvider = fileProvider;
    this.fileBlockProvider = fileBlockProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.webApiHelperProvider = webApiHelperProvider;
  }

  /**
   * Resolves five providers, one fewer than createWithListener, and passes the caller's session id
   * and chunk numbers through unchanged.
   */
  public DecryptFileTask create(Endpoint endpoint,
      File encryptedFile, File decryptedFile, Long encryptionSessionId, byte[] chunkNumbers) {
    return new DecryptFileTask(endpoint,
        encryptedFile, decryptedFile, encryptionSessionId, chunkNumbers, contextProvider.get(),
        fileSystemProvider.get(), fileProvider.get(), fileBlockProvider.get(),
        fileUtilsProvider.get());
  }

  /**
   * Resolves all six providers, ending with AuthPreferences, and forwards the listener to the task
   * together with the VFS item.
   */
  public DecryptFileTask createWithListener(Endpoint endpoint,
      VfsRealItem vfsItem, File decryptedFile, OnDecryptionProgressListener listener) {
    return new DecryptFileTask(endpoint,
        vfsItem, decryptedFile, listener, contextProvider.get(),
        fileSystemProvider.get(), fileProvider.get(), fileBlockProvider.get(),
        fileUtilsProvider.get(), webApiHelperProvider.get());
  }
}
