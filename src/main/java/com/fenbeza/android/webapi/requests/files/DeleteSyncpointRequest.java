/*
 * Sends a DELETE for a whole sync point identified only by its id, carrying the session headers
 * plus a JSON Accept header. Any reply that reaches parsing is reported as true.
 */
package com.fenbeza.android.webapi.requests.files;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpDeleteRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;
import java.util.Map;

/**
 * Request to delete a sync point.
 */
public class DeleteSyncpointRequest extends HttpDeleteRequest<Boolean> implements AuthSessionEnabledRequest {
    private final long syncPointId;

    public DeleteSyncpointRequest(final Session session,
                                  final long syncPointId,
                                  ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.syncPointId = syncPointId;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        // Only Accept is added, since no entity is built for this delete.
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Example: syncPointId 42 gives "syncpoint/syncpoint.svc/42" joined to the session URL;
        // note the singular "syncpoint.svc", unlike the "syncpoints.svc" used to create one.
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "%s%d", "syncpoint/syncpoint.svc/", syncPointId));
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(final String response, Header[] headers) {
        // The reply is not inspected; reaching parsing counts as success.
        return true;
    }
}
