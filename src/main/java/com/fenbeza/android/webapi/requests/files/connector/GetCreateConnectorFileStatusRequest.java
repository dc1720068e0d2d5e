/*
 * Asks the connector about the state of an upload started earlier, sending the upload's key in an
 * ETag header to the file URL with GetStatus/ appended. Only the status code matters: a success
 * yields true whatever the body holds. Any error status, and also 102 (still processing), goes
 * through throwHttpError and surfaces as a ConnectorHttpResponseException carrying the parsed
 * error body.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException;
import com.fenbeza.android.webapi.models.connector.ConnectorUpload;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;
import com.fenbeza.android.webapi.requests.UploadDownloadRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.util.Map;

import lombok.SneakyThrows;

public class GetCreateConnectorFileStatusRequest extends HttpGetRequest<Boolean> implements AuthSessionEnabledRequest, UploadDownloadRequest {

    private final SPFileFolderLocation location;
    private final ConnectorUpload uploadInfo;
    private final EndpointInfo endpoint;

    public GetCreateConnectorFileStatusRequest(SessionConnector sess, SPFileFolderLocation location,
                                               ConnectorUpload uploadInfo, ApiHelper helper) {
        super(sess, HttpRequest.RequestPriority.NORMAL, helper);
        this.location = location;
        this.uploadInfo = uploadInfo;
        this.endpoint = sess.getConnector();
    }

    @Override
    @SneakyThrows
    protected void throwHttpError(HttpResponse response) {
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
        // Adding 102 turns an upload that is still being processed into an exception instead of a
        // true result.
        return super.isErrorStatus(response) || status == 102; // 102 - continue processing
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Starts from the session's request headers and puts the token and the upload key on top
        // of them.
        Map<String, String> headers = getDefaultHeaders();
        headers.put("Authorization", withTokenPrefix(getSession().getDecryptedToken()));
        // Key of the upload's ConnectorKey, the type InitiateCreateConnectorFileRequest builds
        // from the ETag header of the StartUpload response.
        headers.put("ETag", uploadInfo.getConnectorKey().getKey());
        return headers;
    }

    @Override
    protected String getUrl() {
        final SessionConnector sess = (SessionConnector) getSession();
        return ApiUrls.getFileUrl(endpoint, sess, location) + "GetStatus/";
    }

    public Map<String, String> getDefaultHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(String response, Header[] headers) {
        // Reached only when the status is neither an error nor 102, so the body is not needed.
        return true;
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }
}
