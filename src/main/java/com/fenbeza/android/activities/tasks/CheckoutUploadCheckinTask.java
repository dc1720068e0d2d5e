/*
 * Drives the chain from startCheckInUpload. The check-out runs in an inner EndpointAsyncTask, and
 * its onPostExecute asks openFileCallback to open the location with openFileListener. That
 * listener's onFileReady queues an upload through actionsQueue, and uploadListener builds and runs
 * the check-in task once that upload finishes without error. The shared progress dialog stays up
 * between stages and is hidden by whichever stage ends the chain. Failures reach TaskCallbacks
 * through showError or showMessage.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.presenter.CheckInConflictPresenter;
import com.fenbeza.android.dialogs.presenter.HttpErrorPresenter;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.File;

/**
 * Runs a SharePoint check-out, asks openFileCallback to open the file, uploads the opened file,
 * and only after a successful upload starts the check-in task from CheckInTaskFactory. Each stage is
 * reached only when the previous one succeeded.
 */
@AutoFactory
public class CheckoutUploadCheckinTask extends EndpointTask {

    private final Context context;
    /**
     * Must be an SPFileFolderLocation, because startCheckInUpload casts it before the check-out
     * call.
     */
    private final FileFolderLocation location;
    private final String fileName;
    private final HttpErrorPresenter dialogHelper;
    private final LoadingPresenter progressDialog;
    private final OpenFileCallback openFileCallback;
    private final CheckInConflictPresenter dialogFactory;
    /**
     * Set on the worker thread by checkOut or by the invalid-endpoint catch, and read in the inner
     * task's onPostExecute; a non-null value stops the chain before the file is opened.
     */
    private Exception error = null;
    private final boolean overwrite;
    private final TaskCallbacks callback;
    private final OnlineStateManager networkStatus;
    private final ActionsQueue actionsQueue;
    private final FilesFoldersDatabaseManager fileSystem;
    private CheckInTaskFactory checkInTaskFactory;
    private final ApiHelper errorHelper;
    private final SynchronizationActionFactory syncManager;
    private final OpenFileTask.Listener openFileListener;
    /**
     * Assigned after openFileListener, which reads it through the outer instance only when a file
     * is ready; by then the constructor has finished.
     */
    private AndroidSynchronizationAction.ActionEventHandler uploadListener;

