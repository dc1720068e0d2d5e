/*
 * Fetches the owner, group and access mode of a path with an HTTP GET. The URL is the connector
 * URL joined with a namespace path, and an acl query parameter is added. The JSON reply is turned
 * into a RanACL, and a reply that cannot be read as expected surfaces as an HttpResponseException.
 */
package com.fenbeza.android.webapi.requests.files.ran;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetRanACLRequest extends HttpGetRequest<RanACL> implements AuthSessionEnabledRequest {

    private final String path;

    protected GetRanACLRequest(SessionConnector session, String path, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.path = path;
    }

    @Override
    protected String getUrl() {
        // Puts exactly one slash after namespace when the path lacks a leading one, so
        // "docs/a.txt" and "/docs/a.txt" both give "namespace/docs/a.txt". A null path throws
        // NullPointerException.
        String folderUrl = "namespace" + (path.startsWith("/") ? "" : "/") + path;
        return helper.joinPaths(((SessionConnector)getSession()).getConnectorUrl(), folderUrl);
    }

    @Override
    protected Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The parameter is sent with an empty value, so only its name matters.
        params.put("acl", "");
        return params;
    }

    @Override
    protected RanACL parseResponse(String responseString, Header[] responseHeaders) throws HttpResponseException {
        //parse json
        try {
            JSONObject jObject = new JSONObject(responseString);
            // optString gives an empty string when mode is absent, but a missing owner or group
            // object makes getJSONObject throw, which leads to the catch below.
            String accessMask = jObject.optString("mode");

            String owner = jObject.getJSONObject("owner").optString("name");
            String group = jObject.getJSONObject("group").optString("name");

            return new RanACL(owner, group, accessMask);
        } catch (JSONException e) {
            // Both malformed JSON and missing fields end here, with status code 0 instead of a
            // status taken from the response.
            throw new HttpResponseException(0, "Wrong server response during get ACLs!");
        }
    }
}
