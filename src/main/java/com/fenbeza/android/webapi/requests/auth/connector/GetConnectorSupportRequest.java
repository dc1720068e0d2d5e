/*
 * Retrieves a connector's support email and the issue types it accepts through a GET to
 * api/1.1/Support/ under the session URL, sent with no headers. parseResponse builds a
 * ConnectorSupportInfo, drops issue ids the client does not support and turns malformed JSON into
 * an HttpResponseException.
 */
package com.fenbeza.android.webapi.requests.auth.connector;

import android.text.TextUtils;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.connector.ConnectorSupportInfo;
import com.fenbeza.android.webapi.requests.HttpGetRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConnectorSupportRequest extends HttpGetRequest<ConnectorSupportInfo> {

    public GetConnectorSupportRequest(SessionConnector connector, ApiHelper apiHelper) {
        super(connector, RequestPriority.HIGH, apiHelper);
    }

    @Override
    protected Map<String, String> getHeaders() {
        // An empty map means no Authorization header, so the call does not depend on a token.
        return new HashMap<>();
    }

    @Override
    protected String getUrl() {
        SessionConnector session = (SessionConnector) getSession();
        // The path is joined onto the raw session URL instead of going through ApiUrls.
        return helper.joinPaths(session.getUrl(), "api/1.1/Support/");
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
    protected ConnectorSupportInfo parseResponse(String content, Header[] headers) throws HttpResponseException {
        // A null or empty body gives a null email and an empty issue set instead of an error.
        if (TextUtils.isEmpty(content)) {
            return new ConnectorSupportInfo(null, new TreeSet<ConnectorSupportInfo.SupportIssueType>());
        }
        try {
            final JSONObject json = new JSONObject(content);
            final String supportEmail = json.getString("Email");
            // Email and SupportIssues are both required; if either is missing, getString or
            // getJSONArray throws JSONException and the catch below reports it.
            final JSONArray issuesArray = json.getJSONArray("SupportIssues");
            // A TreeSet keeps one entry per issue type, so repeated ids collapse, and it keeps the
            // types in sorted order.
            final Set<ConnectorSupportInfo.SupportIssueType> issues = new TreeSet<>();

            for (int i = 0; i < issuesArray.length(); i++) {
                int issueId = issuesArray.getJSONObject(i).getInt("Id");
                // For example, ids 1 and 99 where only 1 is supported produce a set with one type
                // and a debug log line for 99.
                if (!ConnectorSupportInfo.SupportIssueType.isTypeSupported(issueId)) {
                    Logger.debug("GetConnectorSupportRequest", "Ignoring unsupported type: " + issueId);
                    continue;
                }
                issues.add(ConnectorSupportInfo.SupportIssueType.get(issueId));
            }

            return new ConnectorSupportInfo(supportEmail, issues);
        }
        catch (JSONException e) {
            // Any JSON failure reaches the caller as HttpResponseException with status code 0.
            throw new HttpResponseException(0, "Wrong OpenSession response!");
        }
    }
}
