/*
 * Asks a connector for its version with a GET to api/Version/ under the session URL, sent with no
 * headers, and turns the reply into a VersionNumber. A default-constructed VersionNumber comes
 * back when the reply can't be read, so callers never see a parse error.
 */
package com.fenbeza.android.webapi.requests.auth.connector;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.connector.VersionNumber;
import com.fenbeza.android.webapi.requests.HttpGetRequest;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConnectorVersionRequest extends HttpGetRequest<VersionNumber> {
    public GetConnectorVersionRequest(SessionConnector connector, ApiHelper helper) {
        super(connector, RequestPriority.HIGH, helper);
    }

    @Override
    protected Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    protected String getUrl() {
        SessionConnector session = (SessionConnector) getSession();
        return helper.joinPaths(session.getUrl(), "api/Version/");
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
    protected VersionNumber parseResponse(String content, Header[] headers) {
        // The default survives if the body is not JSON or lacks "version", or if VersionNumber
        // rejects the string with IllegalArgumentException.
        VersionNumber result = new VersionNumber();
        try {
            JSONObject json = new JSONObject(content);
            String version = json.getString("version");
            // result is replaced only once the version string has parsed.
            result = new VersionNumber(version);
        }
        catch (JSONException | IllegalArgumentException e) {
            // keep the default version
        }
        return result;
    }
}
