package com.fenbeza.android.webapi.requests.files;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.FolderStatus;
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
 * HttpRequest request for restoring a removed folder
 */
public class RestoreFolderRequest extends HttpPutRequest<Boolean> implements AuthSessionEnabledRequest {
    private final long syncpointId;
    private final long folderId;
    private final String virtualPath;

    public RestoreFolderRequest(Session session, long syncpointId, long folderId, String virtualPath, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.syncpointId = syncpointId;
        this.folderId = folderId;
        this.virtualPath = virtualPath;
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
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "%s%d/folder/%d", "sync/folder.svc/", syncpointId, folderId));
    }

    /**
     * Restoring is a PUT that sets Status to Added. SyncpointId and VirtualPath are sent along in
     * the body.
     */
    @Override
    protected HttpEntity getRequestEntity() {
        try {
            final JSONObject restoreFolderObj = new JSONObject();
            restoreFolderObj.put("SyncpointId", syncpointId);
            restoreFolderObj.put("VirtualPath", virtualPath);
            restoreFolderObj.put("Status", FolderStatus.Added.getId());
            return createStringEntity(restoreFolderObj.toString());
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
