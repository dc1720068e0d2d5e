package com.fenbeza.android.webapi.requests.files;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.AccessPoint;
import com.fenbeza.android.webapi.models.AccessPointList;
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpRequest request for retrieving access point list
 */
public class GetFenbezaAccessPointListRequest extends HttpGetRequest<AccessPointList> implements AuthSessionEnabledRequest {

    private final int syncpointId;
    private JSONException parseException;

    public GetFenbezaAccessPointListRequest(Session session, int syncpointId, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.syncpointId = syncpointId;
    }
    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getSessionHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        return helper.joinPaths(getSession().getUrl(),"syncpoint/syncpoints.svc/");
    }

    @Override
    protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("include", "children,scanresult");
        params.put("includeType", "1,2,3,4,5,6,8");
        return params;
    }

    public Map<String, String> getSessionHeaders() {
        return getSession().getRequestHeaders();
    }
    @Override
    protected AccessPointList parseResponse(String response, Header[] headers) throws HttpResponseException {
        long timestamp = 0;
        try {
            for (Header header : headers) {
                if (header.getName().equalsIgnoreCase("Date")) {
                    timestamp = DateTimeUtils.parseHttpDate(header.getValue());
                    break;
                }
            }
        } catch (ParseException e) {
            throw new HttpResponseException(0, "Wrong Date format in response.");
        }
        try {
            final List<AccessPoint> accessPointList = new ArrayList<>();
            final ArrayList<SharedSubfolder> sharedSubfolders = new ArrayList<>();

            final JSONArray accessPointsArray = new JSONArray(response);
            for (int i = 0; i < accessPointsArray.length(); i++) {
                JSONObject accessPointObj;
                AccessPoint accessPoint;
                // A malformed top-level entry is logged and skipped, and the loop goes on. The
                // continue also skips that entry's children.
                try {
                    accessPointObj = accessPointsArray.getJSONObject(i);
                    accessPoint = helper.parseAccessPoint(accessPointObj);
                    accessPointList.add(accessPoint);
                } catch (JSONException e) {
                    Logger.error(GetFenbezaAccessPointListRequest.class.getSimpleName(),
                            "JSON response from syncpoints.svc is malformed: " + e.getMessage());
                    parseException = e;
                    continue;
                }
                addChildAccessPoints(accessPointObj, accessPoint, sharedSubfolders);
            }
            // Partial failure is tolerated. The error is thrown only when no top-level entry
            // parsed. For example, 3 entries with 1 malformed returns 2 entries and logs a
            // warning.
            if (parseException != null) {
                Logger.warningException(GetFenbezaAccessPointListRequest.class.getSimpleName(), "", parseException);
                if (accessPointList.isEmpty()) {
                    throw parseException;
                }
            }
            return new AccessPointList(accessPointList, sharedSubfolders, timestamp);
        } catch (JSONException e) {
            throw new HttpResponseException(0, "Wrong format of server response: " + e.getMessage());
        }
    }

    /**
     * Flattens every descendant into subfolderList. getJSONArray is outside the inner try, so a
     * Children value that is not an array fails the whole response.
     */
    private void addChildAccessPoints(JSONObject parentAccessPointObj, AccessPoint parentAccessPoint, List<SharedSubfolder> subfolderList) throws JSONException {
        if (parentAccessPointObj.has("Children")) {
            final JSONArray childrenAccessPointsArray = parentAccessPointObj.getJSONArray("Children");
            for (int i = 0; i < childrenAccessPointsArray.length(); i++) {
                try {
                    JSONObject childAccessPointObj = childrenAccessPointsArray.getJSONObject(i);
                    FenbezaAccessPoint childAccessPoint = (FenbezaAccessPoint) helper.parseAccessPoint(childAccessPointObj);
                    String pathToRoot = childAccessPointObj.getString("PathToRoot");
                    subfolderList.add(new SharedSubfolder(syncpointId, pathToRoot, parentAccessPoint.getAccessPointId(), childAccessPoint));
                    // Recurses with the same parentAccessPoint, so grandchildren are recorded
                    // against the top-level access point id, not their direct parent.
                    addChildAccessPoints(childAccessPointObj, parentAccessPoint, subfolderList);
                } catch (JSONException e) {
                    Logger.error(GetFenbezaAccessPointListRequest.class.getSimpleName(),
                            "JSON response from syncpoints.svc is malformed: " + e.getMessage());
                    parseException = e;
                }
            }
        }
    }
}
