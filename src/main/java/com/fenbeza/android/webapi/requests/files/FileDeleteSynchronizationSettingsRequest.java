/*
 * Sends a DELETE that removes one file's sync settings entry, addressed by sync point id, file id
 * and a settings id string. It uses the same path as
 * FileCreateOrUpdateSynchronizationSettingsRequest but sends no body. Any reply that reaches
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

public class FileDeleteSynchronizationSettingsRequest extends HttpDeleteRequest<Boolean> implements AuthSessionEnabledRequest {
    private final long syncPointId;
    private final long fileId;
    /**
     * Inserted verbatim as the last path segment; a null value becomes the text "null" in the URL.
     */
    private final String syncSettingsId;

    public FileDeleteSynchronizationSettingsRequest(final Session session,
                                                    final long syncPointId,
                                                    final long fileId,
                                                    ApiHelper helper,
                                                    String syncSettingsId) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.syncPointId = syncPointId;
        this.fileId = fileId;
        this.syncSettingsId = syncSettingsId;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        // Content-Type is set even though no entity is built for this request; only the session
        // headers and these two are sent.
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Example: syncPointId 5, fileId 9 and id "abc" give "sync/file.svc/5/file/9/sync/abc",
        // the same path the create-or-update PUT uses.
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "%s%d/file/%d/sync/%s", "sync/file.svc/", syncPointId, fileId, syncSettingsId));
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(final String response, Header[] headers) {
        // The reply is not read; reaching parsing means true.
        return true;
    }
}
