/*
 * Posts a JSON request that adds a folder called name under folder folderId of sync point
 * syncPointId. The reply is treated as success once parsing is reached. Headers start from the
 * session's headers with JSON content type and accept added. The URL carries both ids, and the
 * body marks the new folder with the Added status.
 */
package com.fenbeza.android.webapi.requests.files;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.FolderStatus;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateFolderRequest extends HttpPostRequest<Boolean> implements AuthSessionEnabledRequest {
    /**
     * Appears twice, both in the URL path and as "SyncPointId" in the body.
     */
    private final long syncPointId;
    /**
     * The parent folder; it appears only in the URL, not in the body.
     */
    private final long folderId;
    private final String name;

    public CreateFolderRequest(final Session session,
                               final long syncPointId,
                               final long folderId,
                               final String name,
                               ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.syncPointId = syncPointId;
        this.folderId = folderId;
        this.name = name;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Example: syncPointId 5 and folderId 12 give
        // "sync/folder_folders.svc/5/folder/12/folders" appended to the session URL;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "%s%d/folder/%d/folders", "sync/folder_folders.svc/", syncPointId, folderId));
    }

    @Override
    protected HttpEntity getRequestEntity() {
        try {
            // The body is a one-element array: [{"SyncPointId": id, "Name": name, "Status":
            // FolderStatus.Added's id}].
            final JSONObject createFolderData = new JSONObject();
            createFolderData.put("SyncPointId", syncPointId);
            createFolderData.put("Name", name);
            createFolderData.put("Status", FolderStatus.Added.getId());

            final JSONArray array = new JSONArray();
            array.put(createFolderData);
            return createStringEntity(array.toString());
        } catch (JSONException e) {
            // JSON errors surface as an unchecked IllegalArgumentException instead of a checked
            // exception.
            throw new IllegalArgumentException("Parameters contain illegal data!");
        }
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(final String response, Header[] headers) {
        // The reply body and headers are not inspected; any reply that reaches parsing counts as
        // true.
        return true;
    }
}
