/*
 * Fetches account quota information from the current endpoint's session and broadcasts the result
 * to registered listeners. requestQuotaInfo starts at most one request at a time and passes this
 * object as the callback. onResponse then notifies every listener of success or of a connection or
 * HTTP error, and clears the in-progress flag so the next request can go out.
 */
package com.fenbeza.android.utils;

import android.util.Log;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.webapi.ResponseCallback;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.models.syncp.QuotaInfo;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.HashSet;
import java.util.Set;

public class QuotaInfoManager implements ResponseCallback<QuotaInfo> {

    public interface QuotaInfoListener {
        void onQuotaInfo(QuotaInfo quotaInfo);

        void onQuotaInfoError(Exception e);
    }

    private final EndpointManager endpointManager;

    /**
     * Backed by a HashSet, so adding the same listener twice registers it once, and notification
     * order is unspecified.
     */
    private final Set<QuotaInfoListener> listeners;

    private boolean requestInProgress;

    public QuotaInfoManager(EndpointManager endpointManager) {
        this.endpointManager = endpointManager;
        listeners = new HashSet<>();
    }

    public void addListener(QuotaInfoListener listener) {
        listeners.add(listener);
    }

    public void removeListener(QuotaInfoListener listener) {
        listeners.remove(listener);
    }

    public void requestQuotaInfo() {
        // Calls made while a request is outstanding are dropped, not queued, and their callers
        // rely on the in-flight result.
        if (requestInProgress) {
            Log.d("QuotaInfoManager", "Quota info update request is still in progress. Ignoring sendGetQuotaInfoRequest");
            return;
        }
        Endpoint endpoint = endpointManager.getFenbezaEndpoint();
        // With no endpoint the request is skipped silently: the flag stays false and no listener
        // is notified.
        if (endpoint != null) {
            requestInProgress = true;
            FenbezaSession session = (FenbezaSession) endpoint.getSession();
            session.getQuotaInfo(this);
        }
    }

    @Override
    public void onResponse(WebApiResponse<QuotaInfo> response) {
        try {
            QuotaInfo accountInfo = response.getOrThrow();
            notifyListenersSuccess(accountInfo);
        } catch (ConnectException | HttpResponseException e) {
            Log.e("QuotaInfoManager", "Cannot load quota info", e);
            notifyListenersError(e);
        } finally {
            requestInProgress = false;
        }
    }

    private void notifyListenersSuccess(QuotaInfo quotaInfo) {
        for (QuotaInfoListener listener : listeners) {
            listener.onQuotaInfo(quotaInfo);
        }
    }

    private void notifyListenersError(Exception e) {
        for (QuotaInfoListener listener : listeners) {
            listener.onQuotaInfoError(e);
        }
    }
}
