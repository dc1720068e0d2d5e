/*
 * Sends a JSON POST that creates an access point on the session's server and returns the first
 * access point the server sends back. getUrl, getHeaders and getRequestEntity supply the parts of
 * the call, and parseResponse turns the reply into an AccessPoint through the helper. The request
 * keeps no state beyond the name it was built with. CreateSubFolderRequest reuses this class's
 * URL, headers and response parsing but replaces the body.
 */
package com.fenbeza.android.webapi.requests.files;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.AccessPoint;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccessPointRequest extends HttpPostRequest<AccessPoint> implements AuthSessionEnabledRequest {
    /**
     * Sent as the "Name" field of the body; CreateSubFolderRequest also fills it with the sub
     * folder name.
     */
    private final String accessPointName;

    public CreateAccessPointRequest(final Session session, final String accessPointName, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.accessPointName = accessPointName;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Starts from the session's own request headers, then sets JSON for both the body sent and
        // the reply expected.
        Map<String, String> headers = getBaseHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // For example, the session URL joined by helper.joinPaths with "syncpoint/syncpoints.svc/"
        // gives the endpoint, with no ids in the path.
        return helper.joinPaths(getSession().getUrl(), "syncpoint/syncpoints.svc/");
    }

    @Override
    protected HttpEntity getRequestEntity() {
        // The body is an array holding one object, shaped as [{"Name": name, "Owner":
        // {"EmailAddress": ...}}].
        JSONArray array = new JSONArray();
        JSONObject createSyncPointData = new JSONObject();
        try {
            createSyncPointData.put("Name", this.accessPointName);
            JSONObject ownerData = new JSONObject();
            // The owner's EmailAddress field is filled from the session's getServerName().
            ownerData.put("EmailAddress", getSession().getServerName());
            createSyncPointData.put("Owner", ownerData);
        } catch (JSONException e) {
            // Turns the checked JSONException into an unchecked exception, so callers of
            // getRequestEntity need no catch.
            throw new IllegalArgumentException("Parameters contain illegal data!");
        }
        array.put(createSyncPointData);
        return createStringEntity(array.toString());
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected AccessPoint parseResponse(final String response, Header[] headers) throws HttpResponseException {
        try {
            JSONArray jObjects = new JSONArray(response);
            // Only the first element is parsed and any others are ignored; an empty array yields
            // null, so callers must handle a null result.
            if (jObjects.length() > 0) {
                return helper.parseAccessPoint(jObjects.getJSONObject(0));
            } else {
                return null;
            }
        } catch (final JSONException e) {
            // Malformed JSON is reported as an HttpResponseException with status 0 and the
            // parser's message appended.
            throw new HttpResponseException(0, "Wrong format of server response: " + e.getMessage());
        }
    }
}
