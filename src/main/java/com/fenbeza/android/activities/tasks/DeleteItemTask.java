package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.google.auto.factory.AutoFactory;
import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.Endpoint;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;

/**
 * Task to delete an Fenbeza item and notify the UI through a registered progress dialog
 */
@AutoFactory
public class DeleteItemTask extends EndpointTask {
    private final ErrorMessagePresenter dialog;
    private final long itemId;
    private final DeleteCallback callback;
    private final Context context;

    /**
     * Constructor
     *
     * @param context  context
     * @param dialog   dialog progress to handle
     * @param endpoint endpoint
     * @param itemId   Id of the item to delete
     * @param callback to call when the deletion finised
     */
    DeleteItemTask(
            Context context,
            ErrorMessagePresenter dialog,
            Endpoint endpoint,
            long itemId,
            DeleteCallback callback) {
        super(endpoint);
        this.context = context;
        this.dialog = dialog;
        this.itemId = itemId;
        this.callback = callback;
    }

    /**
     * Starts the deletion of the item
     */
    @SuppressLint("StaticFieldLeak")
    public void deleteItem() {
        // Each call creates and executes a fresh inner task, so calling this twice sends two
        // deletions.
        new AsyncTask<Void, Void, Void>() {
            // Written on the background thread and read in onPostExecute on the UI thread.
            // AsyncTask orders those two calls.
            private Exception exception = null;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    getSession().deleteBlocking(itemId);
                } catch (ConnectException | HttpResponseException e) {
                    exception = e;
                }

                return null;
            }

            @Override
            protected void onPreExecute() {
                dialog.showTitledMessage(
                        context.getString(R.string.app_name),
                        context.getString(R.string.deleting_progress),
                        false);
            }

            @Override
            protected void onPostExecute(Void ignored) {
                // The progress dialog is dismissed before either the callback or an error dialog
                // is shown.
                dialog.dismiss(false);

                if (exception == null) {
                    // callback may be null. The deletion still runs and only the success notice is
                    // skipped.
                    if (callback != null) {
                        callback.onDeleted();
                    }
                } else if (exception instanceof ConnectException) {
                    dialog.showErrorCode(R.string.unable_to_connect_to_fenbeza, -1);
                } else if (exception instanceof HttpResponseException) {
                    dialog.showHttpError(getEndpointId(), (HttpResponseException) exception);
                }
            }
        }.execute();
    }

    /**
     * Callback to handle the deletion notification
     */
    public interface DeleteCallback {
        void onDeleted();
    }
}
