/*
 * Fetches the version history of one file, asking the server to include scan results, and builds
 * one FileVersion per element of the returned JSON array. Each element supplies the ids, name,
 * action code, length, relative age and an optional user object. It also supplies the DLP entry
 * picked out of its DasScanResults array. Construction is done by a FileVersionFactory taken from
 * the Dagger legacy component when the request is created.
 */
package com.fenbeza.android.webapi.requests.files;

import com.google.gson.Gson;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.DasType;
import com.fenbeza.android.webapi.models.syncp.FileVersion;
import com.fenbeza.android.webapi.models.syncp.FileVersionFactory;
import com.fenbeza.android.webapi.models.syncp.UserInfo;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the version history of a single file.
 */
public class GetFileVersionListRequest extends HttpGetRequest<List<FileVersion>> implements AuthSessionEnabledRequest {
    private final long syncPointId;
    private final long fileId;

    /**
     * Resolved once in the constructor and reused for every entry parsed.
     */
    private final FileVersionFactory fileVersionFactory;

    public GetFileVersionListRequest(final Session session, final long syncPointId, final long fileId, final ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.syncPointId = syncPointId;
        this.fileId = fileId;

        // The legacy Dagger component must already be available when this constructor runs,
        // because the factory is fetched here.
        fileVersionFactory = DaggerInitializer.getLegacyComponent().getFileVersionFactory();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Example: syncPointId 5 and fileId 9 give "sync/versions.svc/5/file/9/versions" joined to
        // the session URL.
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "%s%d/file/%d/versions", "sync/versions.svc/", syncPointId, fileId));
    }

    @Override
    protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        // Requests the scan results, so that entries can carry the DasScanResults array that
        // findDlpScanResult reads.
        params.put("include", "scanresult");

        return params;
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected List<FileVersion> parseResponse(final String response, Header[] headers) throws HttpResponseException {
        try {
            final JSONArray jObjects = new JSONArray(response);
            final List<FileVersion> fileVersions = new ArrayList<FileVersion>();
            // Keeps the server's order; an empty array gives an empty list, never null.
            for (int i = 0; i < jObjects.length(); i++) {
                JSONObject jObj = jObjects.getJSONObject(i);

                // These six keys are required in every element; any missing one throws
                // JSONException and fails the whole list, not just that entry.
                long owningSyncPointId = jObj.getLong("SyncpointId");
                long versionId = jObj.getLong("Id");
                String filename = jObj.getString("DataSourceName");
                // Maps the server's integer action code through FileVersion.Action.get.
                FileVersion.Action action = FileVersion.Action.get(jObj.getInt("Action"));
                long length = jObj.getLong("Length");
                String relativeDateStr = jObj.getString("RevisionAge");

                UserInfo userInfo;

                // optJSONObject yields null when "User" is absent or is not an object, which
                // selects the else branch.
                JSONObject userObj = jObj.optJSONObject("User");
                if (userObj != null) {
                    // Each missing user field becomes null instead of throwing; the last two
                    // UserInfo arguments are always "" in this branch.
                    String id = userObj.optString("Id", null);
                    String firstName = userObj.optString("FirstName", null);
                    String lastName = userObj.optString("LastName", null);
                    String email = userObj.optString("EmailAddress", null);

                    // Server provides name and email, pass those
                    userInfo = new UserInfo(id, firstName, lastName, email, "", "");
                } else {
                    // Without a user object, the four text fields are "" and the last two
                    // arguments are null, the reverse of the branch above.
                    userInfo = new UserInfo("", "", "", "", null, null);
                }

                DasScanResult scanResult = findDlpScanResult(jObj);
                fileVersions.add(fileVersionFactory.createFileVersion(owningSyncPointId, versionId, userInfo, filename, action, length, relativeDateStr, scanResult ));
            }

            return fileVersions;
        } catch (JSONException e) {
            // Unlike GetFileHashRequest, the parser's message is not appended, so only status 0
            // and this text reach the caller.
            throw new HttpResponseException(0, "Wrong format of server response!");
        }
    }

    /**
     * Returns the first scan result whose type is DasType.Dlp, or null when "DasScanResults" is
     * absent or holds no Dlp entry. The array is converted to a string and read back by Gson as
     * DasScanResult[].
     */
    private DasScanResult findDlpScanResult(JSONObject jObj) throws JSONException {
        if (jObj.has("DasScanResults")) {
            JSONArray array = jObj.getJSONArray("DasScanResults");
            for (DasScanResult dasScanResult : new Gson().fromJson(array.toString(), DasScanResult[].class)) {
                if (dasScanResult.getDasTypeId() == DasType.Dlp) {
                    return dasScanResult;
                }
            }
        }

        return null;
    }
}
