package com.fenbeza.android.webapi.requests.files;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.FileStatus;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPutRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpRequest request for reverting a file to a given version
 */
public class RevertFileVersionRequest extends HttpPutRequest<Boolean> implements AuthSessionEnabledRequest {
    private final long syncpointId;
    private final long fileId;
    private final long latestVersionId;

    /**
     * latestVersion is stored as latestVersionId and sent as LatestVersionId.
     */
    public RevertFileVersionRequest(Session session, long syncpointId, long fileId, long latestVersion, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.syncpointId = syncpointId;
        this.fileId = fileId;
        this.latestVersionId = latestVersion;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getSessionHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Locale.ENGLISH keeps the ids as ASCII digits.
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "%s%d/file/%d", "sync/file.svc/", syncpointId, fileId));
    }

    /**
     * Reverting is a PUT that sets Status to Updated with the chosen LatestVersionId. A JSON build
     * error becomes an IllegalArgumentException.
     */
    @Override
    protected HttpEntity getRequestEntity() {
        try {
            final JSONObject revertFileVersionObj = new JSONObject();
            revertFileVersionObj.put("Status", FileStatus.Updated.getId());
            revertFileVersionObj.put("LatestVersionId", latestVersionId);
            return createStringEntity(revertFileVersionObj.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Parameters contain illegal data!");
        }
    }

    public Map<String, String> getSessionHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(String response, Header[] headers) {
        return true;
    }

}
