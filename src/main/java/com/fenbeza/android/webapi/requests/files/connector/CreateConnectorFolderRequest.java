/*
 * Creates a folder on a connector with a JSON POST. The folder's virtual path is split into two
 * pieces. Together with the endpoint, access point and site URL of the given location, these
 * pieces form a new location, and its Default-type folder URL is the target. The new folder's name
 * travels in the body. Headers are built from scratch with JSON content types and a Token-prefixed
 * Authorization value. Failures become ConnectorHttpResponseException with parsed error info, and
 * any other response yields true.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateConnectorFolderRequest extends HttpPostRequest<Boolean> implements AuthSessionEnabledRequest {

	private final SPFileFolderLocation folderLocation;
	private final EndpointInfo connector;
	
	public CreateConnectorFolderRequest(SessionConnector session, FileFolderLocation folderLocation, ApiHelper apiHelper) {
		super(session, RequestPriority.NORMAL, apiHelper);
		// The cast throws ClassCastException at construction unless the location is an
		// SPFileFolderLocation.
		this.folderLocation = (SPFileFolderLocation) folderLocation;

		this.connector = session.getConnector();
	}

	@Override
	@SneakyThrows
    protected void throwHttpError(HttpResponse r) {
        // If the error body can't be read it stays null, and the exception is still thrown with
        // the status and reason.
        String body = null;
        try {
            body = readResponseBody(r);
        } catch (IOException e) {
            //ignore
        }
        throw new ConnectorHttpResponseException(
                r.getStatusLine().getStatusCode(), r.getStatusLine().getReasonPhrase(),
                ApiUrls.parseErrorInfo(body));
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
		SessionConnector session = (SessionConnector) getSession();
		// splitPath must return at least two elements, or indexing [1] throws
		// ArrayIndexOutOfBoundsException.
		String[] pathSplittedArray = VirtualPathHelper.splitPath(folderLocation.getVirtualPath(),
				VirtualPathHelper.PathType.ConnectorPath);
		
		// The split pieces fill the fourth and fifth constructor arguments, while endpoint, access
		// point, access point name and site URL are copied from the original location.
		SPFileFolderLocation location = new SPFileFolderLocation(folderLocation.getEndpointId(), folderLocation.getAccessPointId(), 
				folderLocation.getAccessPointName(), pathSplittedArray[0], pathSplittedArray[1], folderLocation.getSiteUrl());
		
        String url = ApiUrls.getFolderUrl(connector, session, location, SharePointFolderType.Default);
        
		return url;
	}

	@Override
	protected HttpEntity getRequestEntity() {
        HttpEntity entity = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is a single Name field whose value comes from the original location, not
            // from the split path.
            jsonObject.put("Name", folderLocation.getName());
            entity = createStringEntity(jsonObject.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Something goes wrong with creating Rename file API request!");
        }
        return entity;
	}

	@Override
	protected Boolean parseResponse(String response,
			                        Header[] responseHeaders) {
		return true;
	}
}
