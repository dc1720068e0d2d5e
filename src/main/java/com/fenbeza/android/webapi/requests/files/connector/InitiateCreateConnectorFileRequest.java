/*
 * Opens an upload session for a new file inside a SharePoint connector folder. It POSTs the file
 * name and size as JSON to the folder URL plus /File/StartUpload, sending the session's request
 * headers with JSON content headers and the token added. From the reply it takes the ETag header
 * as the upload key and MaxFileSize from the body, and packs both into a ConnectorKey.
 * GetCreateConnectorFileStatusRequest sends such a key back in its own ETag header. Error
 * statuses, including 102, become a ConnectorHttpResponseException.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException;
import com.fenbeza.android.webapi.models.connector.ConnectorKey;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;
import com.fenbeza.android.webapi.requests.UploadDownloadRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.IOException;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class InitiateCreateConnectorFileRequest extends HttpPostRequest<ConnectorKey> implements AuthSessionEnabledRequest, UploadDownloadRequest {

    /**
     * Target folder, plus the name and byte length announced to the server before any content is
     * sent.
     */
    private final SPFolder folder;
    private final long fileSize;
    private final String fileName;
    private final EndpointInfo endpoint;

    public InitiateCreateConnectorFileRequest(SessionConnector sess, SPFolder folder, String filename,
                                              long fileLength, ApiHelper helper) {
        super(sess, HttpRequest.RequestPriority.NORMAL, helper);
        this.folder = folder;
        this.fileSize = fileLength;
        this.fileName = filename;
        this.endpoint = sess.getConnector();
    }

    @Override
    @SneakyThrows
    protected void throwHttpError(HttpResponse response) {
        // Best effort: a body that cannot be read leaves the message null, but the exception still
        // carries the status code and reason phrase.
        String errorMessage = null;
        try {
            errorMessage = readResponseBody(response);
        } catch (IOException ignore) {
        }
        throw new ConnectorHttpResponseException(response.getStatusLine().getStatusCode(),
                response.getStatusLine().getReasonPhrase(), ApiUrls.parseErrorInfo(errorMessage));
    }

    @Override
    protected boolean isErrorStatus(HttpResponse response) {
        final int status = response.getStatusLine().getStatusCode();
        // 102 counts as a failure, so a server that is still processing never yields a key.
        return super.isErrorStatus(response) || status == 102; // 102 - continue processing
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Session headers come first; the JSON content type, accept and token then replace any
        // entries with the same names.
        Map<String, String> headers = getDefaultHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("Authorization", withTokenPrefix(getSession().getDecryptedToken()));
        return headers;
    }

    @Override
    protected String getUrl() {
        final SessionConnector sess = (SessionConnector) getSession();
        return ApiUrls.getFolderUrl(endpoint, sess, folder) + "/File/StartUpload";
    }

    @Override
    protected HttpEntity getRequestEntity() {
        final JSONObject root = new JSONObject();
        try {
            // Body example: the name "report.docx" and size 2048 give
            // {"FileName":"report.docx","FileSize":2048}.
            root.put("FileName", fileName);
            root.put("FileSize", fileSize);
            return createStringEntity(root.toString());
        } catch (JSONException e) {
            // This override declares no checked exceptions, so a JSON failure is rethrown as an
            // unchecked IllegalArgumentException.
            throw new IllegalArgumentException("Something goes wrong with creating Upload Handshake API request!");
        }
    }

    public Map<String, String> getDefaultHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected ConnectorKey parseResponse(String response, Header[] headers) throws HttpResponseException {
        try {
            String etag = null;
            // Header names are matched case-insensitively and the first ETag wins; when there is
            // none the key stays null and no error is raised here.
            for (Header h : headers) {
                if (h.getName().equalsIgnoreCase("ETag")) {
                    etag = h.getValue();
                    break;
                }
            }
            final JSONObject root = new JSONObject(response);
            // MaxFileSize is required; if it is missing, the JSONException becomes an
            // HttpResponseException with status 0.
            long maxFileSize = root.getLong("MaxFileSize");
            return new ConnectorKey(etag, maxFileSize);
        } catch (JSONException e) {
            throw new HttpResponseException(0, "Wrong server response during parsing UploadHandshake information!");
        }
    }
}
