/*
 * Posts a check-in for a connector file, optionally with a comment. The target is the ApiUrls file
 * URL for the session's connector and the file location, with /CheckIn appended. The body is a
 * JSON object holding the comment, or no entity at all when the comment is null. Headers start
 * from getTokenHeaders and then get JSON content headers and an Authorization value from
 * withTokenPrefix, which replaces the one getTokenHeaders put. The result is true once parsing is
 * reached.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInConnectorFileRequest extends
        HttpPostRequest<Boolean> implements AuthSessionEnabledRequest {

    private final SPFileFolderLocation fileLocation;
    private final String comments;
    private final EndpointInfo connector;

    public CheckInConnectorFileRequest(SessionConnector session,
                                       SPFileFolderLocation fileLocation, String comments,
                                       ApiHelper apiHelper) {
        super(session, RequestPriority.NORMAL, apiHelper);
        this.fileLocation = fileLocation;
        this.comments = comments;
        // The connector is captured once from the session at construction and reused whenever the
        // URL is built.
        this.connector = session.getConnector();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getTokenHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("Authorization", withTokenPrefix(getSession().getDecryptedToken()));
        return headers;
    }

    @Override
    protected String getUrl() {
        // The cast relies on the constructor having received a SessionConnector.
        SessionConnector session = (SessionConnector) getSession();
        String url = ApiUrls.getFileUrl(connector, session, fileLocation);
        String checkInPath = "/CheckIn";
        return url + checkInPath;
    }

    @Override
    protected HttpEntity getRequestEntity() {
        HttpEntity entity = null;

        // A null comment sends the POST without a body rather than with an empty JSON object.
        if (comments == null)  {
            entity = null;
        } else {
            JSONObject comment = new JSONObject();
            try {
                comment.put("Comments", comments);
                entity = createStringEntity(comment.toString());
            } catch (JSONException e) {
                throw new IllegalArgumentException("Something goes wrong with creating CheckInConnectorFileRequest request!");
            }
        }
        return entity;
    }

    public Map<String, String> getTokenHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // Public so it can be called directly; each call returns a fresh map holding only the
        // Token-prefixed Authorization header.
        headers.put("Authorization", "Token " +
                getSession().getDecryptedToken());
        return headers;
    }

    @Override
    protected Boolean parseResponse(String response,
                                    Header[] responseHeaders) {
        return true;
    }
}
