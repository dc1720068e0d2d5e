/*
 * Builds a high-priority POST that asks a compute server to authorize a list of participants, by
 * email, on a shared syncpoint. It authenticates with the cached access point token and also sends
 * every syncpoint token that the cache returns for the session. It implements
 * StorageTokenEnabledRequest by exposing the syncpoint id, and it marks itself for SHARE_SYNCPOINT
 * re-authentication. It retries only on refresh-token failures, and it discards the response body.
 */
package com.fenbeza.android.webapi.requests.files

import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.auth.sva.SvaReAuthType
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.Participant
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import com.fenbeza.android.webapi.requests.StorageTokenEnabledRequest

import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity
import cz.msebera.android.httpclient.client.HttpResponseException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AuthorizeSharedSyncpointRequest(session: Session,
                                      private val computeServer: String,
                                      private val _syncpointId: Long,
                                      private val participants: List<Participant>,
                                      apiRequestHelper: ApiHelper,
                                      private val storageEndpointAuthProvider: AccessPointTokenCache)
    : HttpPostRequest<Void>(session, HttpRequest.RequestPriority.HIGH, apiRequestHelper), AuthSessionEnabledRequest, StorageTokenEnabledRequest {
    /**
     * Syncpoint tokens are added last, so any key they share with Authorization or Content-Type
     * replaces the earlier value.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = authHeaders
        headers["Content-Type"] = "application/json"
        headers.putAll(storageEndpointAuthProvider.getSyncpointTokens(session, syncpointId))
        return headers
    }

    override fun getUrl(): String {
        return helper.joinPaths(computeServer, "users/authorize")
    }

    override fun getRequestEntity(): HttpEntity {
        // Body shape: {"users":[{"email":...},...],"syncpoint_id":id}. An empty participant list
        // still sends an empty users array.
        val jsonObject = JSONObject()

        try {
            val participantsArray = JSONArray()

            for (user in participants) {
                val participant = JSONObject().put("email", user.email)
                participantsArray.put(participant)
            }

            jsonObject.put("users", participantsArray)
            // syncpointId here reads the getSyncpointId override below, which returns
            // _syncpointId.
            jsonObject.put("syncpoint_id", syncpointId)
        } catch (e: JSONException) {
            // JSONException becomes IllegalArgumentException, so a failure while building the body
            // surfaces as an unchecked error from getRequestEntity.
            throw IllegalArgumentException("Something goes wrong with AuthorizeSharedSyncpointRequest!")
        }

        return createStringEntity(jsonObject.toString())
    }

    val authHeaders: MutableMap<String, String>
        get() = mutableMapOf<String, String>("Authorization" to
                storageEndpointAuthProvider.getAccessPointToken(
                    session, syncpointId)!!)

    override fun getReAuthType(): SvaReAuthType {
        return SvaReAuthType.SHARE_SYNCPOINT
    }

    /**
     * Retries only when the helper classes the HTTP failure as a refresh token failure.
     */
    override fun shouldRetry(e: HttpResponseException): Boolean {
        return helper.isRefreshTokenFailure(e)
    }

    /**
     * The response body is ignored and the result is always null, matching the Void type
     * parameter.
     */
    override fun parseResponse(response: String, headers: Array<Header>): Void? {
        return null
    }

    override fun getSyncpointId(): Long = _syncpointId
}
