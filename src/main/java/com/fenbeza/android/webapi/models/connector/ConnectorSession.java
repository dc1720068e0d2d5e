/*
 * Extends the base session with a user name, a server URL and separate refresh and access tokens,
 * each of which can be cleared on its own. copyFrom updates an existing instance in place from
 * another ConnectorSession.
 */
package com.fenbeza.android.webapi.models.connector;

import com.fenbeza.android.webapi.models.SessionBase;

import java.util.Date;

public class ConnectorSession extends SessionBase {

    private String userName;
    private String serverUrl;
    private String refreshToken;
    private String accessToken;

    public ConnectorSession(String userName, String serverUrl, String token, int status, Date expiresAt, String refreshToken, String accessToken) {
        super(token, status, expiresAt);
        this.userName = userName;
        this.serverUrl = serverUrl;
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
    }

    @Override
    public void copyFrom(SessionBase objectToCopy) {
        // A null source is ignored, and every field stays as it was.
        if (objectToCopy == null) {
            return;
        }

        // Only another ConnectorSession may be the source; any other SessionBase subclass throws
        // before any field changes.
        if (!(objectToCopy instanceof ConnectorSession)) {
            throw new IllegalArgumentException("Connector Session must be updated by object of same type, but given: " + objectToCopy.getClass());
        }

        super.copyFrom(objectToCopy);
        ConnectorSession copy = (ConnectorSession) objectToCopy;
        // User name and server URL are always overwritten, even with null, just as the base token,
        // status and expiry are.
        userName = copy.userName;
        serverUrl = copy.serverUrl;
        // Tokens are copied only when present, so a source without a refresh or access token keeps
        // the ones already held here.
        if (copy.refreshToken != null) {
            refreshToken = copy.refreshToken;
        }

        if (copy.accessToken != null) {
            accessToken = copy.accessToken;
        }
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void clearRefreshToken() {
        this.refreshToken = null;
    }

    public void clearAccessToken() {
        this.accessToken = null;
    }
}
