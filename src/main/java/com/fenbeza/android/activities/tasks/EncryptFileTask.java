/*
 * Copies a source stream through an encrypting stream into a destination file and records whether
 * the copy failed. run() makes any missing parent folder, wraps a FileOutputStream with the stream
 * from EncryptionUtils.openEncryptingStream using the given key values, and pumps the source
 * through it in chunks. isFailed() only reads the flag that run() sets, so it is meaningful only
 * after run() has returned.
 */
package com.fenbeza.android.activities.tasks;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.utils.EncryptionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encrypts a source stream into a local cache file, the counterpart of DecryptFileTask. The key
 * string, key id and key data are the ones DecryptFileTask later reads back. A failed run deletes
 * the partial output and reports isFailed.
 */
@AutoFactory
public class EncryptFileTask extends EndpointTask {
    private final InputStream source;
    private final File destination;
    private final long expectedLength;
    private final String encryptionKey;
    private final Long encryptionKeyId;
    private final byte[] keyData;
    private final EncryptionUtils encryptionUtils;
    /**
     * Set to false at the start of each run and to true only in the catch path, so it reflects the
     * most recent run.
     */
    private boolean failed;

    EncryptFileTask(Endpoint endpoint, InputStream source, File destination, long expectedLength,
                    String encryptionKey, Long encryptionKeyId, byte[] keyData,
                    @Provided EncryptionUtils encryptionUtils) {
        super(endpoint);
        this.source = source;
        this.destination = destination;
        this.expectedLength = expectedLength;
        this.encryptionKey = encryptionKey;
        this.encryptionKeyId = encryptionKeyId;
        this.keyData = keyData;
        this.encryptionUtils = encryptionUtils;
    }

    public void run() {
        failed = false;
        // The mkdirs result is not checked; if the folder is still missing, the FileOutputStream
        // constructor throws FileNotFoundException, an IOException, and the catch path handles it.
        if (destination.getParentFile() != null && !destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }
        long written = 0;
        // Resources close in reverse order of declaration, so out closes before fileOut.
        try (FileOutputStream fileOut = new FileOutputStream(destination);
             OutputStream out = encryptionUtils.openEncryptingStream(
                fileOut, encryptionKey, encryptionKeyId, keyData)) {
            byte[] buf = new byte[8092];
            int len;
            // source is read until it returns -1 but is not closed here; the caller keeps
            // ownership of it.
            while ((len = source.read(buf)) != -1) {
                out.write(buf, 0, len);
                written += len;
            }
        } catch (IOException | RuntimeException e) {
            Logger.errorException("EncryptFileTask", "Could not encrypt file: " + e.getMessage(), e);
            destination.delete();
            failed = true;
            return;
        }
        // A negative expectedLength skips this check, and a mismatch only logs a warning: with
        // expectedLength 5000 and 4096 bytes read, a warning is logged but isFailed() stays false.
        if (expectedLength >= 0 && written != expectedLength) {
            Logger.warning("EncryptFileTask", "Encrypted " + written + " bytes, expected " + expectedLength);
        }
    }

    public boolean isFailed() {
        return failed;
    }
}
