package com.fenbeza.android.uploader.ran;

import android.os.Handler;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.baseloader.FileLoader;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.upload.ForceClosable;
import com.fenbeza.android.utils.HandlerProvider;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.WebApiTicket;
import com.fenbeza.android.webapi.t.ResponseCallback;
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException;
import com.fenbeza.android.webapi.models.connector.ConnectorKey;
import com.fenbeza.android.webapi.models.connector.ConnectorUpload;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.multipart.StreamProvider;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Uploads a file into a RAN SharePoint folder.
 */
@AutoFactory(allowSubclasses = true)
public class RanFileUploader extends FileLoader implements ForceClosable, ResponseCallback {
    private UploadSource uploadSource;
    /**
     * A CountDownLatch cannot be reset, so each blocking state installs a fresh one; cancel() and
     * UPLOAD_FINISHED count down whichever is current.
     */
    private CountDownLatch completionLatch = new CountDownLatch(1);
    private WebApiTicket activeCall = null;
    private WebApiResponse<?> lastResponse = null;
    private VfsSPFolder targetFolder = null;
    private final OnlineStateManager connectivity;
    private final LocalFileManager syncStateStore;
    private final FilesFoldersDatabaseManager virtualFileSystem;
    private final Session session;
    private UploadStateMachine stateMachine;

    /**
     * Instantiates a new RAN file uploader.
     *
     * @param item               the <see cref="BaseLoadingItem"/> to upload
     * @param connectivity       the connectivity state manager
     * @param syncStateStore     the synchronization state store
     * @param syncManager        the synchronization manager
     * @param session            the account's <see cref="Session"/>
     * @param virtualFileSystem  the account's virtual file system database
     * @param scheduler          the scheduler for delayed operations
     */
    RanFileUploader(final BaseLoadingItem item,
                    final Session session,
                    @Provided final OnlineStateManager connectivity,
                    @Provided final LocalFileManager syncStateStore,
                    @Provided final SynchronizationManager syncManager,
                    @Provided final FilesFoldersDatabaseManager virtualFileSystem,
                    @Provided final HandlerProvider scheduler) {
        super(item, syncManager);
        this.connectivity = connectivity;
        this.syncStateStore = syncStateStore;
        this.virtualFileSystem = virtualFileSystem;
        this.session = session;

        // The cast requires the session to be a SessionConnector. For a legacy SharePoint connector
        // the two-state legacy path is built; otherwise the five-state chunked path is
        // built.
        stateMachine = new UploadStateMachine(
                ((SessionConnector)session).getConnector().isLegacySharePoint(),
                scheduler);
    }

    /**
     * Is called when the WebApiResponse from the server arrives.
     *
     * @param response the web api response
     */
    @Override
    public synchronized void onGetResponse(final WebApiResponse<?> response) {
        // Identity check against the ticket of the request in flight, so responses to other
        // requests on the shared session are ignored.
        if (response != null &&
                response.getContext() != null &&
                response.getContext() == this.activeCall) {
            // Each state adds this listener when it sends a request; removing it here keeps at
            // most one registration per outstanding call.
            this.session.removeListener(this);

            // Cancel the pending delayed retry, if any
            stateMachine.cancel();

            this.activeCall = null;

            // Kept for the next state, which inspects it through getOrThrow().
            this.lastResponse = response;

            // The next state runs on a new thread, so this callback returns without waiting for
            // that state's request.
            new Thread() {
                /**
                 * Calls the method that will continue the chunked upload state machine.
                 */
                @Override
                public void run() {
                    stateMachine.advance();
                }
            }.start();
        }
    }

    /**
     * The run order comes from the order states are added to the set, not from the order of this
     * enum.
     */
    private enum UploadStates {
        // Uploading states
        UPLOAD_HANDSHAKE,

        LEGACY_UPLOADING,
        UPLOADING,

        UPLOAD_GET_STATUS,
        UPLOAD_VERIFICATION,

        UPLOAD_FINISHED,
    }

    private class UploadStateMachine {
        /**
         * LinkedHashSet iterates in insertion order, which is the order the states run in.
         */
        private final Set<UploadStates> states = new LinkedHashSet<>();
        private final Handler                 handler;
        private Iterator<UploadStates> stateIterator;

        public UploadStateMachine(final boolean isLegacyConnector, final HandlerProvider scheduler) {
            this.handler = scheduler.createHandler();

            if (isLegacyConnector) {
                states.add(UploadStates.LEGACY_UPLOADING);
                states.add(UploadStates.UPLOAD_FINISHED);
            } else {
                states.add(UploadStates.UPLOAD_HANDSHAKE);
                states.add(UploadStates.UPLOADING);
                states.add(UploadStates.UPLOAD_GET_STATUS);
                states.add(UploadStates.UPLOAD_VERIFICATION);
                states.add(UploadStates.UPLOAD_FINISHED);
            }

            stateIterator = states.iterator();
        }

