package com.fenbeza.android.webapi.requests.auth.connector;

import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException;
import com.fenbeza.android.webapi.models.connector.ConnectorSession;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.UserInfo;
import com.fenbeza.android.webapi.requests.HttpPostRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSessionRequest extends HttpPostRequest<ConnectorSession> {
    private final String deviceUuid;

    private final UserInfo.AccountType accountType;
    private final String sessionUrl;
    private final EndpointInfo accessPoint;
    private final Policy.NetworkShareConnectorPolicy networkSharePolicy;
    private final Policy.SharePointConnectorPolicy sharePointPolicy;

    public OpenSessionRequest(Session session,
                              String deviceUuid,
                              UserInfo.AccountType accountType,
                              Policy.SharePointConnectorPolicy sharepointPolicy,
                              Policy.NetworkShareConnectorPolicy networkSharePolicy,
                              ApiHelper apiHelper) {
        super(session, RequestPriority.HIGH, apiHelper);
        // The session passed in must be a SessionConnector, or this cast throws
        // ClassCastException.
        accessPoint = ((SessionConnector) getSession()).getConnector();
        this.deviceUuid = deviceUuid;
        this.accountType = accountType;
        // For example, a non-enterprise account that passes any SharePoint or network share policy
        // still sends Unknown and Enabled.
        this.sharePointPolicy =
                this.accountType == UserInfo.AccountType.ENTERPRISE_EDITION ? sharepointPolicy
                        : Policy.SharePointConnectorPolicy.Unknown;
        this.networkSharePolicy =
                this.accountType == UserInfo.AccountType.ENTERPRISE_EDITION ? networkSharePolicy
                        : Policy.NetworkShareConnectorPolicy.Enabled;
        String displayName = accessPoint.getDisplayName();
        // When the access point has no display name, ApiUrls gets null instead of the session URL;
        // getHeaders makes the same display-name test to choose its header layout.
        this.sessionUrl = helper.joinPaths(ApiUrls.getApiUrl(accessPoint,
                                                             displayName == null ? null : session.getUrl()),
                                           "Session/");
    }

    @Override
    @SneakyThrows
    protected void throwHttpError(HttpResponse response) {
        String content = null;
        try {
            // The body is read only for error details; if reading fails, content stays null and
            // parseErrorInfo receives null.
            content = readResponseBody(response);
        }
        catch (IOException e) {
            /*ignore not available*/
        }
        throw new ConnectorHttpResponseException(response.getStatusLine().getStatusCode(),
                                                 response.getStatusLine().getReasonPhrase(),
                                                 ApiUrls.parseErrorInfo(content));
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        SessionConnector session = (SessionConnector) getSession();

        // A named access point that is not of DEFAULT type gets two headers: Authorization carries
        // the refresh token, and a separate access-point header carries credentials picked in this
        // order: the session token when the auth info has a refresh token, then basic auth from
        // user name and auth data, then the encrypted access token when the access point has an
        // account name. If none of these applies, only Authorization is sent.
        if (accessPoint.getDisplayName() != null && session.getAccessPointType() != AccessPointType.DEFAULT) {
            headers.put("Authorization", withTokenPrefix(session.getEncryptedRefreshToken()));
            // The auth info must be a ConnectorSession or null, or this cast throws
            // ClassCastException.
            ConnectorSession token = (ConnectorSession) session.getAuthInfo();
            if (token != null && token.getRefreshToken() != null) {
                headers.put("Fenbeza-AccessPoint-Authorization", withSecurePrefix(session.getEncryptedSessionToken()));
            }
            else if (session.getUserName() != null && session.getAuthData() != null) {
                headers.put("Fenbeza-AccessPoint-Authorization",
                            basicAuthHeader(session.getUserName(), session.getAuthData()));
            }
            else if (accessPoint.getAccountName() != null) {
                headers.put("Fenbeza-AccessPoint-Authorization",
                            withSecurePrefix(session.getEncryptedAccessToken()));
            }
        }
        else {
            // Otherwise the credential goes in Authorization itself, and the account name now
            // takes precedence over basic auth, the reverse of the branch above; with neither, no
            // Authorization header is sent.
            if (accessPoint.getAccountName() != null) {
                headers.put("Authorization", withSecurePrefix(session.getEncryptedAccessToken()));
            }
            else if (session.getUserName() != null && session.getAuthData() != null) {
                headers.put("Authorization", basicAuthHeader(session.getUserName(), session.getAuthData()));
            }

        }
        // The JSON content headers are added whichever branch ran.
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        return sessionUrl;
    }

    @Override
    protected HttpEntity getRequestEntity() {
        JSONObject json = new JSONObject();
        try {

            json.put("DeviceUUId", deviceUuid);
            // A null account type throws NullPointerException here, and so does a null policy
            // passed in for an enterprise account on the lines below.
            json.put("AccountType", accountType.getServerValue());
            json.put("NetworkShareConnectorPolicy", networkSharePolicy.getId());
            json.put("SharePointConnectorPolicy", sharePointPolicy.getId());
            return createStringEntity(json.toString());
        }
        catch (JSONException e) {
            // The checked JSONException is rethrown as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(
                    "Something goes wrong with creating OpenSession request!");
        }
    }

    @Override
    protected ConnectorSession parseResponse(String content, Header[] headers) throws HttpResponseException {
        try {
            JSONObject json = new JSONObject(content);
            // UserName, SecureToken, SessionToken and SessionId are required, while Email may be
            // absent and then becomes null.
            String userName = json.getString("UserName");
            String email = json.has("Email") ? json.getString("Email") : null;
            String secureToken = json.getString("SecureToken");
            String sessionToken = json.getString("SessionToken");
            String sessionId = json.getString("SessionId");
            // The text "null" in any letter case is treated as no secure token.
            if (secureToken != null && secureToken.equalsIgnoreCase("null")) {
                secureToken = null;
            }

            // fixed session lifetime
            int expiresIn = 9400;

            return new ConnectorSession(userName, email,
                                        getSession().getObfuscator().encrypt(sessionToken),
                                        expiresIn,
                                        new Date(),
                                        getSession().getObfuscator().encrypt(secureToken),
                                        sessionId);

        }
        catch (JSONException e) {
            // A malformed body reaches the caller as HttpResponseException with status code 0.
            throw new HttpResponseException(0, "Wrong OpenSession response!");
        }
    }
}
