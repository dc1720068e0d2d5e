/*
 * Sends an HTTP DELETE that closes a connector session, addressing it as Session('<id>')/ under
 * the connector's API URL. The constructor fixes the URL and the token once, taking both from one
 * of two sources depending on whether the session holds a token. getHeaders and getUrl then only
 * return what it stored, and any reply counts as success.
 */
package com.fenbeza.android.webapi.requests.auth.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.connector.ConnectorSession;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.DeleteSessionRequest;
import com.fenbeza.android.webapi.requests.HttpDeleteRequest;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class CloseSessionRequest extends HttpDeleteRequest<Boolean> implements AuthSessionEnabledRequest,
                                                                               DeleteSessionRequest {
    private final String sessionUrl;

    private final String accessToken;

    public CloseSessionRequest(SessionConnector session, ApiHelper apiHelper) {
        super(session, RequestPriority.HIGH, apiHelper);

        EndpointInfo point = session.getConnector();

        String sessionId;
        // With no session token, the id in the URL is the connector's server name, the encrypted
        // refresh token authorizes the call, and the API URL is built with a null URL argument.
        if (session.getToken() == null) {
            sessionId = point.getServerName();
            accessToken = session.getEncryptedRefreshToken();
            sessionUrl = helper.joinPaths(ApiUrls.getApiUrl(point, null),
                                          String.format("Session('%s')/", sessionId));
        }
        else {
            // Otherwise the id is the access token from the session's auth info, which must be a
            // ConnectorSession or the cast throws ClassCastException; the decrypted token
            // authorizes and the session URL feeds the API URL.
            sessionId = ((ConnectorSession) session.getAuthInfo()).getAccessToken();
            accessToken = session.getDecryptedToken();
            sessionUrl = helper.joinPaths(ApiUrls.getApiUrl(point, session.getUrl()),
                                          String.format("Session('%s')/", sessionId));
        }
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        // The token picked in the constructor is sent as "Token <value>".
        headers.put("Authorization", "Token " + accessToken);
        return headers;
    }

    @Override
    protected String getUrl() {
        return sessionUrl;
    }

    @Override
    public Boolean parseResponse(String content, Header[] headers) {
        // Content and headers are not read, so every reply that gets here yields true.
        return true; // do nothing
    }
}
