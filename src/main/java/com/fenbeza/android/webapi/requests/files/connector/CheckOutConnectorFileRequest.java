/*
 * Posts a check-out for a connector file with no request body. The target is the ApiUrls file URL
 * for the session's connector and the given location, plus /CheckOut. Success is reported as true
 * without reading the response. Headers follow the same steps as the check-in request: a fresh map
 * from getTokenHeaders, then JSON content headers and a withTokenPrefix Authorization value that
 * overwrites the earlier one.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.HashMap;
import java.util.Map;

public class CheckOutConnectorFileRequest extends
        HttpPostRequest<Boolean> implements AuthSessionEnabledRequest {

    private final SPFileFolderLocation fileLocation;
    private final EndpointInfo connector;

    public CheckOutConnectorFileRequest(SessionConnector session,
                                        SPFileFolderLocation fileLocation, ApiHelper apiHelper) {
        super(session, RequestPriority.NORMAL, apiHelper);
        this.fileLocation = fileLocation;
        // Read once here, while getUrl casts the session again to pass it to ApiUrls.
        this.connector = session.getConnector();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getTokenHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("Authorization", withTokenPrefix(getSession().getDecryptedToken()));
        return headers;
    }

    @Override
    protected String getUrl() {
        SessionConnector session = (SessionConnector) getSession();
        String url =  ApiUrls.getFileUrl(connector, session, fileLocation);
        String checkOutPath = "/CheckOut";
        return url + checkOutPath;
    }

    @Override
    protected HttpEntity getRequestEntity() {
        // Null means the POST carries no entity, so the server action is chosen by the /CheckOut
        // path alone.
        return null;
    }

    public Map<String, String> getTokenHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // A new HashMap is built on each call, so callers may add to it freely.
        headers.put("Authorization", "Token " + getSession().getDecryptedToken());
        return headers;
    }

    @Override
    protected Boolean parseResponse(String response,
                                    Header[] responseHeaders) {
        return true;
    }
}
