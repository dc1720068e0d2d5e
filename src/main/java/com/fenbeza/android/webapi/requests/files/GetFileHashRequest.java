/*
 * GETs one file's metadata with its hash included and reduces the JSON reply to a FileHashInfo
 * holding the hash and the stored flag. Headers are the session's plus a JSON Accept header. The
 * query is written directly into the URL string.
 */
package com.fenbeza.android.webapi.requests.files;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves the hash and stored state of a file by the given ids.
 */
public class GetFileHashRequest extends HttpGetRequest<GetFileHashRequest.FileHashInfo> implements AuthSessionEnabledRequest {
    private final long syncPointId;
    private final long fileId;

    public GetFileHashRequest(final Session session, final long syncPointId, final long fileId, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.syncPointId = syncPointId;
        this.fileId = fileId;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Example: syncPointId 5 and fileId 9 give "sync/file.svc/5/file/9?include=hash";
        // Locale.US keeps the numbers in ASCII digits.
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.US, "sync/file.svc/%d/file/%d?include=hash", syncPointId, fileId));
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected FileHashInfo parseResponse(String response, Header[] headers) throws HttpResponseException {
        try {
            JSONObject json = new JSONObject(response);
            // All four keys are required: a missing key throws JSONException, which the catch
            // turns into an HttpResponseException.
            String filename = json.getString("Filename");
            String length = json.getString("Length");
            String hash = json.getString("Hash");
            // getBoolean throws if "Stored" is absent or holds a value org.json cannot read as a
            // boolean.
            boolean stored = json.getBoolean("Stored");

            return new FileHashInfo(filename, length, hash, stored);
        } catch (JSONException e) {
            // Reported with status 0, and the parser message is appended directly after the "!"
            // with no space.
            throw new HttpResponseException(0, "Wrong format of server response!" + e.getMessage());
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // Returns null instead of a map, because the only query part is already in getUrl.
        return null;
    }

    /**
     * Only hash and stored are kept; the filename and length passed to the constructor are not
     * stored.
     */
    public static class FileHashInfo {
        public final String hash;
        public final boolean stored;

        public FileHashInfo(String filename, String length, String hash, boolean stored) {
            this.hash = hash;
            this.stored = stored;

        }
    }
}
