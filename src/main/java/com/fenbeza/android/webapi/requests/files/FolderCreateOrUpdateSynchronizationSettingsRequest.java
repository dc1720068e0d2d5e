/*
 * PUTs a synchronization status for one folder's sync settings entry, addressed by sync point id,
 * folder id and a settings id string. The body is a single JSON object with the status id. Any
 * reply that reaches parsing is reported as true. Headers are the session's plus JSON content type
 * and accept.
 */
package com.fenbeza.android.webapi.requests.files;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.SynchronizationStatus;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPutRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FolderCreateOrUpdateSynchronizationSettingsRequest extends HttpPutRequest<Boolean> implements AuthSessionEnabledRequest {
    private final long syncPointId;
    private final long folderId;
    /**
     * Must not be null, because getRequestEntity calls status.id().
     */
    private final SynchronizationStatus status;
    /**
     * Holds the constructor's clientFolderInfoId argument and forms the last URL segment.
     */
    private final String syncSettingsId;

    public FolderCreateOrUpdateSynchronizationSettingsRequest(final Session session,
                                                              final long syncPointId,
                                                              final long folderId,
                                                              final SynchronizationStatus status,
                                                              ApiHelper helper,
                                                              String clientFolderInfoId) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.syncPointId = syncPointId;
        this.folderId = folderId;
        this.status = status;
        this.syncSettingsId = clientFolderInfoId;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        // Content-Type is needed here because a JSON body is sent with the PUT.
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Example: syncPointId 5, folderId 12 and id "abc" give
        // "sync/folder.svc/5/folder/12/sync/abc". The id goes in unescaped through %s, and null
        // becomes "null".
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "%s%d/folder/%d/sync/%s", "sync/folder.svc/", syncPointId, folderId, syncSettingsId));
    }

    @Override
    protected HttpEntity getRequestEntity() {
        try {
            JSONObject createFolderData = new JSONObject();
            // The body is the bare object {"Status": status.id()}, with no array wrapper.
            createFolderData.put("Status", status.id());

            return createStringEntity(createFolderData.toString());
        } catch (JSONException e) {
            // JSONException is turned into an unchecked IllegalArgumentException.
            throw new IllegalArgumentException("Parameters contain illegal data!");
        }
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(final String response, Header[] headers) {
        // The reply body and headers are ignored; any reply that reaches parsing is true.
        return true;
    }
}
