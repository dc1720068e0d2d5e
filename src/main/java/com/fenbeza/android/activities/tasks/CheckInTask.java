/*
 * Runs a check-in in three steps that share state through fields. onPreExecute checks connectivity
 * and shows a cancellable progress view, doInBackground talks to the endpoint session, and
 * onPostExecute turns the outcome into one UI reaction. The background step records its outcome in
 * at most one of error, conflictMode or checkedIn. onPostExecute picks the conflict dialog first,
 * then the error, then success. Two package-level constructors feed one private one: an item from
 * the file list with a user comment, or a bare location and name with an empty comment.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fenbeza.android.R;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.CheckInConflictDialog;
import com.fenbeza.android.dialogs.presenter.CheckInConflictPresenter;
import com.fenbeza.android.dialogs.presenter.HttpErrorPresenter;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPCheckOutStatus;

import cz.msebera.android.httpclient.client.HttpResponseException;

/**
 * Checks a SharePoint file back in on its connector, with a comment. The server's check-out
 * status is read first: a file that is no longer checked out goes to the check-in conflict dialog
 * instead, unless forceFileUpload asks for the check-in anyway; a file locked by someone else
 * (HTTP 409 or 423) goes to the conflict dialog too. After a check-in the stored check-out of the
 * file is cleared and the callbacks hear onSuccess; other failures reach showError.
 */
public class CheckInTask extends BusinessEndpointTask<Void, Void, Void> {

    /**
     * Held for the whole task to read string resources in onPreExecute and doInBackground; the
     * lint warning about a static field leak is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final HttpErrorPresenter httpErrorPresenter;
    private final LoadingPresenter progressView;
    private final CheckInConflictPresenter conflictPresenter;
    private final OpenFileCallback openFileCallback;
    private final VfsRealItem item;
    private final FileFolderLocation location;
    private final String fileName;
    private final String comment;
    private final boolean forceFileUpload;
    private final TaskCallbacks callbacks;
    private final OnlineStateManager onlineStateManager;
    private final ActionsQueue actionsQueue;
    private final FilesFoldersDatabaseManager filesFoldersDatabaseManager;
    private final ApiHelper apiHelper;

    /**
     * Set when the check-in cannot proceed or fails, and its message is what showError receives.
     * When offline it is already set before the background step, which makes doInBackground skip
     * the server.
     */
    private Exception error;
    /**
     * Non-null means onPostExecute opens the conflict dialog in this mode instead of reporting an
     * error or success.
     */
    private CheckInConflictDialog.CheckInConflictMode conflictMode;
    /**
     * True only after the server accepted the check-in, and gates the onSuccess callback.
     */
    private boolean checkedIn;

    /**
     * Checks in an item of the file list; comment is the text the user gave in the check-in
     * dialog.
     */
    CheckInTask(Context context, HttpErrorPresenter httpErrorPresenter, LoadingPresenter progressView,
                CheckInConflictPresenter conflictPresenter, OpenFileCallback openFileCallback, Endpoint endpoint,
                VfsItem vfsItem, String comment, boolean forceFileUpload, TaskCallbacks callbacks,
                OnlineStateManager onlineStateManager, ActionsQueue actionsQueue,
                FilesFoldersDatabaseManager filesFoldersDatabaseManager, ApiHelper apiHelper) {
        // The item must be a VfsRealItem, otherwise the cast throws ClassCastException; its
        // location and name are what the server calls use.
        this(context, httpErrorPresenter, progressView, conflictPresenter, openFileCallback, endpoint,
                (VfsRealItem) vfsItem, ((VfsRealItem) vfsItem).getLocation(), ((VfsRealItem) vfsItem).getName(), comment,
                forceFileUpload, callbacks, onlineStateManager, actionsQueue, filesFoldersDatabaseManager, apiHelper);
    }

    /**
     * Checks in the file fileName at location, once its new content has been uploaded (see
     * CheckoutUploadCheckinTask). No comment is sent.
     */
    CheckInTask(Context context, HttpErrorPresenter httpErrorPresenter, LoadingPresenter progressView,
                CheckInConflictPresenter conflictPresenter, OpenFileCallback openFileCallback, Endpoint endpoint,
                FileFolderLocation location, String fileName, boolean forceFileUpload, TaskCallbacks callbacks,
                OnlineStateManager onlineStateManager, ActionsQueue actionsQueue,
                FilesFoldersDatabaseManager filesFoldersDatabaseManager, ApiHelper apiHelper) {
        // No item is passed, so a successful check-in leaves the actions queue alone.
        this(context, httpErrorPresenter, progressView, conflictPresenter, openFileCallback, endpoint, null,
                location, fileName, "", forceFileUpload, callbacks, onlineStateManager, actionsQueue,
                filesFoldersDatabaseManager, apiHelper);
    }