        public void cancel() {
            // A null token removes every pending callback and message on this handler, including a
            // retry queued by retryLater().
            handler.removeCallbacksAndMessages(null);
        }

        public void restart() {
            // Rewinds to the first state but then jumps straight to UPLOAD_FINISHED, which
            // releases the thread waiting in load().
            stateIterator = states.iterator();

            runState(UploadStates.UPLOAD_FINISHED);
        }

        public void advance() {
            // Past the last state, this does nothing.
            if (stateIterator != null && stateIterator.hasNext()) {
                runState(stateIterator.next());
            }
        }

        public void retryLater() {
            // Runs on the handler's thread after 10 * 1000 ms = 10 s. The reduced state set also
            // replaces the set used by any later restart().
            handler.postDelayed(() -> {
                // Reset the state machine to only do GetStatus, Verify & Finish
                states.clear();
                states.add(UploadStates.UPLOAD_GET_STATUS);
                states.add(UploadStates.UPLOAD_VERIFICATION);
                states.add(UploadStates.UPLOAD_FINISHED);

                // A new iterator is required after clear(), because the old LinkedHashSet iterator
                // would throw ConcurrentModificationException on next().
                stateIterator = states.iterator();

                advance();
            }, 10 * 1000);
        }

        private void runState(final UploadStates state) {
            switch (state) {
                case UPLOAD_HANDSHAKE:
                    // Wait for a WebApiResponse from the handshake request
                    session.addListener(RanFileUploader.this);
                    // Cleared so that an earlier response is not mistaken for this request's
                    // answer.
                    lastResponse = null;
                    // Blocks this thread until UPLOAD_FINISHED or cancel() counts down. Later
                    // states run on the threads started by onGetResponse.
                    completionLatch = new CountDownLatch(1);
                    // Create the file
                    synchronized (RanFileUploader.this) {
                        activeCall = session.createFile(targetFolder, item.getName(),
                                item.getResumeOffset(), session);
                    }
                    try {
                        completionLatch.await();
                    } catch (final Throwable e) {
                        // An interrupt or any other throwable fails the item, and the state ends
                        // without a further request.
                        item.fail(e);
                    }
                    break;

                case LEGACY_UPLOADING:
                    // Legacy upload without chunking
                    uploadSource = new UploadSource(item::openInputStream, item.getName(), item.getResumeOffset());

                    // Wait for a WebApiResponse from the legacy upload call.
                    session.addListener(RanFileUploader.this);
                    lastResponse = null;
                    completionLatch = new CountDownLatch(1);
                    synchronized (RanFileUploader.this) {
                        activeCall = session.uploadFolderAsync(targetFolder, uploadSource, session);
                    }
                    try {
                        completionLatch.await();
                    } catch (final Throwable e) {
                        item.fail(e);
                    }
                    break;

                case UPLOADING:
                    try {
                        final StreamProvider streamProvider = item::openInputStream;
                        // Get the upload key from the handshake and upload the file
                        final Object connectorInfo = lastResponse.getOrThrow();
                        // If the result is not a ConnectorKey, nothing is sent and no listener is
                        // added.
                        if (connectorInfo instanceof ConnectorKey) {
                            uploadSource = new ConnectorUpload(streamProvider,
                                item.getName(), item.getResumeOffset(), (ConnectorKey)connectorInfo);

                            session.addListener(RanFileUploader.this);
                            lastResponse = null;
                            synchronized (RanFileUploader.this) {
                                activeCall = session.uploadFolderAsync(targetFolder, uploadSource, session);
                            }
                        }
                    } catch (final IOException e) {
                        // Restart
                        restart();
                    }
                    break;

                case UPLOAD_GET_STATUS:
                    // The status request below requires the item to be a RanFileUploadingItem and
                    // the folder location to be an SPFileFolderLocation, otherwise the casts throw
                    // ClassCastException.
                    if (lastResponse != null) {
                        // Check that there was no error - we need to restart if this is the case
                        try {
                            lastResponse.getOrThrow();
                        } catch (final ConnectException ce) {
                            // A dropped connection ends the upload only if the item was stopped or
                            // the device is offline; otherwise the status is still requested.
                            if (isStopped(item) || !connectivity.isConnectedOrConnecting()) {
                                restart();
                                break;
                            }
                        } catch (final HttpResponseException e) {
                            restart();
                            break;
                        }
                    } else if (!connectivity.isConnectedOrConnecting()) {
                        restart();
                        break;
                    }

                    session.addListener(RanFileUploader.this);
                    lastResponse = null;
                    // Request the upload status of the file
                    synchronized (RanFileUploader.this) {
                        activeCall = session.uploadFileAsync(new SPFileFolderLocation(
                                    item.getLocation().getEndpointId(),
                                    item.getLocation().getAccessPointId(),
                                    ((RanFileUploadingItem)item).getAccessPointName(),
                                    item.getVirtualPath(), item.getName(),
                                    ((SPFileFolderLocation)targetFolder.getLocation()).getSiteUrl()),
                                uploadSource, session);
                    }
                    break;

                case UPLOAD_VERIFICATION:
                    try {
                        lastResponse.getOrThrow();

                        // Restart if we made it this far
                        restart();
                    } catch (final ConnectException ce) {
                        // Unlike UPLOAD_GET_STATUS, a ConnectException here finishes regardless of
                        // connectivity.
                        restart();
                    } catch (final HttpResponseException e) {
                        // If the error code is 102 - (in progress), we need to retry a bit later
                        if (e instanceof ConnectorHttpResponseException) {
                            ConnectorHttpResponseException connectorException =
                                    (ConnectorHttpResponseException) e;
                            // The server is still assembling the file: the response is cleared and
                            // the status is polled again in 10 s. The latch is left alone, so
                            // load() keeps waiting.
                            if (connectorException.getStatusCode() == 102 &&
                                    connectorException.isError("FILEUPLOAD_INPROGRESS")) {
                                lastResponse = null;
                                retryLater();
                                break;
                            }
                        }
                        restart();
                    }
                    break;

                case UPLOAD_FINISHED:
                    // Listener removal and retry cancellation happen before the latch is released,
                    // so no late callback advances the machine after load() resumes.
                    session.removeListener(RanFileUploader.this);
                    stateMachine.cancel();

                    completionLatch.countDown();
                    break;
            }
        }
    }

