/*
 * Downloads a connector file's raw content and streams it to a ProgressReporter. The URL is the
 * ApiUrls file URL with /$value appended, and the headers are a fresh map with JSON content types
 * and a Token-prefixed Authorization value. The direct parser copies the response entity into the
 * reporter's output stream in 8 KB chunks. It reports the total length first and then each chunk,
 * and closes that stream afterwards.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.loading.download.ProgressReporter;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.UploadDownloadRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class GetConnectorFileContentRequest extends HttpGetRequest<Boolean> implements AuthSessionEnabledRequest,
        UploadDownloadRequest {

	private final SPFileFolderLocation fileLocation;
    /**
     * Supplies both the destination stream and the progress callbacks used by the direct parser.
     */
    private final ProgressReporter target;
    private final EndpointInfo connector;
	
	public GetConnectorFileContentRequest(SessionConnector session,
                                          ProgressReporter target, FileFolderLocation fileLocation, ApiHelper apiHelper) {
		super(session, RequestPriority.NORMAL, apiHelper);
		this.fileLocation = (SPFileFolderLocation) fileLocation;
        this.target = target;
        this.connector = session.getConnector();
	}

    @Override
    protected DirectHttpResponseParser<Boolean> getDirectParser() {
        return new DirectHttpResponseParser<Boolean>() {

            @Override
            public Boolean parse(HttpResponse response) throws IOException {
                // The result stays FALSE when the response has no entity, so an empty reply yields
                // false instead of an error.
                Boolean result = Boolean.FALSE;
                InputStream is;
                OutputStream os = null;
                try {
                    HttpEntity entity = response.getEntity();

                    if (entity != null) {
                        is = entity.getContent();
                        os = target.getStream();
                        int read = 0;
                        // The declared length is reported before copying, and HttpEntity gives a
                        // negative value when the length is unknown.
                        target.reportBytes(entity.getContentLength());
                        byte[] bytes = new byte[8192];
                        // Each pass writes exactly what was read. For a 20,000-byte body read in
                        // full chunks that is 8192, 8192 and 3616 bytes, with reportProgress
                        // called three times.
                        while ((read = is.read(bytes, 0, bytes.length)) != -1) {
                            os.write(bytes, 0, read);
                            target.reportProgress(read);
                        }
                        result = Boolean.TRUE;
                    }
                } catch (IOException e) {
                    // Any I/O failure while reading or writing is rethrown as ConnectException
                    // with a fixed message.
                    throw new ConnectException("Failed to retrieve full server response");
                } finally {
                    // Only the output stream is closed here, whether the copy succeeded or not,
                    // and closeQuietly also tolerates os still being null.
                    IOUtils.closeQuietly(os);
                }
                return result;
            }
        };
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
        String url = ApiUrls.getFileUrl(connector, (SessionConnector) getSession(), fileLocation);
        // "/$value" addresses the file's raw content under the file URL.
        String value = "/$value";
        return url + value;
	}

    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
	protected Boolean parseResponse(String response, Header[] responseHeaders) {
		return Boolean.TRUE;
	}

}
