/*
 * Uploads a file into a connector folder as a multipart POST with overwrite=true. The URL is the
 * folder URL plus /File?overwrite=true. The headers are the session's request headers with
 * Authorization and an ETag taken from the upload's connector key. The body streams the upload
 * content as one part. Error statuses, which here include 102 besides those the base class flags,
 * are turned into ConnectorHttpResponseException carrying the server's parsed error info.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException;
import com.fenbeza.android.webapi.models.connector.ConnectorUpload;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.UploadDownloadRequest;
import com.fenbeza.android.webapi.requests.multipart.MultipartEntity;
import com.fenbeza.android.webapi.requests.multipart.UploadInputStreamPart;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Creates Connector file in the given folder, sending the ETag header.
 */
public class CreateConnectorFileRequest extends
        HttpPostRequest<Boolean> implements AuthSessionEnabledRequest, UploadDownloadRequest {

    private final SPFolder folder;
    private final ConnectorUpload content;
    private final EndpointInfo connector;

    public CreateConnectorFileRequest(SessionConnector session, SPFolder folder,
                                      ConnectorUpload content, ApiHelper apiHelper) {
        super(session, RequestPriority.NORMAL, apiHelper);
        this.folder = folder;
        this.content = content;
        this.connector = session.getConnector();
    }

    @Override
    @SneakyThrows
    protected void throwHttpError(HttpResponse response) {
        // Reading the body is best effort: if it fails, body stays null and parseErrorInfo gets
        // null, but the status code and reason phrase are still reported.
        String body = null;
        try {
            body = readResponseBody(response);
        } catch (IOException e) {
            //ignore
        }
        throw new ConnectorHttpResponseException(
                response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(),
                ApiUrls.parseErrorInfo(body));
    }

    @Override
    protected boolean isErrorStatus(HttpResponse r) {
        // HTTP 102 (Processing) is added to the base error check, so an upload answered with 102
        // is reported through throwHttpError instead of as success.
        return super.isErrorStatus(r) || r.getStatusLine().getStatusCode() == 102;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getSessionHeaders();
        headers.put("Authorization", withTokenPrefix(getSession().getDecryptedToken()));
        // The ETag header carries the key of the upload's connector key, so both content and its
        // connector key must be non-null here.
        headers.put("ETag", content.getConnectorKey().getKey());
        return headers;
    }

    @Override
    protected String getUrl() {

        SessionConnector session = (SessionConnector) getSession();
        String url = ApiUrls.getFolderUrl(connector, session, folder);
        String overwrite = "/File?overwrite=true";
        return url + overwrite;
    }

    @Override
    protected HttpEntity getRequestEntity() {
        MultipartEntity e = new MultipartEntity();
        // The single part is named file_payload and takes the stream provider, name and declared
        // size from the upload.
        e.addPart(new UploadInputStreamPart("file_payload",
                content.getStreamProvider(), content.getName(), content.getSize()));
        return e;
    }

    public Map<String, String> getSessionHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(String response,
                                    Header[] responseHeaders) {
        return true;
    }
}
