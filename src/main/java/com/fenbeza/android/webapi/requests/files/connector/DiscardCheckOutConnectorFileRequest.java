/*
 * Posts a discard-checkout for a connector file with no body. The URL is the ApiUrls file URL for
 * the connector and location with /DiscardCheckout appended. Headers are the session's own request
 * headers plus JSON content types and a withTokenPrefix Authorization value. Success is reported
 * as true.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.Map;

public class DiscardCheckOutConnectorFileRequest extends HttpPostRequest<Boolean> implements AuthSessionEnabledRequest {

    private final SPFileFolderLocation fileLocation;
    private final EndpointInfo connector;

    /**
     * Accepts any Session but casts it to SessionConnector at once, so other session types fail
     * with ClassCastException when the request is built.
     */
    public DiscardCheckOutConnectorFileRequest(Session session, SPFileFolderLocation fileLocation, ApiHelper apiHelper) {
        super(session, RequestPriority.NORMAL, apiHelper);
        this.fileLocation = fileLocation;
        this.connector = ((SessionConnector) session).getConnector();
    }

    @Override
    protected Map<String, String> getHeaders() {
        // These headers come straight from the session's getRequestHeaders, and the puts below add
        // to or replace entries in that returned map.
        Map<String, String> headers = getSessionHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("Authorization", withTokenPrefix(getSession().getDecryptedToken()));
        return headers;
    }

    @Override
    protected String getUrl() {
        SessionConnector session = (SessionConnector) getSession();
        String url = ApiUrls.getFileUrl(connector, session, fileLocation);
        String discardCheckOutPath = "/DiscardCheckout";
        return url + discardCheckOutPath;
    }

    @Override
    protected HttpEntity getRequestEntity() {
        // Null sends the POST with no entity.
        return null;
    }

    public Map<String, String> getSessionHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(String response,
                                    Header[] responseHeaders) {
        return true;
    }
}
