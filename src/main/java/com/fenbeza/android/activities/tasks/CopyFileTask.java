/*
 * Copies a Fenbeza file to a target folder in two stages, reporting back through
 * Callback.onCopyFinished. doInBackground first refuses a copy between Fenbeza access points on
 * different storage endpoints. It then asks the session for the file's server hash and whether
 * matching content already sits at the target. It returns that match flag and keeps any other
 * exception in the error field. On the UI thread, onPostExecute then reports success at once,
 * turns the stored error into a message, or starts an OpenFileTask whose callback queues an upload
 * action.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.presenter.NotEncryptedWarningPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.utils.FileSystemHolder;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.requests.files.GetFileHashRequest;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.ConnectException;

/**
 * Copies a Fenbeza file to a target folder. If the server reports that matching content is
 * already stored at the target, the copy finishes at once. Otherwise the source file is opened and
 * an upload action is queued.
 */
@AutoFactory
public class CopyFileTask extends EndpointAsyncTask<Boolean, Boolean, Boolean> {

    /**
     * Used only to look up message strings; the lint suppression means the task keeps this Context
     * for its whole run.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    /**
     * The source file: its location is opened by OpenFileTask and the same object is handed to the
     * upload action.
     */
    private final VfsFenbezaFile file;
    /**
     * Passed both to the hash check and to the upload action, so the two see the same target.
     */
    private final long targetAccessPointId;
    private final String targetPath;
    /**
     * Used only by the upload action; the hash check needs just the access point id and path.
     */
    private final long targetParentId;

    private final Callback callback;
    private final AndroidSynchronizationAction.ActionEventHandler syncActionListener;
    /**
     * Handed on only to the OpenFileTask; this task never shows or dismisses it itself.
     */
    private final NotEncryptedWarningPresenter progressDialog;
    private final AccessPointManager fileSystem;
    private final ActionsQueue actionsQueue;
    private final SynchronizationActionFactory syncActionFactory;
    private final OpenFileTaskFactory openFileTaskLauncher;
    private final ApiHelper errorMessageHelper;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it; null
     * means no failure was caught.
     */
    private Exception error;

    CopyFileTask(
            final Context context,
            final Endpoint endpoint,
            final VfsFenbezaFile file,
            final long targetAccessPointId,
            final String targetPath,
            final long targetParentId,
            final AndroidSynchronizationAction.ActionEventHandler syncActionListener,
            final Callback callback,
            final NotEncryptedWarningPresenter progressDialog,
            final @Provided AccessPointManager fileSystem,
            final @Provided ActionsQueue actionsQueue,
            final @Provided SynchronizationActionFactory syncActionFactory,
            final @Provided OpenFileTaskFactory openFileTaskLauncher,
            final @Provided FileSystemHolder fileSystemHolder,
            final @Provided ApiHelper errorMessageHelper)
    {
        // Later calls to getEndpoint, getEndpointId, getSession and isSessionReady all work on
        // this endpoint.
        super(endpoint);
        this.context = context;
        this.file = file;
        this.targetAccessPointId = targetAccessPointId;
        this.targetPath = targetPath;
        this.targetParentId = targetParentId;
        this.syncActionListener = syncActionListener;
        this.callback = callback;
        this.progressDialog = progressDialog;
        this.fileSystem = fileSystem;
        this.actionsQueue = actionsQueue;
        this.syncActionFactory = syncActionFactory;
        this.openFileTaskLauncher = openFileTaskLauncher;
        this.errorMessageHelper = errorMessageHelper;
    }

    /**
     * Reached only from onPostExecute when there was no hash match and no error, so a local copy
     * of the source exists before the upload is queued.
     */
    private void openCopiedFile() {
        //the copy action is enqueued once the file is ready
        final OpenFileTask openFileTask = openFileTaskLauncher.create(
                getEndpoint(),
                file.getLocation(),
                createOpenFileCallback(),
                true,
                false,
                progressDialog,
                null,
                true);

        // Returns without waiting; the outcome arrives through the callback built below.
        openFileTask.start();
    }


    /**
     * The returned callback ends the copy: onFileReady queues the upload and onFileFailed reports
     * the failure.
     */
    private OpenFileTask.Callback createOpenFileCallback() {
        return new OpenFileTask.Callback() {
            @Override
            public void onFileReady(final VfsRealItem item, final Long storedServerLastModified, final File file, final OpenFileTask.OpenPurpose forPurpose) {
                try {
                    // CopyFileTask.this.file is needed because the java.io.File parameter shadows
                    // the field; the upload is built from the VfsFenbezaFile, not from the local
                    // File.
                    final SynchronizationAction action = syncActionFactory.createUploadFileAction(
                            getEndpoint(),
                            CopyFileTask.this.file,
                            targetAccessPointId,
                            targetParentId,
                            targetPath,
                            null);

                    // False means no event is sent for the enqueue itself; the listener only hears
                    // about later progress of the action.
                    actionsQueue.enqueueAction(action, syncActionListener, /* notifyOnEnqueued */ false);

                    // Success is reported as soon as the action is queued, not when the upload
                    // completes.
                    callback.onCopyFinished(true, "");

                } catch (final FileNotFoundException ignored) {
                    // A FileNotFoundException from building the upload action is reported with the
                    // generic copy-failed text.
                    callback.onCopyFinished(false, context.getString(R.string.movecopy_actionbar_copy_failed));
                }
            }

            @Override
            public void onFileFailed(Throwable error, VfsItem item, String text) {
                // The open task's own text becomes the copy error message.
                callback.onCopyFinished(false, text);
            }

            // Progress and operation events are ignored; nothing here updates the UI for them.
            @Override
            public void onProgress(long progressCount, long totalCount) {
            }

            @Override
            public void onOperation(OpenFileTask.FileOperation operation) {
            }
        };
    }


