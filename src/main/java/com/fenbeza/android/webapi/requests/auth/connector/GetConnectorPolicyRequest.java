/*
 * Fetches the Policy/ resource from a connector and turns the reply into a list holding a single
 * AccessPointInfo that describes the connector itself. The shared policy-request flow lives in
 * GetPolicyRequest. This subclass supplies the URL, an Authorization header built from the
 * encrypted refresh token, and the parseConnectors hook that reads the connector's bookmarks as
 * aliases.
 */
package com.fenbeza.android.webapi.requests.auth.connector;

import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.ManagementType;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.syncp.AccessPointInfo;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.auth.GetPolicyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConnectorPolicyRequest extends GetPolicyRequest implements AuthSessionEnabledRequest {
    private final EndpointInfo accessPoint;
    private final String policyUrl;

    public GetConnectorPolicyRequest(Session connector, ApiHelper apiHelper) {
        super(connector, apiHelper);
        // The constructor accepts any Session, but this cast throws ClassCastException unless it
        // is a SessionConnector.
        accessPoint = ((SessionConnector) getSession()).getConnector();
        // The URL is fixed here and passes null instead of the session URL to ApiUrls, so it
        // depends only on the connector.
        this.policyUrl = helper.joinPaths(ApiUrls.getApiUrl(accessPoint, null), "Policy/");
    }

    @Override
    protected List<AccessPointInfo> parseConnectors(JSONObject json) throws JSONException {
        List<AccessPointInfo> connectors = new ArrayList<>();
        // With no session the result is an empty list rather than an error.
        if (getSession() == null) {
            return connectors;
        }
        AccessPointType pointType = accessPoint.getAccessPointType();
        String pointName = accessPoint.getName();
        String displayName = accessPoint.getDisplayName();
        // The connector's own URL serves as the access point id.
        String accessPointId = accessPoint.getUrl();
        List<AccessPointInfo.Alias> aliases = new ArrayList<>();
        // Bookmarks are optional and give an empty alias list when absent; each entry must have
        // Id, Name and Path, or getString throws JSONException.
        if (json.has("Bookmarks")) {
            JSONArray jsonAliases = json.getJSONArray("Bookmarks");
            for (int i = 0; i < jsonAliases.length(); i++) {
                JSONObject jsonAlias = jsonAliases.getJSONObject(i);
                String aliasId = jsonAlias.getString("Id");
                String aliasName = jsonAlias.getString("Name");
                String aliasPath = jsonAlias.getString("Path");
                // Every alias is typed NETWORK_SHARE, whatever the connector's own access point
                // type.
                aliases.add(new AccessPointInfo.Alias(aliasId, aliasName, aliasPath, AccessPointType.NETWORK_SHARE));
            }
        }
        // For example, two bookmarks yield one AccessPointInfo carrying two aliases, not two
        // entries.
        connectors.add(new AccessPointInfo(pointType,
                                           ManagementType.MANAGED_BY_CONNECTOR,
                                           pointName,
                                           displayName,
                                           accessPointId,
                                           aliases));
        return connectors;
    }

    @Override
    protected Map<String, String> getHeaders() {
        SessionConnector session = (SessionConnector) getSession();
        Map<String, String> headers = new HashMap<>();
        // Only Authorization is set here, with no content-type headers, unlike the other connector
        // requests.
        headers.put("Authorization", withTokenPrefix(session.getEncryptedRefreshToken()));
        return headers;
    }

    @Override
    protected String getUrl() {
        return policyUrl;
    }
}
