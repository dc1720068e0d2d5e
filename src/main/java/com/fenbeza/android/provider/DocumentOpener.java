/*
 * Resolves a document key to a local File, downloading the item first when needed, and blocks the
 * caller until that file is ready. openFileLocked looks the key up in the virtual file system. A
 * created file that has no item yet is returned directly. Otherwise openFileAsync clears the
 * shared result fields, posts work to the handler that checks DLP and starts an OpenFileTask, then
 * waits on a latch. OpenFileCallback, a failed endpoint lookup or a cancellation fills the result
 * fields and counts the latch down. The waiting thread then returns the file or throws the stored
 * exception.
 */
package com.fenbeza.android.provider;

import android.os.CancellationSignal;
import android.os.Handler;

import com.fenbeza.android.activities.tasks.OpenFileTask;
import com.fenbeza.android.activities.tasks.OpenFileTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.policy.dlp.DefaultDlpEvaluator;
import com.fenbeza.android.policy.dlp.DlpResolution;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.provider.documents.keys.CreatedFileKey;
import com.fenbeza.android.provider.documents.keys.VfsDocumentKey;
import com.fenbeza.android.provider.exception.DocumentOpenException;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaFile;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class DocumentOpener {
    private static final String TAG = "DocumentOpener";

    private final EndpointManager endpointManager;
    private final AccessPointManager accessPointLookup;

    public DocumentOpener(Handler handler, 
                          FilesFoldersDatabaseManager fileSystem,
                          OpenFileTaskFactory taskRunner,
                          EndpointManager endpointManager,
                          AccessPointManager accessPointLookup) {
        this.handler = handler;
        this.vfsFileSystem = fileSystem;
        this.taskFactory = taskRunner;
        this.endpointManager = endpointManager;
        this.accessPointLookup = accessPointLookup;
    }

    private final Handler handler;
    /**
     * openedFile, openException, openTask and openLatch are written by the handler thread and the
     * callbacks, and are read by the waiting caller after the latch opens.
     */
    private File openedFile;
    private DocumentOpenException openException;
    private OpenFileTask openTask;
    private CountDownLatch openLatch = new CountDownLatch(1);
    private final FilesFoldersDatabaseManager vfsFileSystem;
    private final OpenFileTaskFactory taskFactory;

    private File openFileLocked(VfsDocumentKey documentRef, CancellationSignal signal)
            throws InterruptedException, EndpointNotValidException, DocumentOpenException {
        // The lock is on the class, not the instance, so only one open runs at a time across every
        // DocumentOpener.
        synchronized (DocumentOpener.class) {
            VfsRealItem vfsRealItem = vfsFileSystem.findItemByPath(
                    documentRef.getEndpointId(),
                    documentRef.getAccessPointId(),
                    documentRef.getVirtualPath(),
                    documentRef.getName());

            Logger.debug(TAG, "openFile vfsRealItem: " + vfsRealItem);

            File file = null;
            switch (documentRef.getDocument()) {
                // A created_file key refers to a temp file from createDocument. While the virtual
                // file system has no matching item, that temp file itself is returned for writing.
                case "created_file":
                    File tempFile = ((CreatedFileKey) documentRef).getFile();
                    if (vfsRealItem == null) {
                        file = tempFile;
                    } else {
                        // Once the item exists, the temp copy is discarded and the item is opened
                        // through the normal download path.
                        Logger.debug(TAG, "Deleting temp opened file: " + FileUtils.deleteQuietly(tempFile));
                        file = openFileAsync(documentRef, vfsRealItem, signal);
                    }
                    break;
                case "file":
                    file = openFileAsync(documentRef, vfsRealItem, signal);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown type in openDocument: " + documentRef.getDocument());
            }

            return file;
        }
    }

    public File openFile(VfsDocumentKey documentRef, CancellationSignal signal) throws DocumentOpenException {
        try {
            return openFileLocked(documentRef, signal);
        } catch (InterruptedException | EndpointNotValidException e) {
            throw new DocumentOpenException(e);
        }
    }

    private class CancelListener implements CancellationSignal.OnCancelListener {
        @Override
        public void onCancel() {
            // Cancellation stops the running task and releases the waiting thread with an error.
            // If no task has been set yet, nothing happens.
            if (openTask != null) {
                openTask.cancel();
                DocumentOpener.this.openException = new DocumentOpenException("Operation cancelled");
                openLatch.countDown();
            }
        }
    }

    private File openFileAsync(VfsDocumentKey documentRef, VfsRealItem vfsRealItem, CancellationSignal signal)
            throws DocumentOpenException, InterruptedException {
        if (signal != null && signal.isCanceled()) {
            throw new DocumentOpenException("Cancelled");
        }
        // An item missing from the virtual file system fails before any work is posted.
        if (vfsRealItem == null) {
            throw new DocumentOpenException("File not found");
        }

        openedFile  = null;
        openException = null;
        openTask = null;
        // A new latch is made for each open, so a latch already counted down by an earlier open
        // cannot release this wait.
        openLatch = new CountDownLatch(1);
        // The work runs on the handler's thread while this thread blocks in awaitOpen. Calling
        // from that same thread would therefore never return.
        handler.post(() -> {
            try {
                OpenFileCallback callback = new OpenFileCallback();
                // A DLP block goes through the normal failure callback, so the latch is still
                // counted down and the caller gets a DocumentOpenException.
                if (isBlockedByDlp(vfsRealItem)) {
                    callback.onFileFailed(null, null, "The policy prohibits opening this file");
                    return;
                }
                openTask = taskFactory.create(
                        endpointManager.getEndpoint(documentRef.getEndpointId()),
                        vfsRealItem.getLocation(),
                        callback, false, false, null, null, true);
                openTask.start();
                // The cancel listener is set only after openTask is assigned, so onCancel finds a
                // task to cancel.
                if (signal != null) {
                    signal.setOnCancelListener(new CancelListener());
                }
            } catch (EndpointNotValidException e) {
                Logger.errorException(TAG, "Cannot create OpenFileTask", e);
                openException = new DocumentOpenException(e);
                openLatch.countDown();
            }
        });

        awaitOpen();
        // openTask is cleared so that a later cancellation of the same signal does not touch the
        // finished task.
        openTask = null;
        if (openException != null) {
            throw openException;
        }

        return openedFile;
    }

    /**
     * Only items on a Fenbeza access point that are FenbezaFile instances are checked. If
     * the DLP policy or its file control part is missing, the item is not blocked.
     */
    boolean isBlockedByDlp(VfsRealItem vfsRealItem) {
        // getAccessPointOrThrow is used, so an unknown access point throws instead of the item
        // counting as unblocked.
        VfsAccessPoint accessPoint = accessPointLookup.getAccessPointOrThrow(vfsRealItem.getEndpointId(), vfsRealItem.getAccessPointId());

        if (accessPoint.getAccessPoint() instanceof FenbezaAccessPoint) {
            if (vfsRealItem instanceof FenbezaFile) {
                FenbezaAccessPoint fenbezaAccessPoint = (FenbezaAccessPoint)accessPoint.getAccessPoint();
                DlpControlPolicy dataLossPreventionPolicy = fenbezaAccessPoint.getFenbezaAccessPointPolicy().getDlpControlPolicy();
                if (dataLossPreventionPolicy == null) {
                    return false;
                }

                DlpControlPolicy.DlpFileControlPolicy fileControlPolicy = dataLossPreventionPolicy.getFileControlPolicy();
                if (fileControlPolicy == null) {
                    return false;
                }

                FenbezaFile remoteFile = (FenbezaFile)vfsRealItem;
                DefaultDlpEvaluator evaluator = new DefaultDlpEvaluator();
                DlpResolution resolution = evaluator.evaluate(fileControlPolicy.getAccessViaFolder(), remoteFile.getDasScanResult());
                // Only ShowWarning and ShowError block opening. Every other resolution falls
                // through to false.
                switch (resolution) {
                    case ShowWarning:
                    case ShowError:
                        return true;
                }
            }
        }

        return false;
    }

    private void awaitOpen() throws InterruptedException {
        openLatch.await();
    }

    /**
     * Each callback that ends the open stores its result before counting down the latch, so the
     * waiting thread sees the value once await returns.
     */
    class OpenFileCallback implements OpenFileTask.Callback {
        @Override
        public void onFileReady(VfsRealItem vfsRealItem, Long modifiedDate, File localPath, OpenFileTask.OpenPurpose openPurpose) {
            Logger.debug(TAG, "onFileReadyToOpen: " + localPath);
            openedFile = localPath;
            openLatch.countDown();
        }

        @Override
        public void onFileFailed(Throwable throwable, VfsItem vfsItem, String message) {
            Logger.debug(TAG, "onFileFailedToOpen: " + message);
            openException = new DocumentOpenException(throwable);
            openLatch.countDown();
        }

        @Override
        public void onProgress(long progress, long max) {

        }

        @Override
        public void onOperation(OpenFileTask.FileOperation operation) {

        }
    }
}
