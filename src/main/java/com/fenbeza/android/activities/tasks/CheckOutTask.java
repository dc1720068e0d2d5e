/*
 * Checks a SharePoint file out on the endpoint in the background and reports the result to
 * TaskCallbacks on the UI thread. onPreExecute either records an offline error or shows a
 * cancelable progress dialog. doInBackground asks the session whether the file is available and,
 * on success, marks it checked out in the local file database. onPostExecute hides the dialog and
 * passes either the item or the error text to the callback. The error field carries failures
 * between these stages: once onPreExecute sets it, doInBackground skips the server call.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import cz.msebera.android.httpclient.client.HttpResponseException;

/**
 * SharePoint check-out task
 */
@AutoFactory(allowSubclasses = true)
public class CheckOutTask extends BusinessEndpointTask<Void, Void, Void> {
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final LoadingPresenter progressDialog;
    private final OnlineStateManager networkStatus;
    private final TaskCallbacks callback;
    private final FilesFoldersDatabaseManager fileSystem;
    private final ApiHelper errorHelper;
    /**
     * Stays null unless the item is a VfsSPFile; with a null location no dialog is shown, no
     * request is made and onPostExecute reports the item through showItem.
     */
    private FileFolderLocation location;
    private final VfsRealItem item;
    /**
     * Written on the UI thread in onPreExecute and on the worker thread in doInBackground, then
     * read in onPostExecute; a non-null value means failure, and its message is what the user
     * sees.
     */
    private Exception error = null;

    CheckOutTask(Context context, LoadingPresenter progressDialog, Endpoint endpoint, VfsRealItem item, TaskCallbacks callback, @Provided OnlineStateManager networkStatus, @Provided FilesFoldersDatabaseManager fileSystem, @Provided ApiHelper errorHelper) {
        super(endpoint);
        this.item = item;
        if (item instanceof VfsSPFile) {
            this.location = item.getLocation();
        }
        this.callback = callback;
        this.context = context;
        this.progressDialog = progressDialog;
        this.networkStatus = networkStatus;
        this.fileSystem = fileSystem;
        this.errorHelper = errorHelper;
    }

    /**
     * Used when the session answers null or false: if the device still reports a connection the
     * message says the server was unreachable, otherwise that check-out is impossible offline.
     */
    private void setConnectionError() {
        String errString = networkStatus.isConnectedOrConnecting()
                ? context.getString(R.string.unable_to_connect_to_the_server)
                : context.getString(R.string.could_not_check_out_file_in_offline_mode);

        error = new Exception(errString);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Offline is detected before any work starts, and no dialog is shown in that case;
        // doInBackground then sees the error and skips the request.
        if (!networkStatus.isConnectedOrConnecting()) {
            error = new Exception(context.getString(R.string.could_not_check_out_file_in_offline_mode));
        } else if (location != null) {
            // Cancelling the dialog cancels this task with interruption allowed.
            progressDialog.showWithCancel(context.getString(R.string.perform_check_out), false,
                    (dialog) -> cancel(true));
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Without a ready session the task cancels itself and returns before touching location or
        // error.
        if (!isSessionReady()) {
            cancel(true);
            return null;
        }

        try {
            if (location != null && error == null) {

                try {
                    // A null Boolean is treated the same as false.
                    Boolean checkOutResult = getSession().isFileAvailable(this.location, this.location.getName());
                    if (checkOutResult != null && checkOutResult) {
                        // update the file system with the check-out status, held by the endpoint's user as the
                        // file menu reads it (isCheckedOutByUser with the endpoint's info name)
                        fileSystem.updateFileRevision(
                                getEndpointId(),
                                location.getAccessPointId(),
                                location.getVirtualPath(),
                                location.getName(),
                                true, getEndpoint().getInfo().getName());
                    } else {
                        setConnectionError();
                    }
                } catch (HttpResponseException ex) {
                    String eMessage = errorHelper.getEndpointErrorMessage(getEndpointId(), ex);
                    // A 500 or 403 reply is reported as the file being checked out already,
                    // replacing the helper's message; other codes keep the helper's text.
                    if (ex.getStatusCode() == 500 || ex.getStatusCode() == 403) {
                        eMessage = context.getString(R.string.checkout_already);
                    }

                    error = new Exception(eMessage);
                }
            }
        } catch (EndpointNotValidException e) {
            // An invalid endpoint is only logged and the task cancelled; error is left as it was.
            Logger.warning("CheckOutTask", "CheckOut task failed. " + e.getMessage());
            cancel(true);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The dialog is hidden on every path that reaches here, including those where it was never
        // shown.
        progressDialog.hide();

        // With no callback the outcome is dropped without any report.
        if (this.callback != null) {
            if (error == null) {
                callback.showItem(item);
            } else {
                callback.showMessage(error.getMessage());
            }
        }
    }
}
