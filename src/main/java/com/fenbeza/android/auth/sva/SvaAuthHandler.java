/*
 * Declares the operations for storage authentication: requesting auth or re-auth for an endpoint
 * and access point, checking a token, building request headers from a token, and saving a token.
 */
package com.fenbeza.android.auth.sva;

import java.util.Map;

public interface SvaAuthHandler {
    void requestAuth(String endpointId, int accessPointId, String rootDisplay);

    void startReAuth(NetworkStorageTokenTTL reAuthRequest, int endpointId, String accessPointId);

    boolean needsReAuth(StorageEndpointToken vfsFenbezaAccessPoint);

    Map<String, String> buildAuthHeaders(StorageEndpointToken storageEndpointToken);

    String getSessionKey();

    void saveToken(int endpointId, String vfsFenbezaAccessPoint, StorageEndpointToken encStd);
}
