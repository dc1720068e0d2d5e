/*
 * Sends a high-priority POST to the compute server that authorizes a shared link for one
 * syncpoint. The link token and optional password go as JSON, and no response body is expected.
 * Headers combine the cached access-point token with the syncpoint's tokens, both looked up in the
 * same cache by session and syncpoint id. A refresh-token failure makes the request eligible for
 * retry.
 */
package com.fenbeza.android.webapi.requests.shareablelinks

import com.google.gson.Gson
import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.auth.sva.SvaReAuthType
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import com.fenbeza.android.webapi.requests.StorageTokenEnabledRequest

import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity
import cz.msebera.android.httpclient.client.HttpResponseException

class AuthorizeSharedLinkRequest(
        session: Session,
        private val authSharedLinkEntity: AuthSharedLinkEntity,
        private val computeServer: String,
        private val syncpointId: Long,
        apiRequestHelper: ApiHelper,
        private val storageEndpointAuthProvider: AccessPointTokenCache
) : HttpPostRequest<Void>(session, HttpRequest.RequestPriority.HIGH, apiRequestHelper), AuthSessionEnabledRequest,
        StorageTokenEnabledRequest {
    override fun getHeaders(): MutableMap<String, String> {
        // authHeaders builds a new map on every read, so adding to it leaves the cache untouched.
        // Syncpoint tokens are merged last and win on any shared key, Authorization included.
        val headers = authHeaders
        headers["Content-Type"] = "application/json"

        headers.putAll(storageEndpointAuthProvider.getSyncpointTokens(
                session,
                syncpointId))
        return headers
    }

    override fun getSyncpointId(): Long = syncpointId

    override fun getReAuthType() = SvaReAuthType.AUTH_SHARED_LINK

    /**
     * For link token "abc" the path is "link/abc/authorize", joined onto computeServer.
     */
    override fun getUrl(): String = helper.joinPaths(
                computeServer,
                String.format(AUTHORIZE_LINK_PATH,
                        authSharedLinkEntity.getLinkToken())
                )

    override fun getRequestEntity(): HttpEntity {
            val body = Gson().toJson(authSharedLinkEntity)
            return createStringEntity(body)
        }

    /**
     * The !! throws NullPointerException when the cache returns no access-point token for this
     * session and syncpoint.
     */
    val authHeaders: MutableMap<String, String>
        get() = mutableMapOf("Authorization" to storageEndpointAuthProvider
                .getAccessPointToken(session, syncpointId)!!)

    override fun shouldRetry(e: HttpResponseException) = helper.isRefreshTokenFailure(e)

    override fun parseResponse(response: String, headers: Array<Header>): Void? = null

    companion object {
        private const val AUTHORIZE_LINK_PATH = "link/%s/authorize"
    }
}
