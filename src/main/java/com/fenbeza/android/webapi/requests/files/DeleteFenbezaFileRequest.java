/*
 * Sends a DELETE for one file in a sync point, either as a normal delete or a permanent one. Any
 * reply that reaches parsing gives true. No body is built; only the session headers plus a JSON
 * Accept header go with it.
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

public class DeleteFenbezaFileRequest extends HttpDeleteRequest<Boolean> implements AuthSessionEnabledRequest {
    private final long syncPointId;
    private final long fileId;
    /**
     * Chooses whether the query asks for permanent removal.
     */
    private final boolean permanent;

    public DeleteFenbezaFileRequest(final Session session,
                                        final long syncPointId,
                                        final long fileId,
                                        boolean permanent,
                                        ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.syncPointId = syncPointId;
        this.fileId = fileId;
        this.permanent = permanent;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Only Accept is added, since this request builds no entity.
        Map<String, String> headers = getBaseHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Example: syncPointId 5, fileId 9 and permanent true give
        // "sync/file.svc/5/file/9?modifier=permanently". With permanent false the format still
        // emits the "?", followed by nothing.
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "%s%d/file/%d?%s", "sync/file.svc/", syncPointId, fileId, (permanent ? "modifier=permanently" : "")));
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(final String response, Header[] headers) {
        // The reply content is not read; reaching this point means true.
        return true;
    }
}
