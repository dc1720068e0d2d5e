/*
 * Sends a PUT that changes a sync point's resharing settings and reports success as true. The URL
 * is built from the syncpoint id under the session's base URL. The headers start from the
 * session's own request headers. The JSON body repeats the id along with the permission id and the
 * notify flag.
 */
package com.fenbeza.android.webapi.requests.files;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;
import com.fenbeza.android.webapi.requests.HttpPutRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSyncpointRequest extends HttpPutRequest<Boolean> {

    private final long syncpointId;
    private final ResharingPermission resharingPermission;
    private final boolean notifyAboutResharing;

    public UpdateSyncpointRequest(Session session, long syncpointId, boolean notifyAboutResharing,
            ResharingPermission resharingPermission, ApiHelper apiHelper) {
        super(session, RequestPriority.NORMAL, apiHelper);
        this.syncpointId = syncpointId;
        this.notifyAboutResharing = notifyAboutResharing;
        this.resharingPermission = resharingPermission;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getSession().getRequestHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale, so id 42 gives
        // syncpoint/syncpoint.svc/42.
        String uri = String.format(Locale.ENGLISH, "syncpoint/syncpoint.svc/%d", syncpointId);
        return helper.joinPaths(getSession().getUrl(), uri);
    }

    @Override
    protected HttpEntity getRequestEntity() {
        try {
            JSONObject object = new JSONObject();
            object.put("Id", syncpointId);
            // Only the permission's id goes into the body, and a null permission fails here with a
            // NullPointerException rather than a JSONException.
            object.put("ResharingPermission", resharingPermission.getId());
            object.put("NotifyAboutResharing", notifyAboutResharing);
            return createStringEntity(object.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Parameters contain illegal data!", e);
        }
    }

    @Override
    protected Boolean parseResponse(String response, Header[] responseHeaders) {
        return true;
    }

}
