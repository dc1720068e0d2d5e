/*
 * Decrypts an encrypted local copy of a file into a destination file and reports start, progress,
 * success, failure or stop through a listener. One constructor takes a VfsRealItem and leaves the
 * source unset, so decryptFile looks up the encrypted copy, key id and key data in the stores. The
 * other takes an explicit source file, key id and key data and uses a listener that does nothing.
 * decryptFile runs synchronously on the calling thread. It checks the session, resolves the
 * source, checks free space and the key id, chooses the key string, then streams the data through
 * a decrypting stream. stop() sets a lock-guarded flag that the copy loop checks between buffers,
 * so another thread can stop it.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.utils.EncryptionUtils;
import com.fenbeza.android.webapi.models.syncp.FenbezaFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@AutoFactory
public class DecryptFileTask extends EndpointTask
{
    /**
     * Read and written only inside synchronized methods, so a stop() from another thread is seen
     * by the copy loop.
     */
    private boolean cancelled = false;

    private VfsRealItem item;
    private File sourceFile;
    private final File destination;
    private final OnDecryptionProgressListener progressListener;
    private final VfsStore itemStore;
    private final LocalFileManager fileStore;
    private final LocalFileManager.TemporaryFileManager spaceChecker;
    /**
     * Supplied by the second constructor or resolved in decryptFile. A null value at check time
     * fails the task.
     */
    private Long encryptionKeyId;
    private byte[] keyData;
    private final EncryptionUtils encryptionUtils;
    private AuthPreferences passwordStore;

    /**
     * sourceFile stays null here, which tells decryptFile to derive the source, key id and key
     * data from the item.
     */
    DecryptFileTask(Endpoint endpoint, VfsRealItem item, File destination,
                    OnDecryptionProgressListener progressListener, @Provided Context context,
                    @Provided VfsStore itemStore, @Provided LocalFileManager fileStore,
                    @Provided LocalFileManager.TemporaryFileManager spaceChecker,
                    @Provided EncryptionUtils encryptionUtils,
                    @Provided AuthPreferences passwordStore)
    {
        super(endpoint);

        this.item = item;
        this.destination = destination;
        this.progressListener = progressListener;
        this.itemStore = itemStore;
        this.spaceChecker = spaceChecker;
        this.fileStore = fileStore;
        this.encryptionUtils = encryptionUtils;
        this.passwordStore = passwordStore;
    }

    /**
     * The files are rebuilt from their absolute paths. The keyData array is stored as given, and
     * the auth preferences are built from the context rather than injected.
     */
    DecryptFileTask(Endpoint endpoint, File sourceFile, File destination,
                    Long securityKeyId, byte[] keyData, @Provided Context context,
                    @Provided VfsStore itemStore, @Provided LocalFileManager fileStore,
                    @Provided LocalFileManager.TemporaryFileManager spaceChecker,
                    @Provided EncryptionUtils encryptionUtils)
    {
        super(endpoint);
        this.sourceFile = new File(sourceFile.getAbsolutePath());
        this.destination = new File(destination.getAbsolutePath());
        this.encryptionKeyId = securityKeyId;
        this.keyData = keyData;
        this.encryptionUtils = encryptionUtils;
        progressListener = OnDecryptionProgressListener.NO_OP_LISTENER;
        this.itemStore = itemStore;
        this.spaceChecker = spaceChecker;
        this.fileStore = fileStore;
        passwordStore = new AuthPreferences(context);
    }

    /**
     * Progress compares the decrypted bytes written so far with the byte length of the encrypted
     * source file.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException
    {
        long sourceSize = sourceFile.length();
        long current = 0;
        int len;
        byte[] buf = new byte[8092];
        while ((len = in.read(buf)) != -1)
        {
            if (isStopRequested())
            {
                // A bare IOException is how a stop is signalled; decryptFile tells it from a real
                // failure by checking the flag again.
                throw new IOException();
            }

            out.write(buf, 0, len);
            current += len;

            progressListener.onProgress(current, sourceSize);
        }
    }

    private synchronized boolean isStopRequested()
    {
        return cancelled;
    }

    synchronized void stop()
    {
        cancelled = true;
    }

    public void decryptFile()
    {
        // Without a ready session the listener gets onFailed without a preceding onStart.
        if (!isSessionReady())
        {
            progressListener.onFailed(
                    OnDecryptionProgressListener.DecryptionFailedReason.UNKNOWN);
            return;
        }
        progressListener.onStart();
        // Stays false when the source came from the second constructor, so that path always
        // decrypts with the session cache key.
        boolean encryptedVersionExist = false;
        try
        {
            if (getSession() instanceof FenbezaSession)
            {
                // Only a missing source triggers the lookup; an explicit source, key id and key
                // data are used as given.
                if (sourceFile == null)
                {
                    // On a Fenbeza session the item must be a FenbezaFile, or this cast
                    // throws.
                    File encryptedVersion = fileStore.getEncryptedFile(item.getEndpointId(),
                            item.getAccessPointId(),
                            ((FenbezaFile) item).getServerFileVersionId());
                    sourceFile = new File(encryptedVersion.getAbsolutePath());
                    encryptedVersionExist = fileStore.isInEncryptedStorage(sourceFile);
                    encryptionKeyId =
                            itemStore.getVfsItemVersion(getEndpointId(), item);
                    keyData = itemStore.readVfsItemData(getEndpointId(), item);
                }
            }
            else
            {
                // Sessions other than Fenbeza locate the encrypted copy by access point name,
                // virtual path and file name instead of by server version id.
                if (sourceFile == null)
                {
                    File encryptedVersion =
                            fileStore.getEncryptedFileByPath(item.getEndpointId(),
                                    item.getLocation().getAccessPointName(),
                                    item.getVirtualPath(), item.getName());
                    sourceFile = new File(encryptedVersion.getAbsolutePath());
                    encryptedVersionExist = fileStore.isInEncryptedStorage(sourceFile);
                    encryptionKeyId =
                            itemStore.getVfsItemVersion(getEndpointId(), item);
                    keyData = itemStore.readVfsItemData(getEndpointId(), item);
                }
            }
        }
        catch (EndpointNotValidException e)
        {
            progressListener.onFailed(
                    OnDecryptionProgressListener.DecryptionFailedReason.UNKNOWN);
            Logger.warning("DecryptFileTask",
                    "Decrypt file task failed. " + e.getMessage());
            return;
        }

        // The encrypted size serves as the space estimate. A source that does not exist has length
        // 0, passes this check, and then fails when opened below.
        long sourceFileSize = sourceFile.length();
        if (!spaceChecker.hasEnoughSpace(sourceFileSize))
        {
            progressListener.onFailed(
                    OnDecryptionProgressListener.DecryptionFailedReason
                            .NOT_ENOUGH_STORAGE_SPACE);
            Logger.warning("DecryptFileTask",
                    "Decrypt file task failed. Not enough storage space.");
            return;
        }

        if (encryptionKeyId == null)
        {
            progressListener.onFailed(
                    OnDecryptionProgressListener.DecryptionFailedReason.UNKNOWN);
            Logger.warning("DecryptFileTask",
                    "Decrypt file task failed. Security Key does not exist.");
            return;
        }

        String encryptionKey;
        // The key string depends on where the copy lives. Encrypted storage uses the machine token
        // on Fenbeza and the session URL elsewhere; otherwise the session cache key is used. A
        // mismatch surfaces as an IOException and is reported as UNKNOWN.
        if (encryptedVersionExist)
        {
            encryptionKey = getSession() instanceof FenbezaSession ?
                    passwordStore.getMachineTokenBackward() :
                    getSession().getUrl();
        }
        else
        {
            encryptionKey = getSession().getCacheKey();
        }

        // Both input streams and the output are closed by try-with-resources. Because
        // FileNotFoundException is caught first, open failures are logged with a stack trace and
        // never reported as stopped.
        try (InputStream src = new FileInputStream(sourceFile);
             InputStream in = encryptionUtils.openDecryptingStream(src, encryptionKey,
                     encryptionKeyId, keyData))
        {
            try (OutputStream dest = openOutput(destination))
            {
                copyStream(in, dest);
                progressListener.onSuccess();
            }
        }
        catch (FileNotFoundException e)
        {
            progressListener
                    .onFailed(OnDecryptionProgressListener.DecryptionFailedReason.UNKNOWN);
            Logger.errorException("DecryptFileTask",
                    "Could not open file: " + e.getMessage(), e);
        }
        catch (IOException e)
        {
            // Decryption failed or was stopped. Delete destination file
            destination.delete();
            // The destination is already deleted at this point, so the flag decides only whether
            // the listener hears onStopped or onFailed(UNKNOWN).
            if (isStopRequested())
            {
                progressListener.onStopped();
            }
            else
            {
                progressListener.onFailed(
                        OnDecryptionProgressListener.DecryptionFailedReason.UNKNOWN);
            }
        }
    }

    /**
     * Missing parent directories are created first. The result of mkdirs is ignored, so a failure
     * there surfaces as FileNotFoundException from FileOutputStream.
     */
    private OutputStream openOutput(File destination) throws FileNotFoundException
    {
        if (destination.getParentFile() != null &&
                !destination.getParentFile().exists())
        {
            destination.getParentFile().mkdirs();
        }
        return new FileOutputStream(destination);
    }

    /**
     * Callbacks for a single decryptFile run. The shared NO_OP_LISTENER is what the
     * explicit-source constructor installs.
     */
    interface OnDecryptionProgressListener
    {
        OnDecryptionProgressListener NO_OP_LISTENER = new OnDecryptionProgressListener()
        {
            @Override
            public void onSuccess()
            {
            }

            @Override
            public void onProgress(long current, long total)
            {
            }

            @Override
            public void onFailed(DecryptionFailedReason reason)
            {
            }

            @Override
            public void onStopped()
            {
            }

            @Override
            public void onStart()
            {
            }
        };

        void onSuccess();

        void onProgress(long current, long total);

        void onFailed(DecryptionFailedReason reason);

        void onStopped();

        void onStart();

        enum DecryptionFailedReason
        {
            UNKNOWN,
            NOT_ENOUGH_STORAGE_SPACE
        }
    }
}
