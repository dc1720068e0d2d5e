/*
 * Renames one connector folder with a PATCH whose JSON body carries only the new name. The request
 * goes to the folder URL built for the Default SharePoint folder type. Headers are built new, with
 * JSON content headers and the literal prefix "Token " before the decrypted token. A non-error
 * status yields true without reading the body, while error statuses become a
 * ConnectorHttpResponseException built from the status line and the parsed body.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPatchRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class RenameConnectorFolderRequest extends HttpPatchRequest<Boolean> implements AuthSessionEnabledRequest {

    /**
     * Kept as the general type and cast to SPFileFolderLocation only in getUrl, so a wrong
     * location type fails when the URL is built rather than in the constructor.
     */
    private final FileFolderLocation location;
    private final String newName;
    private final EndpointInfo endpoint;

    public RenameConnectorFolderRequest(SessionConnector session, FileFolderLocation location, String newName, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);

        this.location = location;
        this.newName = newName;
        this.endpoint = session.getConnector();
    }

    @Override
    @SneakyThrows
    protected void throwHttpError(HttpResponse response) {
        // Reading the body is best effort; a null message still reaches parseErrorInfo, and the
        // exception is thrown either way.
        String errorMessage = null;
        try {
            errorMessage = readResponseBody(response);
        } catch (IOException ignore) {
        }
        throw new ConnectorHttpResponseException(response.getStatusLine().getStatusCode(),
                response.getStatusLine().getReasonPhrase(), ApiUrls.parseErrorInfo(errorMessage));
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
        final SessionConnector sess = (SessionConnector) getSession();
        // The folder type is always Default here, whatever kind of folder the location points to.
        return ApiUrls.getFolderUrl(this.endpoint, sess, (SPFileFolderLocation) this.location, SharePointFolderType.Default);
    }

    @Override
    protected HttpEntity getRequestEntity() {
        final JSONObject root = new JSONObject();
        try {
            // Example: renaming to "Archive" sends {"Name":"Archive"}.
            root.put("Name", newName);
            return createStringEntity(root.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Something goes wrong with creating Rename file API request!");
        }
    }

    @Override
    protected Boolean parseResponse(String response, Header[] headers) {
        // Reached only after a non-error status; the response text is not inspected.
        return true;
    }
}
