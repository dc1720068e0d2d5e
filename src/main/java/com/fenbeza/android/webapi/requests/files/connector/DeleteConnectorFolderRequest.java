/*
 * Deletes a connector folder with an HTTP DELETE to the Default-type folder URL that ApiUrls
 * builds for the session's connector and the location. Headers are a new map with JSON content
 * types and a Token-prefixed Authorization value. The response is reported as true without being
 * read.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpDeleteRequest;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class DeleteConnectorFolderRequest extends HttpDeleteRequest<Boolean>
		implements AuthSessionEnabledRequest {

	/**
	 * Kept as the general FileFolderLocation type, with the cast to SPFileFolderLocation done only
	 * in getUrl.
	 */
	private final FileFolderLocation folderLocation;
	private final EndpointInfo connector;
	
	public DeleteConnectorFolderRequest(SessionConnector session, FileFolderLocation folderLocation, ApiHelper apiHelper) {
		super(session, RequestPriority.NORMAL, apiHelper);
		this.folderLocation = folderLocation;
		this.connector = session.getConnector();
	}

	@Override
	protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Token " + getSession().getDecryptedToken());
        return headers;
	}

	@Override
	protected String getUrl() {
        // Both casts run each time the URL is built, so a wrong session or location type surfaces
        // then as ClassCastException, not at construction.
        String url = ApiUrls.getFolderUrl(connector, (SessionConnector) getSession(), (SPFileFolderLocation) folderLocation,
                SharePointFolderType.Default);
        return url;
	}

	@Override
	protected Boolean parseResponse(String response,
			Header[] responseHeaders) {
		return true;
	}
}
