/*
 * Reverts a file to an earlier version on the server in the background and reports the outcome
 * through a callback. doInBackground builds the revert request from the FenbezaSession with the
 * file id, the access point id and the version's id, then runs it through WebApiManager, storing
 * any connection or HTTP failure. onPostExecute hands both stored exceptions to the callback.
 * onCancelled cancels the request if it was built and is still live.
 */
package com.fenbeza.android.activities.tasks;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.models.syncp.FileVersion;
import com.fenbeza.android.webapi.requests.files.RevertFileVersionRequest;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;

@AutoFactory
public class RevertFileVersionTask extends EndpointAsyncTask<Void, Void, Void> {

    private final long accessPointId;
    private final long fileId;
    private final RevertFileVersionCallback callback;
    private final WebApiManager requestExecutor;
    private final FileVersion fileVersion;
    /**
     * At most one of these is set per run, because each comes from its own catch. Both are null
     * after a run that raised neither.
     */
    private HttpResponseException httpException;
    private ConnectException connectException;
    /**
     * Kept in a field so that onCancelled can reach the request built on the background thread.
     */
    private RevertFileVersionRequest request;

    RevertFileVersionTask(
            Endpoint endpoint,
            long fileId,
            long accessPointId,
            FileVersion fileVersion,
            RevertFileVersionCallback callback,
            @Provided WebApiManager requestExecutor) {
        super(endpoint);
        this.fileId = fileId;
        this.accessPointId = accessPointId;
        this.fileVersion = fileVersion;
        this.callback = callback;
        this.requestExecutor = requestExecutor;
    }


    @Override
    protected Void doInBackground(Void... voids) {
        if (!isSessionReady()) {
            cancel(true);
            return null;
        }
        try {
            request = ((FenbezaSession) getSession())
                    .buildRevertFileVersionRequest(fileId, accessPointId, fileVersion.getVersionId());
            // A task cancelled after the request was built skips executing it.
            if (!isCancelled()) {
                this.requestExecutor.executeRequest(request);
            }
            if (request.isCancelled()) {
                return null;
            }

        } catch (ConnectException e) {
            connectException = e;
        } catch (HttpResponseException e) {
            httpException = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A cancelled task reports nothing, so the callback runs only after an uncancelled run,
        // with both arguments null on success.
        if (isCancelled()) {
            return;
        }
        if (callback != null) {
            callback.onError(connectException, httpException);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled(Void aVoid) {
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    public interface RevertFileVersionCallback {
        void onError(ConnectException e, HttpResponseException httpException);
    }
}
