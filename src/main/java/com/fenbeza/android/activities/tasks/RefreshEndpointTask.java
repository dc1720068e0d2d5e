package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.FenbezaEndpoint;
import com.fenbeza.android.endpoints.FenbezaSession;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;

/**
 * Fetches the server name of a Fenbeza endpoint in the background. A progress view is shown
 * meanwhile, and the name is then passed to the callback.
 */
@AutoFactory
public class RefreshEndpointTask extends EndpointAsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private Callback callback;
    private ErrorMessagePresenter progressView;
    /**
     * The same object handed to super, kept with its concrete type so the callback receives a
     * FenbezaEndpoint.
     */
    private FenbezaEndpoint fenbezaEndpoint;
    private Exception error;

    RefreshEndpointTask(
            final Context context,
            final FenbezaEndpoint endpoint,
            final ErrorMessagePresenter progressView,
            final Callback callback) {
        super(endpoint);
        this.context = context;
        this.callback = callback;
        this.progressView = progressView;
        this.fenbezaEndpoint = endpoint;
    }

    @Override
    protected String doInBackground(final Void... params) {
        try {
            return fetchServerName();
        } catch (final ConnectException | HttpResponseException e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPreExecute() {
        progressView.showProgress(context.getString(R.string.updating_progress), false);
    }

    @Override
    protected void onPostExecute(final String serverName) {
        progressView.dismiss(false);
        // Any stored error suppresses the callback.
        if (error != null){
            if (error instanceof ConnectException) {
                progressView.showErrorCode(R.string.unable_to_connect_to_fenbeza, -1);
            } else if (error instanceof HttpResponseException) {
                progressView.showHttpError(getEndpointId(), (HttpResponseException) error);
            }
        } else if (callback != null){
            callback.onNameFetched(fenbezaEndpoint, serverName);
        }
    }

    private String fetchServerName() throws ConnectException, HttpResponseException {
        // The cast assumes the session of this endpoint is a FenbezaSession.
        FenbezaSession session = (FenbezaSession) getSession();
        return session.getFenbezaSession().getUserInfo().getEmail();
    }

    public interface Callback {
        void onNameFetched(FenbezaEndpoint endpoint,
                           String serverName);
    }
}
