/*
 * Runs as an AsyncTask in three steps. onPreExecute checks connectivity and shows a cancellable
 * loading dialog. doInBackground asks the server for the file's check-out status and then either
 * discards the check-out on the server or clears the local check-out state. onPostExecute hides
 * the dialog and reports through TaskCallbacks. The error and checkedOut fields carry the outcome
 * from the background thread to onPostExecute, and an error set in onPreExecute makes
 * doInBackground skip the server work. When the task is cancelled, from the dialog or because the
 * session is not ready, onPostExecute does not run and the callback receives nothing.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.SyncEventCreator;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPCheckOutStatus;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.SyncEventsList;

import cz.msebera.android.httpclient.client.HttpResponseException;

/**
 * Discards the check-out of a SharePoint file and reports the result to the callback.
 */
@AutoFactory(allowSubclasses = true)
public class DiscardCheckoutTask extends BusinessEndpointTask<Void, Void, Void> {
    /**
     * Taken from the item at construction. When it is null, no dialog is shown and doInBackground
     * does no server work, so onPostExecute reports onChecked(false).
     */
    private final FileFolderLocation location;
    private final VfsSPFile vfsItem;
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final TaskCallbacks callback;
    private final LoadingPresenter loadingPresenter;
    private final OnlineStateManager onlineStateManager;
    private final FilesFoldersDatabaseManager filesFoldersDatabaseManager;
    private final SynchronizationServiceHandler synchronizationServiceHandler;
    private final ActionsQueue actionsQueue;
    private final LocalFileManager localFileManager;
    private final SyncEventCreator syncEventCreator;
    private final ApiHelper apiHelper;
    /**
     * Set on each failure path, and its message is what showPath receives. It stays null on
     * success.
     */
    private Exception error = null;
    /**
     * Becomes true after a local-only clear or after a 403 or 500 answer in discardOnServer. A
     * successful server-side discard leaves it false.
     */
    private boolean checkedOut = false;

    DiscardCheckoutTask(
            Context context,
            LoadingPresenter loadingPresenter,
            Endpoint endpoint,
            VfsItem vfsItem,
            TaskCallbacks callback,
            @Provided OnlineStateManager onlineStateManager,
            @Provided FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            @Provided SynchronizationServiceHandler synchronizationServiceHandler,
            @Provided ActionsQueue actionsQueue,
            @Provided LocalFileManager localFileManager,
            @Provided SyncEventCreator syncEventCreator,
            @Provided ApiHelper apiHelper) {
        super(endpoint);

        // This cast throws ClassCastException for any VfsItem that is not a VfsSPFile, so callers
        // must pass a SharePoint file.
        VfsSPFile spItem = (VfsSPFile) vfsItem;
        this.vfsItem = spItem;
        this.location = spItem.getLocation();
        this.callback = callback;
        this.context = context;
        this.loadingPresenter = loadingPresenter;
        this.onlineStateManager = onlineStateManager;
        this.filesFoldersDatabaseManager = filesFoldersDatabaseManager;
        this.synchronizationServiceHandler = synchronizationServiceHandler;
        this.actionsQueue = actionsQueue;
        this.localFileManager = localFileManager;
        this.syncEventCreator = syncEventCreator;
        this.apiHelper = apiHelper;
    }

