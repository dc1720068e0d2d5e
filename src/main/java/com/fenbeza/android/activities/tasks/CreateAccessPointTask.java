/*
 * Lets the user name a new access point on an endpoint and then runs the work in the background.
 * execute reads the endpoint's existing access point names, lowercases them and hands them to a
 * name dialog. The chosen name goes to createAccessPoint. That method shows a progress dialog,
 * calls getAccessPointByName on the FenbezaSession and then getAccessPoints on the sync manager.
 * Afterwards it dismisses the dialog and either notifies the listener or shows a connection or
 * HTTP error.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.ItemDialogPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.Locale;
import java.util.concurrent.ConcurrentSkipListSet;

@AutoFactory
public class CreateAccessPointTask extends EndpointTask {
    CreateAccessPointTask (Context context, ErrorMessagePresenter progressDialog,
                           ItemDialogPresenter nameSelectionDialog, Endpoint endpoint,
                           AccessPointCreatedListener listener,
                           @Provided AccessPointManager accessPointStore,
                           @Provided AccessPointSyncManager accessPointNotifier) {
        super(endpoint);
        this.context = context;
        this.progressDialog = progressDialog;
        this.nameSelectionDialog = nameSelectionDialog;
        this.callback = listener;
        this.accessPointStore = accessPointStore;
        this.accessPointNotifier = accessPointNotifier;
    }

    public interface AccessPointCreatedListener {
        void onAccessPointCreated(int endpointId, String name);
    }

    private final Context context;
    private final ErrorMessagePresenter progressDialog;
    private final ItemDialogPresenter nameSelectionDialog;
    private CreateAccessPointTask.AccessPointCreatedListener callback;
    private final AccessPointManager accessPointStore;
    private final AccessPointSyncManager accessPointNotifier;

    @Override
    public void execute() {
        // If the session is not ready, execute returns without showing any dialog or giving the
        // user any feedback.
        if (!isSessionReady()) {
            return;
        }

        try {
            // Names are lowercased with Locale.US, so "Photos" and "PHOTOS" both become "photos"
            // whatever the device language, and the set holds each lowercase name once.
            ConcurrentSkipListSet<String> existingAccessPointNames = new ConcurrentSkipListSet<>();
            for (VfsAccessPoint accessPoint :
                    accessPointStore.getAccessPoints(getEndpointId())) {
                existingAccessPointNames
                        .add(accessPoint.getAccessPoint().getName().toLowerCase(Locale.US));
            }

            // execute returns as soon as the dialog is shown; createAccessPoint runs only when the
            // dialog invokes the lambda with a chosen name.
            nameSelectionDialog.showItemDialog(name -> createAccessPoint(name),
                    existingAccessPointNames);
        } catch (EndpointNotValidException exception) {
            Logger.warning("CreateAccessPointTask", "Create access point task failed. " +
                    exception.getMessage());
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void createAccessPoint(String name) {

        new EndpointAsyncTask<Void, Void, Void>(getEndpoint()) {
            // Carries a connection or HTTP failure from doInBackground to onPostExecute, which
            // reports it to the user.
            private Exception exception = null;

            @Override
            protected Void doInBackground(Void... params) {

                // Readiness is checked again because time passes while the name dialog is open;
                // cancelling leaves the progress dialog to be closed by onCancelled.
                if (!isSessionReady()) {
                    cancel(true);
                    return null;
                }

                try {
                    ((FenbezaSession) getSession()).getAccessPointByName(name);

                    // The refresh runs only if the session call returned without throwing.
                    accessPointNotifier.getAccessPoints(getEndpointId());
                } catch (ConnectException | HttpResponseException e) {
                    exception = e;
                } catch (EndpointNotValidException exception) {
                    Logger.warning("CreateAccessPointTask", "Create access point task failed. " +
                            exception.getMessage());
                    // An invalid endpoint is logged and cancelled rather than stored in exception,
                    // so the user sees no error message for it.
                    cancel(true);
                    return null;
                }

                return null;
            }

            @Override
            protected void onPreExecute() {
                progressDialog.showTitledMessage(context.getString(R.string.app_name),
                        context.getString(R.string.files_and_folders_creating_folder), false);
            }

            @Override
            protected void onCancelled() {
                progressDialog.dismiss(false);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressDialog.dismiss(false);

                if (exception == null) {
                    if (callback != null) {
                        callback.onAccessPointCreated(getEndpointId(), name);
                    }
                    return;
                }

                // exception is only ever assigned a ConnectException or an HttpResponseException,
                // so one of these two branches always handles it.
                if (exception instanceof ConnectException) {
                    progressDialog.showErrorCode(R.string.create_syncpoint_offline_message, -1);
                } else if (exception instanceof HttpResponseException) {
                    progressDialog.showHttpError(getEndpointId(), (HttpResponseException)exception);
                }
            }
        }.execute();
    }
}
