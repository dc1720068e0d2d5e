/*
 * Fetches the metadata of a single SharePoint file and reduces it to the file's checkout state.
 * The constructor copies the site URL, virtual path and name from the given location. getUrl turns
 * these into a "namespace" path under the session URL, getHeaders marks the target as an object on
 * that site, and getParams asks for metadata. parseResponse scans the returned "attrs" array for
 * the checkout_status and file_level values and wraps them in an OnlineCheckoutState.
 */
package com.fenbeza.android.webapi.requests.files.ran.sharepoint;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.ran.sharepoint.OnlineCheckoutState;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSPFileAttributesRequest extends HttpGetRequest<OnlineCheckoutState> implements AuthSessionEnabledRequest {

    private final String siteUrl;
    private final String setNamePath;
    private final String name;

    public GetSPFileAttributesRequest(final Session session, SPFileFolderLocation location, final ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        siteUrl = location.getSiteUrl();
        setNamePath = location.getVirtualPath();
        name = location.getName();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getAuthHeaders();
        headers.put("Date", DateTimeUtils.getHttpDateNow());
        headers.put("Content-Type", "application/json");
        headers.put("Content-Length", "0");
        headers.put("x-isi-ifs-target-type", "object");
        headers.put("x-isi-ifs-site-url", siteUrl);

        return headers;
    }

    @Override
    protected String getUrl() {
        String connectorVirtualPath = VirtualPathHelper.getRelativePath(setNamePath,
                siteUrl.replaceAll("(?i)" + getSession().getUrl(), ""), VirtualPathHelper.PathType.ConnectorPath);
        String connectorPathToFile;
        // For the root site, where the site URL equals the session URL, a leading slash is
        // prefixed. For subsites the combined path is used as it is.
        if (siteUrl.equalsIgnoreCase(getSession().getUrl())) {
            connectorPathToFile = "/" + VirtualPathHelper.combinePath(connectorVirtualPath, name, VirtualPathHelper.PathType.ConnectorPath);
        } else {
            connectorPathToFile = VirtualPathHelper.combinePath(connectorVirtualPath, name, VirtualPathHelper.PathType.ConnectorPath);
        }

        // Drops one trailing slash before the "namespace" prefix is added, so "/docs/a/" becomes
        // "namespace/docs/a".
        connectorPathToFile = "namespace" +
                (connectorPathToFile.endsWith("/") ? connectorPathToFile.substring(0, connectorPathToFile.length() - 1) : connectorPathToFile);

        return helper.joinPaths(((SessionConnector)getSession()).getUrl(), connectorPathToFile);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The metadata flag is sent with an empty value.
        params.put("metadata", "");

        return params;
    }

    @Override
    protected OnlineCheckoutState parseResponse(String responseString, Header[] headers) throws HttpResponseException {
        try {
            // Both values stay null when the response has no matching attribute, and the nulls are
            // passed on to OnlineCheckoutState.
            String checkrinState = null;
            String filelevelState = null;
            //get all checkout state attributes
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray array = jsonObject.getJSONArray("attrs");
            for (int j = 0; j < array.length(); j++) {
                JSONObject attributeObject = array.getJSONObject(j);
                // optString returns an empty string for a missing key, so the equals checks below
                // cannot fail on null.
                String attributeName = attributeObject.optString("name");
                String attributeValue = attributeObject.optString("value");

                // When an attribute name appears more than once, the last value in the array wins.
                if (attributeName.equals("checkout_status")) {
                    checkrinState = attributeValue;
                } else if (attributeName.equals("file_level")) {
                    filelevelState = attributeValue;
                }
            }

            return new OnlineCheckoutState(checkrinState, filelevelState);
        } catch (JSONException e) {
            // Any JSON problem, such as a missing "attrs" array or malformed text, is reported as
            // an HttpResponseException with status 0.
            throw new HttpResponseException(0, "Wrong server response during get file attributes!");
        }

    }

    public Map<String, String> getAuthHeaders() {
        return getSession().getRequestHeaders();
    }

}
