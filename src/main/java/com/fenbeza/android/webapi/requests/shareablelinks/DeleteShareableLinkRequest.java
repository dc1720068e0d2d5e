/*
 * Deletes one shareable link, identified by its token, with an authenticated DELETE and reports
 * success as true. The token goes after the singular "syncpoint/link.svc/" path, unlike the plural
 * path used to create and list links. The reply body is ignored, so any response that reaches
 * parseResponse yields true.
 */
package com.fenbeza.android.webapi.requests.shareablelinks;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpDeleteRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;

import java.util.Map;


public class DeleteShareableLinkRequest extends HttpDeleteRequest<Boolean> implements AuthSessionEnabledRequest {
    private final String linkToken;

    public DeleteShareableLinkRequest(final Session session, final String linkToken, final ApiHelper apiHelper) {
        super(session, HttpRequest.RequestPriority.NORMAL, apiHelper);
        this.linkToken = linkToken;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getDefaultHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Example: token "t9" gives the path "syncpoint/link.svc/t9", which is joined onto the
        // session base URL.
        return helper.joinPaths(getSession().getUrl(), "syncpoint/link.svc/" + linkToken);
    }

    public Map<String, String> getDefaultHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(String responseBody, Header[] responseHeaders) {
        return true;
    }
}