    @Override
    protected Boolean doInBackground(final Boolean... params) {
        // Cancelling makes AsyncTask skip onPostExecute, so no onCopyFinished call is made in this
        // case.
        if (!isSessionReady()) {
            cancel(true);
            return false;
        }

        // Stays false on any caught exception, so the error branch in onPostExecute decides the
        // outcome.
        boolean hashMatch = false;
        try {
            // A copy between Fenbeza access points in different storage endpoints is refused.
            // The exception is stored in error below, and onPostExecute turns it into the
            // "different sva not allowed" message.
            if (!isSameStorageEndpoint(file.getAccessPointId(), targetAccessPointId)) {
                throw new IllegalAccessException();
            }

            // A null result, or one with stored false, leaves hashMatch false and leads to the
            // open-and-upload path.
            final GetFileHashRequest.FileHashInfo serverFileHash = getSession().getFileHashInfo(file);

            if (serverFileHash != null && serverFileHash.stored) {
                hashMatch = getSession().isHashMatching(file, serverFileHash, targetAccessPointId, targetPath);
            }

        } catch (final EndpointNotValidException e) {
            Logger.error("CopyFileTask", "Copy file task failed. " + e.getMessage());
            cancel(true);
            // Like the session check above, this cancels the task, so onPostExecute does not run.
            return null;
        } catch (final Exception e) {
            // This also catches the IllegalAccessException thrown above for a cross-storage copy.
            error = e;
        }
        return hashMatch;
    }

    /**
     * Returns true if target and source parents' access points are in the same storage endpoint,
     * or if either of them is not a Fenbeza access point
     */
    private boolean isSameStorageEndpoint(final long sourceAccessPointId, final long targetAccessPointId) {
        // The target is checked first. If it is not a Fenbeza access point, including a null
        // lookup, the copy is allowed without looking at the source.
        final VfsAccessPoint target = fileSystem.getAccessPoint(getEndpointId(), targetAccessPointId);
        if (!(target instanceof VfsFenbezaAccessPoint)) {
            return true;
        }

        final VfsAccessPoint source = fileSystem.getAccessPoint(getEndpointId(), sourceAccessPointId);
        if (!(source instanceof VfsFenbezaAccessPoint)) {
            return true;
        }

        // Both sides are Fenbeza access points here. For example, equal storage endpoint ids
        // return true, while different ids return false and doInBackground refuses the copy.
        final FenbezaAccessPoint sourceWebApiPoint = (FenbezaAccessPoint) ((VfsFenbezaAccessPoint) source).getAccessPoint();
        final FenbezaAccessPoint targetWebApiPoint = (FenbezaAccessPoint) ((VfsFenbezaAccessPoint) target).getAccessPoint();
        return targetWebApiPoint.getStorageEndpointId().equals(sourceWebApiPoint.getStorageEndpointId());
    }

    /**
     * Nothing is shown before the background work; the progress dialog is only used once the file
     * is opened.
     */
    @Override
    protected void onPreExecute() {
    }


    @Override
    protected void onPostExecute(final Boolean result) {
        try {
            // True means matching content is already at the target, so no upload is needed. No
            // message tells the caller that the server made the copy and no action will report.
            if (result){
                // This path passes null as the message, while the queued-upload path passes an
                // empty string.
                callback.onCopyFinished(true, null);
            } else if (error != null) {
                String message;
                Logger.warningException("CopyFileTask", "CopyFileTask resulted in an exception:", error);
                // Checked in order: HTTP errors, then connection errors, then the cross-storage
                // refusal, then any other exception's own message.
                if (error instanceof HttpResponseException) {
                    final HttpResponseException httpError = (HttpResponseException) error;
                    message = errorMessageHelper.getEndpointErrorMessage(getEndpointId(), httpError);
                } else if (error instanceof ConnectException) {
                    message = errorMessageHelper.getConnectionErrorMessage(
                            (ConnectException) error,
                            context.getString(R.string.movecopy_could_not_continue_in_offline_mode));
                } else if (error instanceof IllegalAccessException) {
                    message = context.getString(R.string.movecopy_copy_to_different_sva_not_allowed);
                }else {
                    message = error.getLocalizedMessage();
                }
                // Falls back to a fixed text when the chosen message is null, e.g. an exception
                // created without a message.
                callback.onCopyFinished(false, message != null ? message : "Unknown Error");

            } else {
                // No match and no error: the file is opened and the upload is queued from its
                // callback.
                openCopiedFile();
            }
        } catch (final EndpointNotValidException ignored) {
            // Thrown by the endpoint-dependent calls in the branches above; the caller still gets
            // a failed result.
            Logger.error("CopyFileTask", "Copy file task failed. " + ignored.getMessage());
            callback.onCopyFinished(false,  context.getString(R.string.movecopy_actionbar_copy_failed));

        }
    }

    /**
     * On success errorMessage may be null or empty; on failure it holds the text to show.
     */
    public interface Callback {
        void onCopyFinished(boolean succeeded, String errorMessage);
    }
}
