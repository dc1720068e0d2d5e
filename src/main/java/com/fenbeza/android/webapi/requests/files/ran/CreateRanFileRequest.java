/*
 * Uploads a file's bytes with an HTTP PUT, streaming them from an upload source instead of loading
 * the whole file into memory. getRequestEntity builds the body from the source's stream provider
 * and size. Subclasses must supply the URL and headers, because the versions here throw
 * AbstractMethodError. The session's request headers are the base header set, and any response
 * that reaches parseResponse yields TRUE.
 */
package com.fenbeza.android.webapi.requests.files.ran;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.uploader.ran.UploadSource;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPutRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;
import com.fenbeza.android.webapi.requests.UploadDownloadRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.AbstractHttpEntity;
import cz.msebera.android.httpclient.entity.InputStreamEntity;

import java.io.IOException;
import java.util.Map;

public class CreateRanFileRequest extends HttpPutRequest<Boolean> implements AuthSessionEnabledRequest, UploadDownloadRequest {

    /**
     * Folder path and file name are protected so that subclasses can build the target URL and the
     * content type from them.
     */
    protected final String parentPath;
    protected final String fileName;
    private final UploadSource uploadSource;

    protected CreateRanFileRequest(SessionConnector session, String accessPoint, String parentPath, String fileName, UploadSource uploadSource, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.parentPath = parentPath;
        this.fileName = fileName;
        this.uploadSource = uploadSource;
    }

    @Override
    protected HttpEntity getRequestEntity() {
        try {
            // The stream is opened only when the entity is requested. The size passed here is the
            // content length the entity reports, so it should match what the stream yields.
            AbstractHttpEntity entity = new InputStreamEntity(uploadSource.getStreamProvider().open(), uploadSource.getSize());
            entity.setContentType("application/octet-stream");
            entity.setContentEncoding("binary");
            return entity;
        } catch (IOException e) {
            // A failure to open the stream is logged, and the method then returns null instead of
            // throwing.
            Logger.errorException("CreateRanFileRequest", "Unable to open file input stream", e);
        }
        return null;
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(String responseString, Header[] headers) {
        // The response body and headers are ignored, so reaching this point counts as a successful
        // upload.
        return Boolean.TRUE;
    }

    // Provided by subclasses.
    protected Map getHeaders() {
        throw new AbstractMethodError();
    }

    // Provided by subclasses.
    protected String getUrl() {
        throw new AbstractMethodError();
    }
}
