/*
 * Handles storage tokens that pair an access token with a refresh token, each with its own expiry.
 * requestAuth decodes a Base64 JSON payload into NetworkStorageTokenTTL. startReAuth turns its
 * durations into absolute expiry times, passes both token strings through the license's encrypt
 * method, and writes the result to the endpoint's file system and the access point database.
 * saveToken later renews a blank or expired access token from the refresh token, and only the
 * access token goes into the request header.
 */
package com.fenbeza.android.auth.sva

import com.google.gson.GsonBuilder
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.utils.Clock
import cz.msebera.android.httpclient.client.HttpResponseException

open class StorageTokenHandlerV3(
    private val endpointManager: EndpointManager,
    private val accessPointsDatabase: AccessPointManager,
    private val clock: Clock
) : SvaAuthHandler {

    override fun startReAuth(
        storageToken: NetworkStorageTokenTTL,
        endpointId: Int, storageVaultEndpointId: String
    ) {
        val currentEndpoint = endpointManager.getEndpoint(endpointId)

        val decodedAccessToken = currentEndpoint
            .license
            .encrypt(storageToken.accessToken)!!

        // Durations are seconds, so an accessDuration of 3600 at a clock value of 1,000,000 gives
        // 1,000,000 + 3,600,000 = 4,600,000 ms.
        val accessTokenTTL: Long = clock.currentTimeMillis + 1000L * storageToken.accessDuration

        val decryptedRefreshToken = currentEndpoint
            .license
            .encrypt(storageToken.refreshToken)!!

        val refreshTokenTTl: Long = clock.currentTimeMillis + 1000L * storageToken.refreshDuration
        val accessToken = StorageEndpointToken(
            accessToken = decodedAccessToken,
            accessTokenValidTilUtc = accessTokenTTL,
            refreshToken = decryptedRefreshToken,
            refreshTokenValidTilUtc = refreshTokenTTl
        )

        currentEndpoint.fileSystem
            .updateStorageEndpointToken(storageVaultEndpointId, accessToken)

        accessPointsDatabase.updateStorageToken(endpointId, storageVaultEndpointId, accessToken)
    }

    open override fun requestAuth(storageToken: String, endpointId: Int, storageVaultEndpointId: String) {
        // The payload is Base64 text whose decoded UTF-8 bytes are JSON; the custom deserializer
        // handles durations that arrive as strings.
        val base64Decoded: String = org.apache.commons.codec.binary.StringUtils.newStringUtf8(
            org.apache.commons.codec.binary.Base64.decodeBase64(storageToken.toByteArray())
        )
        val gson = GsonBuilder()
            .registerTypeAdapter(NetworkStorageTokenTTL::class.java, StorageTokenTtlDeserializer())
            .create()
        val minInfo = gson.fromJson(base64Decoded, NetworkStorageTokenTTL::class.java)
        startReAuth(minInfo, endpointId, storageVaultEndpointId)
    }

    override fun buildAuthHeaders(encStorageEndpointToken: StorageEndpointToken): Map<String, String> {
        return mapOf("Fenbeza-Storage-Access-Token" to encStorageEndpointToken.accessToken)
    }

    override fun saveToken(endpointId: Int, storageEndpointId: String, storageEndpointToken: StorageEndpointToken) {
        // Nothing happens while the access token is present and more than two seconds from expiry.
        if (storageEndpointToken.isAccessTokenInvalid() || storageEndpointToken.isAccessTokenExpired()) {
            if (storageEndpointToken.isRefreshTokenInvalid()) {
                throw HttpResponseException(401, "Invalid Storage Refresh Token")
            }
            if (storageEndpointToken.isRefreshTokenExpired()) {
                throw HttpResponseException(401, "Expired Storage Refresh Token")
            }

            // Renewal calls the session's getUserMeta with the first path of the storage endpoint
            // and the refresh token, stores the new access token and expiry on a copy, and
            // invalidates the database cache; when no path list exists, nothing is renewed.
            val endpoint = endpointManager.getEndpoint(endpointId)
            val session = endpoint.session
            val fileSystem = endpoint.fileSystem
            val allEndpoints = fileSystem.getEndpointPaths(storageEndpointId)
            if (allEndpoints != null) {
                val firstEndpointId = allEndpoints[0]
                val token = session.getUserMeta(firstEndpointId, storageEndpointToken.refreshToken)

                fileSystem.updateStorageEndpointToken(
                    storageEndpointId,
                    storageEndpointToken.copy(
                        accessToken = token.token,
                        accessTokenValidTilUtc = token.validTillUtc
                    )
                )
                accessPointsDatabase.invalidateCache()
            }
        }
    }

    override fun needsReAuth(token: StorageEndpointToken?): Boolean {
        // True when the token is null or its refresh token is blank, since the access token alone
        // can be renewed.
        return token?.refreshToken?.isBlank() != false
    }

    override fun getSessionKey(): String {
        return "v3"
    }

}
