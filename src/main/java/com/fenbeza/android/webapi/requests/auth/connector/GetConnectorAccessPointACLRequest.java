/*
 * Issues a GET to the connector's API URL with an ?ACL suffix, authorized by the session's
 * decrypted token sent with a Token prefix and JSON content headers.
 */
package com.fenbeza.android.webapi.requests.auth.connector;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class GetConnectorAccessPointACLRequest extends HttpGetRequest<RanACL> implements AuthSessionEnabledRequest {
    private final String accessToken;

    public GetConnectorAccessPointACLRequest(SessionConnector connector, ApiHelper apiHelper) {
        super(connector, RequestPriority.HIGH, apiHelper);

        // The token is read once here, so a token the session receives later is not used by this
        // request object.
        this.accessToken = getSession().getDecryptedToken();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        headers.put("Authorization", "Token " + accessToken);
        return headers;
    }

    @Override
    protected String getUrl() {
        SessionConnector session = (SessionConnector) getSession();
        // Unlike the token, the URL is rebuilt on each call from the connector and the session
        // URL, with "?ACL" joined onto the end.
        return helper.joinPaths(ApiUrls.getApiUrl(session.getConnector(), session.getUrl()), "?ACL");
    }

    @Override
    protected Map<String, String> getParams() {
        // No parameters are supplied beyond the ?ACL already in the URL.
        return null;
    }

    @Override
    protected RanACL parseResponse(String content, Header[] headers) {
        return new RanACL(null, null, null);
    }
}
