/*
 * Reads a connector file's check-out state with a GET to the file URL that ApiUrls builds for the
 * connector and location. Headers are the session's request headers plus a Token-prefixed
 * Authorization value and JSON content types. The JSON response must hold CheckOutStatus and
 * FileLevel strings, which become an OnlineCheckoutState.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.ran.sharepoint.OnlineCheckoutState;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets attributes for Connector file
 */
public class GetConnectorFileAttributesRequest extends
        HttpGetRequest<OnlineCheckoutState> implements AuthSessionEnabledRequest {

	private final SPFileFolderLocation fileLocation;
	private final EndpointInfo connector;
	
	public GetConnectorFileAttributesRequest(SessionConnector session,
                                             SPFileFolderLocation fileLocation, ApiHelper apiHelper) {
		super(session, RequestPriority.NORMAL, apiHelper);
		this.fileLocation = fileLocation;
		this.connector = session.getConnector();
	}

	@Override
	protected Map<String, String> getHeaders() {
        Map<String, String> headers = getSessionHeaders();
        headers.put("Authorization", "Token " +
        		getSession().getDecryptedToken());
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
	}

	@Override
	protected String getUrl() {
        // Unlike the content download, no /$value suffix is added, so the reply is the JSON parsed
        // below rather than raw file content.
        return ApiUrls.getFileUrl(connector, (SessionConnector) getSession(), fileLocation);
	}

	@Override
	protected Map<String, String> getParams() {
		// No query parameters are supplied, and null is returned rather than an empty map.
		return null;
	}

    public Map<String, String> getSessionHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
	protected OnlineCheckoutState parseResponse(String response, Header[] responseHeaders)
            throws HttpResponseException {
        try {
            JSONObject obj = new JSONObject(response);
            // A missing key throws JSONException, as does a response that isn't a JSON object.
            String value = obj.getString("CheckOutStatus");
            String type = obj.getString("FileLevel");
            return new OnlineCheckoutState(value, type);
        } catch (JSONException e) {
            // Parse failures are rethrown as HttpResponseException with status code 0, with the
            // JSON error message appended without a separator.
            throw new HttpResponseException(0, "Wrong format of server response!" + e.getMessage());
        }
	}
}
