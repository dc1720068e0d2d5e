/*
 * Deletes a connector file with an HTTP DELETE to the file URL that ApiUrls builds from the
 * session's connector and the file location. Headers are a fresh map with JSON content types and a
 * Token-prefixed Authorization value, and the response body is ignored in favour of true.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpDeleteRequest;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class DeleteConnectorFileRequest extends HttpDeleteRequest<Boolean>
		implements AuthSessionEnabledRequest {

	private final SPFileFolderLocation fileLocation;
	private final EndpointInfo connector;
	
	public DeleteConnectorFileRequest(SessionConnector session,
                                      FileFolderLocation fileLocation, ApiHelper apiHelper) {
		super(session, RequestPriority.NORMAL, apiHelper);
		// Casting here makes a location of another type fail with ClassCastException when the
		// request is built, before any network call.
		this.fileLocation = (SPFileFolderLocation) fileLocation;
		this.connector = session.getConnector();
	}

	@Override
	protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Token " +
        		getSession().getDecryptedToken());
        return headers;
	}

	@Override
	protected String getUrl() {
        // The URL is the plain file URL with no suffix, so the DELETE method alone selects the
        // action.
        return ApiUrls.getFileUrl(connector, (SessionConnector) getSession(), fileLocation);
	}

	@Override
	protected Boolean parseResponse(String response,
			Header[] responseHeaders) {
		return true;
	}
}