    /**
     * Uploads the item into its target folder and waits for the state machine to finish.
     */
    @Override
    public void load() {
        // A stopped item is left untouched, without being marked in progress.
        if (isStopped(item)) {
            return;
        }

        item.markInProgress();

        final String[] pathElements = VirtualPathHelper.splitPath(
                item.getVirtualPath(), VirtualPathHelper.PathType.ConnectorPath);
        try {
            // splitPath must return at least two elements, or indexing throws
            // ArrayIndexOutOfBoundsException. A non-folder result fails the cast with
            // ClassCastException.
            targetFolder = (VfsSPFolder) virtualFileSystem.findItemByName(
                    item.getItemId(),
                    item.getLocation().getAccessPointId(),
                    pathElements[0],
                    pathElements[1]);
        } catch (final EndpointNotValidException enve) {
            Logger.warning("RanFileUploader", "Could not upload file. " + enve.getMessage());
            item.fail(new Exception("Could not upload file. Bookmark revoked."));
            return;
        }

        if (targetFolder == null) {
            item.fail(new Exception("Could not upload file. Folder doesn't exist."));
            return;
        }

        // Start the state machine while holding the source stream open
        try (final InputStream inputStream = item.openInputStream()) {
            // Runs the first state on this thread. The stream stays open until that state returns.
            stateMachine.advance();
        } catch (final IOException e) {
            // An IOException from opening or closing the stream ends up here.
            item.fail(new Exception("Could not upload file. Failed to close input stream."));
            return;
        }

        // Stop listening and cancel pending retries
        session.removeListener(this);
        stateMachine.cancel();

        // Every request clears lastResponse, so a non-null value means the last request sent was
        // answered.
        if (lastResponse != null) {
            if (isStopped(item)) {
                return;
            }

            try {
                // A null result marks nothing, so the item keeps its current status.
                if (lastResponse.getOrThrow() != null) {
                    item.markComplete();

                    try {
                        // The local copy is deleted only once the virtual file system shows a file
                        // at the item's location.
                        if (virtualFileSystem.findItemByPath(item.getItemId(),
                                item.getLocation().getAccessPointId(),
                                item.getLocation().getVirtualPath(),
                                item.getLocation().getName()) instanceof VfsSPFile) {
                            syncStateStore.deleteLocalFiles(item.getLocation(), false);
                        }
                    } catch (final EndpointNotValidException enve) {
                        Logger.warning("RanFileUploader", "Could not upload file. " + enve.getMessage());
                        item.fail(new Exception("Could not upload file. Bookmark revoked."));

                        syncStateStore.deleteLocalFiles(item.getLocation(), true);
                        return;
                    }

                    onBytesTransferred(item.getResumeOffset());
                }
            } catch (final ConnectException ce) {
                item.fail(ce);
            } catch (final HttpResponseException e) {
                item.fail(e);
            }
        } else {
            // Cancel the outstanding request, if any
            if (activeCall != null) {
                session.cancelTicket(activeCall);
            }

            // Abort the item if it is currently in progress or waiting to be progressed
            if (item.getStatus() == BaseLoadingItem.Status.InProgress ||
                    item.getStatus() == BaseLoadingItem.Status.Waiting) {
                item.abort();
            }
        }
    }

    /**
     * Releases the thread waiting for the current request.
     */
    @Override
    public void cancel() {
        // Meant to be called from another thread. It releases load(), which then decides
        // the outcome from lastResponse.
        this.completionLatch.countDown();
    }
}
