/*
 * A LogoutInfo that also carries a connector GUID, which toString prints ahead of the base reason.
 */
package com.fenbeza.android.auth.logout;

public class ConnectorLogoutInfo extends LogoutInfo {
    private final String connectorGuid;

    public ConnectorLogoutInfo (LogoutReason reason, String connectorGuid) {
        super(reason);
        this.connectorGuid = connectorGuid;
    }

    public String getConnectorGuid () {
        return connectorGuid;
    }

    @Override
    public String toString () {
        return "ConnectorLogoutInfo{" +
            "connectorGuid_='" + connectorGuid + '\'' +
            "} " + super.toString();
    }
}
