/*
 * Sends a DELETE that removes one folder's sync settings entry. It uses the same path as
 * FolderCreateOrUpdateSynchronizationSettingsRequest but builds no body. Any reply that reaches
 * parsing is reported as true.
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

public class FolderDeleteSynchronizationSettingsRequest extends HttpDeleteRequest<Boolean> implements AuthSessionEnabledRequest {
    private final long syncPointId;
    private final long folderId;
    /**
     * Holds the constructor's clientFolderInfoId argument; it is inserted verbatim as the last URL
     * segment, and null becomes "null".
     */
    private String syncSettingsId;

    public FolderDeleteSynchronizationSettingsRequest(final Session session,
                                                      final long syncPointId,
                                                      final long folderId,
                                                      ApiHelper helper,
                                                      String clientFolderInfoId) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.syncPointId = syncPointId;
        this.folderId = folderId;
        this.syncSettingsId = clientFolderInfoId;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        // Content-Type is declared although this request builds no entity.
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Example: syncPointId 5, folderId 12 and id "abc" give
        // "sync/folder.svc/5/folder/12/sync/abc", shared with the create-or-update PUT.
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "%s%d/folder/%d/sync/%s", "sync/folder.svc/", syncPointId, folderId, syncSettingsId));
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(final String response, Header[] headers) {
        // The reply content is not checked; reaching parsing counts as success.
        return true;
    }
}