    private CheckInTask(Context context, HttpErrorPresenter httpErrorPresenter, LoadingPresenter progressView,
                        CheckInConflictPresenter conflictPresenter, OpenFileCallback openFileCallback, Endpoint endpoint,
                        VfsRealItem item, FileFolderLocation location, String fileName, String comment,
                        boolean forceFileUpload, TaskCallbacks callbacks, OnlineStateManager onlineStateManager,
                        ActionsQueue actionsQueue, FilesFoldersDatabaseManager filesFoldersDatabaseManager,
                        ApiHelper apiHelper) {
        super(endpoint);
        this.context = context;
        this.httpErrorPresenter = httpErrorPresenter;
        this.progressView = progressView;
        this.conflictPresenter = conflictPresenter;
        this.openFileCallback = openFileCallback;
        this.item = item;
        this.location = location;
        this.fileName = fileName;
        // A null comment is sent to the server as an empty string.
        this.comment = comment == null ? "" : comment;
        this.forceFileUpload = forceFileUpload;
        this.callbacks = callbacks;
        this.onlineStateManager = onlineStateManager;
        this.actionsQueue = actionsQueue;
        this.filesFoldersDatabaseManager = filesFoldersDatabaseManager;
        this.apiHelper = apiHelper;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When offline no progress view is shown, and onPostExecute reports the stored error.
        if (!onlineStateManager.isConnectedOrConnecting()) {
            error = new Exception(context.getString(R.string.could_not_check_in_file_in_offline_mode));
        } else if (location != null) {
            // Shown only when there is a location to check in; dismissing it cancels the task,
            // whose onCancelled then hides this view.
            progressView.showWithCancel(context.getString(R.string.check_in_dialog_check_in), false,
                    dialog -> cancel(true));
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Without a ready session the task cancels itself rather than reporting an error.
        if (!isSessionReady()) {
            cancel(true);
            return null;
        }
        // With no location, or with the offline error from onPreExecute, nothing is sent; with no
        // location and no error, onPostExecute calls no callback at all.
        if (location == null || error != null) {
            return null;
        }

        try {
            // The status is read first so that a file that is no longer checked out is not checked
            // in. Example: with forceFileUpload false and isCheckout() false, the mode becomes
            // MODE_CHECKOUT_CONFLICT_NOT_CHECKOUT and validateFile is never called; a null status
            // skips this check.
            SPCheckOutStatus status = getSession().getCheckOutStatus(location, fileName);
            if (!forceFileUpload && status != null && !status.isCheckout()) {
                conflictMode = CheckInConflictDialog.CheckInConflictMode.MODE_CHECKOUT_CONFLICT_NOT_CHECKOUT;
                return null;
            }

            // Performs the check-in itself, and only a true result counts as success.
            Boolean result = getSession().validateFile(location, fileName, comment);
            if (result != null && result) {
                // The file is no longer checked out by this device.
                filesFoldersDatabaseManager.updateFileRevision(getEndpointId(), location.getAccessPointId(),
                        location.getVirtualPath(), fileName, false, null);
                // Queued actions are cancelled only for a file-list item, since the upload path
                // has no item.
                if (item != null) {
                    actionsQueue.cancelItemActions(item);
                }
                checkedIn = true;
            } else {
                // A null or false result gets a message chosen by the connection state at that
                // moment.
                error = new Exception(onlineStateManager.isConnectedOrConnecting()
                        ? context.getString(R.string.unable_to_connect_to_the_server)
                        : context.getString(R.string.could_not_check_in_file_in_offline_mode));
            }
        } catch (HttpResponseException e) {
            // 409 Conflict and 423 Locked mean someone else holds the file, so the conflict dialog
            // is shown instead of an error; any other status goes through the endpoint's error
            // message.
            if (e.getStatusCode() == 409 || e.getStatusCode() == 423) {
                conflictMode = CheckInConflictDialog.CheckInConflictMode.MODE_CHECKOUT_CONFLICT_CHECKOUT_BY_OTHER;
            } else {
                error = new Exception(apiHelper.getEndpointErrorMessage(getEndpointId(), e));
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Hidden even when it was never shown, as in the offline case.
        progressView.hide();
        // The conflict dialog takes precedence and receives the callbacks and presenters so it can
        // carry the flow on.
        if (conflictMode != null) {
            conflictPresenter.showCheckInConflict(getEndpointId(), conflictMode, location, fileName, true, callbacks,
                    openFileCallback, progressView, httpErrorPresenter);
        } else if (callbacks != null) {
            // An error is reported ahead of success; with neither set, nothing is reported.
            if (error != null) {
                callbacks.showError(error.getMessage());
            } else if (checkedIn) {
                callbacks.onSuccess();
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Hides the progress view whether the cancel came from the dialog or from a session that
        // was not ready.
        progressView.hide();
    }
}
