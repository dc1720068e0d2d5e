package com.fenbeza.android.auth.sva

import java.io.Serializable
import java.util.Date

/**
 * Timestamps are epoch milliseconds. With the defaults, every check reports the token as invalid
 * or expired.
 */
data class StorageEndpointToken(
    val accessToken: String = "",
    val accessTokenValidTilUtc: Long = 0,
    val refreshToken: String = "",
    val refreshTokenValidTilUtc: Long = 0,
    val token: String = ""
) : Serializable {

    /**
     * Check for expired storage access token.
     * The expiry time is moved earlier by USING_TOKEN_GAP.
     */
    fun isAccessTokenExpired(): Boolean {
        // Example: with accessTokenValidTilUtc 10 000, the token counts as expired from just after
        // 8 000.
        return Date().after(Date(accessTokenValidTilUtc - USING_TOKEN_GAP))
    }

    fun isAccessTokenInvalid(): Boolean {
        return accessToken.isBlank()
    }

    fun isRefreshTokenExpired(): Boolean {
        return Date().after(Date(refreshTokenValidTilUtc - USING_TOKEN_GAP))
    }

    fun isRefreshTokenInvalid(): Boolean {
        return refreshToken.isBlank()
    }

    fun isTokenInvalid(): Boolean = token.isBlank()

    companion object {
        // timeshift for expired tokens at client side. Use it for more faster expired tokens.
        private const val USING_TOKEN_GAP = 2000
    }
}
