/*
 * Downloads a file's content with an HTTP GET and writes it straight into a ProgressReporter's
 * output stream. The direct parser reads the raw response entity in 8192-byte chunks. It first
 * reports the expected total and then reports each chunk as it is copied. Subclasses supply the
 * URL and headers, getParams returns null, and parseResponse returns TRUE without reading a body.
 */
package com.fenbeza.android.webapi.requests.files.ran;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.loading.download.ProgressReporter;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;
import com.fenbeza.android.webapi.requests.UploadDownloadRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class GetRanFileContentRequest extends HttpGetRequest<Boolean> implements AuthSessionEnabledRequest, UploadDownloadRequest {

    private final ProgressReporter downloadTarget;
    protected final String parentPath;
    protected final String fileName;

    protected GetRanFileContentRequest(SessionConnector session, ProgressReporter downloadTarget, String accessPointName, String parentPath, String fileName, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.downloadTarget = downloadTarget;
        this.parentPath = parentPath;
        this.fileName = fileName;
    }

    @Override
    protected HttpRequest.DirectHttpResponseParser<Boolean> getDirectParser() {
        return new DirectHttpResponseParser<Boolean>() {
            @Override
            public Boolean parse(HttpResponse response) throws IOException {
                OutputStream output = null;
                // Stays false when the response has no entity, so an empty response is reported as
                // failure rather than as an empty download.
                Boolean status = false;
                try {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        // HttpEntity reports a negative length when the size is unknown, and that
                        // value is passed to reportBytes unchanged.
                        long contentLength = entity.getContentLength();
                        InputStream instream = entity.getContent();

                        output = downloadTarget.getStream();

                        downloadTarget.reportBytes(contentLength);
                        int l;
                        byte[] tmp = new byte[8192];
                        // read returns -1 at end of stream. Each chunk of l bytes, at most 8192,
                        // is written and then reported, so a 20000-byte body gives reports of
                        // 8192, 8192 and 3616.
                        while ((l = instream.read(tmp, 0, 8192)) != -1) {
                            output.write(tmp, 0, l);
                            downloadTarget.reportProgress(l);
                        }
                        status = Boolean.TRUE;
                    }
                } catch (IOException e) {
                    // Any read or write failure is rethrown as a ConnectException with a fixed
                    // message, and the original exception is not attached.
                    throw new ConnectException("Failed to retrieve full server response");
                } finally {
                    // The output stream is closed on success and on failure alike, and any error
                    // while closing is ignored.
                    IOUtils.closeQuietly(output);
                }
                return status;
            }
        };
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(String responseString, Header[] responseHeaders) {
        return Boolean.TRUE;
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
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
