/*
 * Creates EncryptFileTask objects, passing the seven caller values unchanged and adding an
 * EncryptionUtils taken from the provider on each create call.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.utils.EncryptionUtils;

import javax.inject.Provider;

import java.io.File;
import java.io.InputStream;

/**
 * Builds EncryptFileTask from the caller's values and the EncryptionUtils fetched on every call.
 */
public final class EncryptFileTaskFactory {
  private final Provider<EncryptionUtils> encryptionUtilsProvider;

  public EncryptFileTaskFactory(Provider<EncryptionUtils> encryptionUtilsProvider) {
    this.encryptionUtilsProvider = encryptionUtilsProvider;
  }

  public EncryptFileTask create(Endpoint endpoint, InputStream source, File destination,
      long expectedLength, String encryptionKey, Long encryptionKeyId, byte[] keyData) {
    // The values are passed as they are, so the task holds the caller's keyData array itself, not
    // a copy.
    return new EncryptFileTask(endpoint, source, destination, expectedLength, encryptionKey,
        encryptionKeyId, keyData, encryptionUtilsProvider.get());
  }
}
