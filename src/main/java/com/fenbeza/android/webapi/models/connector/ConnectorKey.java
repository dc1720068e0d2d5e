/*
 * Holds an immutable key string, which getKey returns unchanged.
 */
package com.fenbeza.android.webapi.models.connector;

public class ConnectorKey {
    private final String key;

    public ConnectorKey(String key, long expireDate) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
