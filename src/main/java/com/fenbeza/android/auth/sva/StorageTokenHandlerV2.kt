/*
 * Handles "v2" storage tokens, which carry a single token string and no expiry data.
 * Reauthentication and requestAuth both encrypt that string with the endpoint's license and write
 * the result to the endpoint's file system and the access point database. The header builder then
 * sends it under Fenbeza-Storage-Authorization.
 */
package com.fenbeza.android.auth.sva

import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import cz.msebera.android.httpclient.client.HttpResponseException

// Does not contain any expiration data
class StorageTokenHandlerV2(
    private val endpointManager: EndpointManager,
    private val accessPointsDatabase: AccessPointManager
) : SvaAuthHandler {

    override fun startReAuth(
        storageToken: NetworkStorageTokenTTL,
        endpointId: Int,
        storageVaultEndpointId: String
    ) {
        requestAuth(storageToken.token, endpointId, storageVaultEndpointId)
    }

    override fun buildAuthHeaders(encStorageEndpointToken: StorageEndpointToken): Map<String, String> {
        return mapOf("Fenbeza-Storage-Authorization" to encStorageEndpointToken.token)
    }

    override fun requestAuth(storageToken: String, endpointId: Int, storageVaultEndpointId: String) {
        val currentEndpoint = endpointManager.getEndpoint(endpointId)

        val singleUseToken = StorageEndpointToken(
            token = currentEndpoint
                .license
                .encrypt(storageToken)!!
        )

        currentEndpoint
            .fileSystem
            .updateStorageEndpointToken(storageVaultEndpointId, singleUseToken)

        accessPointsDatabase.updateStorageToken(endpointId, storageVaultEndpointId, singleUseToken)
    }

    override fun saveToken(endpointId: Int, storageEndpointId: String, storageEndpointToken: StorageEndpointToken) {
        // This version has no refresh step, so a blank token only raises a 401 and nothing is
        // stored.
        if (storageEndpointToken.isTokenInvalid()) {
            throw HttpResponseException(401, "Invalid Storage Refresh Token")
        }
    }

    override fun needsReAuth(token: StorageEndpointToken?): Boolean {
        // True when the token object is null or its token string is blank.
        return token?.token?.isBlank() != false
    }

    override fun getSessionKey(): String {
        return "v2"
    }

}