    @SuppressLint("HandlerLeak")
    CheckoutUploadCheckinTask(Context context, HttpErrorPresenter dialogHelper, LoadingPresenter progressDialog,
                              CheckInConflictPresenter dialogFactory, Endpoint endpoint, FileFolderLocation folderLocation,
                              String fileName, boolean overwrite,
                              TaskCallbacks callback, OpenFileCallback openFileCallback,
                              @Provided OnlineStateManager networkStatus,
                              @Provided ActionsQueue actionsQueue,
                              @Provided FilesFoldersDatabaseManager fileSystem,
                              @Provided CheckInTaskFactory checkInTaskFactory,
                              @Provided ApiHelper errorHelper,
                              @Provided SynchronizationActionFactory syncManager) {
        super(endpoint);

        this.dialogHelper = dialogHelper;
        this.progressDialog = progressDialog;
        this.openFileCallback = openFileCallback;
        this.dialogFactory = dialogFactory;
        this.location = folderLocation;
        this.fileName = fileName;
        this.callback = callback;
        this.context = context;
        this.overwrite = overwrite;
        this.networkStatus = networkStatus;
        this.actionsQueue = actionsQueue;
        this.fileSystem = fileSystem;
        this.checkInTaskFactory = checkInTaskFactory;
        this.errorHelper = errorHelper;
        this.syncManager = syncManager;

        openFileListener = new OpenFileTask.Listener() {
            @Override
            public void onProgress(long completed, long total) {
            }

            @Override
            public void onFileReady(VfsRealItem item, Long virtualItemId, File file, OpenFileTask.OpenPurpose openPurpose) {
                // Without a location, session or context the dialog is hidden and nothing is
                // reported to the callback.
                if (location != null &&
                        getSession() != null &&
                        CheckoutUploadCheckinTask.this.context != null) {
                    if (null != file) {
                        // The created action is cast to UploadFileAction for the lookup below, so
                        // createUploadUriAction must return that type here.
                        SynchronizationAction uploadAction =
                                syncManager.createUploadUriAction(CheckoutUploadCheckinTask.this.context,
                                        Uri.fromFile(file), getEndpoint(), location, -1L,
                                        null);
                        // Any queued upload that findAction matches is removed first, so the
                        // new action replaces it instead of being queued alongside it.
                        AndroidSynchronizationAction.UploadFileAction existingUploadAction =
                                CheckoutUploadCheckinTask.this.actionsQueue
                                        .getUploadCoordinator().findAction((AndroidSynchronizationAction.UploadFileAction) uploadAction);
                        if (existingUploadAction != null) {
                            CheckoutUploadCheckinTask.this.actionsQueue
                                    .getUploadCoordinator().removeAction(existingUploadAction);
                        }
                        // The progress dialog is left showing; uploadListener hides it when the
                        // upload finishes or goes pending.
                        actionsQueue.enqueueAction(uploadAction,
                                CheckoutUploadCheckinTask.this.uploadListener, false);
                    } else {
                        // No file means nothing to upload, which is reported to the user as an
                        // upload failure.
                        progressDialog.hide();
                        if(callback != null) {
                            callback.showError(context.getString(R.string.check_in_conflict_dialog_upload_failed));
                        }
                    }
                } else {
                    progressDialog.hide();
                }
            }

            @Override
            public void onError(Throwable e, VfsItem item, String name) {
                // Open failures end the chain: the dialog closes and the throwable's message goes
                // to the callback.
                progressDialog.hide();

                if(callback != null) {
                    callback.showError(e.getMessage());
                }
            }

            @Override
            public void onFileOperation(OpenFileTask.FileOperation operation) {}
        };

        this.uploadListener = new AndroidSynchronizationAction.ActionEventHandler() {
            @Override
            public void onFinished(SynchronizationAction action, Throwable e) {
                // Each callback of this handler unregisters it from the action before acting.
                action.unregisterListener(this);
                progressDialog.hide();
                if (location != null &&
                        getSession() != null &&
                        context != null) {
                    // Only an upload with no throwable leads to check-in; the new task gets the
                    // same presenters, callbacks, file name and overwrite flag this task was built
                    // with.
                    if (e == null) {
                        checkInTaskFactory.createLocationTask(context, dialogHelper, progressDialog, dialogFactory,
                                openFileCallback, getEndpoint(), location, fileName, overwrite,
                                callback).execute();
                    } else {
                        if(callback != null) {
                            callback.showError(e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onPending(SynchronizationAction action, boolean isPending) {
                // A pending upload closes the dialog and ends here, so no check-in is started for
                // it.
                action.unregisterListener(this);
                progressDialog.hide();
            }
        };
    }

    @SuppressLint("StaticFieldLeak")
    public void startCheckInUpload() {

        // Each call starts a new anonymous EndpointAsyncTask bound to this task's endpoint; the
        // check-out runs in its doInBackground.
        new EndpointAsyncTask<Void, Void, Void>(getEndpoint()) {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    CheckoutUploadCheckinTask.this.checkOut((SPFileFolderLocation) CheckoutUploadCheckinTask.this.location);
                } catch (EndpointNotValidException e) {
                    Logger.warning("CheckoutUploadCheckinTask", "CheckOut - upload - checkIn task failed. " + e.getMessage());
                    // An invalid endpoint becomes the error itself, so its message is what
                    // onPostExecute shows.
                    CheckoutUploadCheckinTask.this.error = e;
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                // Unlike CheckOutTask, no cancel handler is passed here.
                CheckoutUploadCheckinTask.this.progressDialog
                        .showWithCancel(CheckoutUploadCheckinTask.this.context.getString(R.string.perform_check_in), false,
                                null);
            }

            @Override
            protected void onPostExecute(Void aVoid) {


                try {
                    if (CheckoutUploadCheckinTask.this.error == null) {
                        // The local record must exist before opening; if findItemByPath finds
                        // nothing or there is no openFileCallback, the chain ends as an upload
                        // failure.
                        if (CheckoutUploadCheckinTask.this.fileSystem
                                .findItemByPath(getEndpointId(), location.getAccessPointId(),
                                        location.getVirtualPath(), location.getName()) != null &&
                                openFileCallback != null) {

                            // 17 is 0x10 | 1, which by the flag list on OpenFileCallback asks for
                            // a cached, viewer-only open.
                            CheckoutUploadCheckinTask.this.openFileCallback
                                    .startOpenFileIfAllowed(location, null, 17,
                                            openFileListener, null);
                        } else {
                            progressDialog.hide();
                            if(callback != null) {
                                callback.showError(context.getString(R.string.check_in_conflict_dialog_upload_failed));
                            }
                        }
                    } else {
                        // A check-out error goes out through showMessage, whereas the later stages
                        // use showError.
                        progressDialog.hide();
                        if(callback != null) {
                            callback.showMessage(CheckoutUploadCheckinTask.this.error.getMessage());
                        }
                    }
                } catch (EndpointNotValidException e) {
                    // getEndpointId can throw here; this path only logs and hides the dialog, and
                    // the callback is not told.
                    progressDialog.hide();
                    Logger.warning("CheckoutUploadCheckinTask", "CheckOut - upload - checkIn task failed. " + e.getMessage());
                }
            }
        }.execute();
    }

    /**
     * Follows the same outcome rules as CheckOutTask's background step with two differences: the
     * revision is stamped with the session's user name, and only a 500 reply is mapped to the
     * already-checked-out message, so a 403 keeps the helper's text.
     */
    private void checkOut(SPFileFolderLocation spLocation)
            throws EndpointNotValidException {

        try {
            Boolean checkOutResult = getSession().isFileAvailable(spLocation, location.getName());
            if (checkOutResult != null && checkOutResult) {
                // update the file system with the check-out status
                fileSystem.updateFileRevision(
                        getEndpointId(),
                        location.getAccessPointId(),
                        location.getVirtualPath(),
                        location.getName(),
                        true, getSession().getUserName());
            } else {
                // A null or false answer is reported as an unreachable server when the device is
                // connected, otherwise as an offline failure.
                String errString = networkStatus.isConnectedOrConnecting()
                        ? context.getString(R.string.unable_to_connect_to_the_server)
                        : context.getString(R.string.could_not_check_out_file_in_offline_mode);

                error = new Exception(errString);
            }
        } catch (HttpResponseException ex) {
            String eMessage = errorHelper.getEndpointErrorMessage(getEndpointId(), ex);
            if (ex.getStatusCode() == 500) {
                eMessage = CheckoutUploadCheckinTask.this.context.getString(R.string.checkout_already);
            }

            this.error = new Exception(eMessage);
        }
    }
}
