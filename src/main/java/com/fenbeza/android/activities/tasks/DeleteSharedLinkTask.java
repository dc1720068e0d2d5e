/*
 * Deletes one shareable link in the background after confirming that its token is still valid,
 * then reports a boolean to an optional DecisionCallback. execute() checks the session and
 * deleteLink() starts an EndpointAsyncTask. Its background step validates the token through the
 * FenbezaSession and deletes the link through the SharedLinkRepository. onPostExecute turns any
 * caught connection or HTTP failure into a toast before calling the callback. The exception field
 * carries the failure from the background step to onPostExecute.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;

@AutoFactory
public class DeleteSharedLinkTask extends EndpointTask {
    private final Context context;
    private final DecisionCallback callback;
    private final DetailedShareableLink link;
    private final SharedLinkRepository sharedLinkRepository;
    private final ApiHelper errorMessageBuilder;
    /**
     * Written only by the background step and read in onPostExecute. It stays null when the token
     * is invalid or the delete succeeds.
     */
    private Exception exception = null;

    DeleteSharedLinkTask(
            DetailedShareableLink link,
            Endpoint endpoint,
            DecisionCallback callback,
            @Provided Context context,
            @Provided SharedLinkRepository sharedLinkRepository,
            @Provided ApiHelper errorMessageBuilder) {
        super(endpoint);
        this.link = link;
        this.context = context;
        this.callback = callback;
        this.sharedLinkRepository = sharedLinkRepository;
        this.errorMessageBuilder = errorMessageBuilder;
    }

    /**
     * Starts the task (EndpointTask's entry point, which the delete confirmation calls). If the session is not ready,
     * nothing runs and the callback is never called.
     */
    @Override
    public void execute() {
        if (!isSessionReady()) {
            return;
        }
        deleteLink(link);
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @SuppressLint("StaticFieldLeak")
    private void deleteLink(final DetailedShareableLink link) {
        new EndpointAsyncTask<Void, Void, Boolean>(getEndpoint()) {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Three outcomes reach onPostExecute. An invalid token gives false with no
                // exception. A valid token that is deleted gives true. A caught ConnectException
                // or HttpResponseException gives false with the exception set.
                boolean result = false;
                // The session is checked again on the background thread. If it is not ready, the
                // task cancels itself and makes no token check or delete.
                if (!isSessionReady()) {
                    cancel(true);
                    return result;
                }
                try {
                    String token = link.getShareableLink().getToken();
                    result = ((FenbezaSession) getSession()).isTokenValid(token);
                    // The delete is attempted only for a valid token, so an invalid one ends
                    // quietly with false and no toast.
                    if (result) {
                        sharedLinkRepository.deleteSharedLink(link.getEndpointId(), token);
                    }
                } catch (ConnectException | HttpResponseException e) {
                    Logger.errorException("DeleteSharedLinkTask", "Error during deleting shareable link", e);
                    exception = e;
                    result = false;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The callback still runs after an error. result is false if the token check
                // passed and the delete then failed.
                if (exception instanceof ConnectException) {
                    showConnectError((ConnectException) exception);
                } else if (exception instanceof HttpResponseException) {
                    showHttpError((HttpResponseException) exception);
                }
                if (callback != null) {
                    callback.onDecided(result);
                }
            }
        }.execute();
    }

    /**
     * Passes the shared-link retrieval string to the connection error builder as the fallback
     * text.
     */
    private void showConnectError(ConnectException e) {
        showToast(errorMessageBuilder.getConnectionErrorMessage(e,
                context.getString(R.string.unable_to_retrieve_shared_link_information)));
    }

    private void showHttpError(HttpResponseException e) {
        // Builds the message from this task's endpoint id and the HTTP exception.
        showToast(errorMessageBuilder.getEndpointErrorMessage(getEndpointId(), e));
    }
}