    /**
     * Chooses the message by current connectivity. While connected, the failure is reported as a
     * server connection problem; otherwise it is reported as offline mode.
     */
    private void setConnectionError() {
        String message;
        if (onlineStateManager.isConnectedOrConnecting()) {
            message = context.getString(R.string.unable_to_connect_to_the_server);
        } else {
            message = context.getString(R.string.could_not_discard_check_out_file_in_offline_mode);
        }
        error = new Exception(message);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // When the device is offline at start, the error is recorded here and no dialog is shown.
        // doInBackground then skips the server calls because error is already set.
        if (!onlineStateManager.isConnectedOrConnecting()) {
            error = new Exception(context.getString(R.string.could_not_discard_check_out_file_in_offline_mode));
        } else if (location != null) {
            // Cancelling the dialog cancels the task with interruption, so onPostExecute does not
            // run for that task.
            loadingPresenter.showWithCancel(
                    context.getString(R.string.discard_check_out),
                    false,
                    dialog -> cancel(true)
            );
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Applies the base session checks plus the SessionConnector type check from
        // BusinessEndpointTask. Failing them cancels the task without setting error.
        if (!isSessionReady()) {
            cancel(true);
            return null;
        }

        if (location != null && error == null) {
            try {
                // query the file's check-out status on the server
                SPCheckOutStatus status = getSession().getCheckOutStatus(
                        location,
                        location.getName());
                // A null status is treated the same as checked out, so the server discard is also
                // attempted when the status is unknown.
                if (status == null || status.isCheckout()) {
                    // The location must be an SPFileFolderLocation here, or the cast throws.
                    discardOnServer((SPFileFolderLocation) location);
                } else {
                    // not checked out on the server: clear the local check-out state
                    if (onlineStateManager.isConnectedOrConnecting()) {
                        // Connectivity is checked again because it can change after onPreExecute.
                        // The steps run in this order: reset the stored revision flag, drop the
                        // item's queued actions, delete the local copies, then queue a sync event
                        // for the file.
                        filesFoldersDatabaseManager.updateFileRevision(
                                getEndpointId(),
                                location.getAccessPointId(),
                                location.getVirtualPath(),
                                location.getName(),
                                false,
                                null
                        );
                        actionsQueue.cancelItemActions(vfsItem);
                        localFileManager.deleteLocalFiles(location, true);
                        // queue a sync event for the file
                        SyncEventsList events = new SyncEventsList(location.getAccessPointId());
                        events.add(syncEventCreator.create(getEndpoint(), vfsItem));
                        synchronizationServiceHandler.queueSyncEvents(getEndpointId(), events);
                        checkedOut = true;
                    } else {
                        error = new Exception(context.getString(R.string.could_not_discard_check_out_file_in_offline_mode));
                    }
                }
            } catch (HttpResponseException e) {
                // The HTTP failure is turned into a user-facing message through ApiHelper for this
                // endpoint.
                String message = apiHelper.getEndpointErrorMessage(getEndpointId(), e);
                error = new Exception(message);
            } catch (EndpointNotValidException e) {
                // An invalid endpoint is only logged, and the task is cancelled, so no callback is
                // made.
                Logger.warning("DiscardCheckoutTask", "Discard checkout task failed. " + e.getMessage());
                cancel(true);
            }
        }

        return null;
    }

    /**
     * Discards only when the server reports the file as shareable. A null or false answer goes
     * through setConnectionError instead.
     */
    private void discardOnServer(SPFileFolderLocation location) {
        try {
            Boolean isShareable = getSession().isShareable(
                    location,
                    location.getName());
            if (isShareable != null && isShareable) {
                filesFoldersDatabaseManager.updateFileRevision(
                        getEndpointId(),
                        location.getAccessPointId(),
                        location.getVirtualPath(),
                        location.getName(),
                        false,
                        null
                );
                actionsQueue.cancelItemActions(vfsItem);
                localFileManager.deleteLocalFiles(location, true);
            } else {
                setConnectionError();
            }
        } catch (HttpResponseException e) {
            // 403 and 500 are treated as already discarded
            int statusCode = e.getStatusCode();
            String message = null;
            // Example: a 403 from isShareable resets the revision flag and sets checkedOut, so
            // onChecked(true) follows. A 404 leaves checkedOut false and records the ApiHelper
            // message. Unlike the shareable path, this branch does not cancel queued actions or
            // delete local files.
            if (statusCode == 403 || statusCode == 500) {
                filesFoldersDatabaseManager.updateFileRevision(
                        getEndpointId(),
                        location.getAccessPointId(),
                        location.getVirtualPath(),
                        location.getName(),
                        false,
                        null
                );
                checkedOut = true;
            } else {
                message = apiHelper.getEndpointErrorMessage(getEndpointId(), e);
            }
            // checkedOut is false when this method is entered, so an error is recorded exactly
            // when the status code was neither 403 nor 500.
            if (!checkedOut) {
                error = new Exception(message);
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // Hidden unconditionally, including when no dialog was shown, as with an offline start or
        // a null location.
        loadingPresenter.hide();
        if (callback != null) {
            if (error == null) {
                // The flag passed here is false after a successful server-side discard and true
                // after a local-only clear or a 403 or 500 answer.
                callback.onChecked(checkedOut);
            } else {
                callback.showPath(error.getMessage());
            }
        }
    }
}
