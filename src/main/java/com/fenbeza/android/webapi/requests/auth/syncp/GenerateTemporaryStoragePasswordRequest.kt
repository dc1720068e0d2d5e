/*
 * Asks a compute server, with a high-priority POST to user/temp_password, to generate a temporary
 * storage password, and returns the reply parsed by Gson as UserEmail. The request has no body,
 * and its only header is Authorization. That header holds the access-point token that
 * AccessPointTokenCache returns for this session and user id. The header map is rebuilt on every
 * read of authHeaders, so each call to getHeaders asks the cache again.
 */
package com.fenbeza.android.webapi.requests.auth.syncp

import com.google.gson.Gson
import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.UserEmail
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import cz.msebera.android.httpclient.Header

class GenerateTemporaryStoragePasswordRequest(session: Session,
                                              private val userId: Long,
                                              private val computeServer: String,
                                              apiRequestHelper: ApiHelper,
                                              private val authProvider: AccessPointTokenCache) : HttpPostRequest<UserEmail>(session,
        HttpRequest.RequestPriority.HIGH,
        apiRequestHelper
), AuthSessionEnabledRequest {

    override fun getHeaders(): Map<String, String?> = authHeaders

    override fun getUrl(): String = helper.joinPaths(computeServer, "user/temp_password")

    override fun parseResponse(response: String, headers: Array<Header>): UserEmail {
        return Gson().fromJson<UserEmail>(response, UserEmail::class.java)
    }

    override fun getRequestEntity(): Nothing? = null

    val authHeaders: Map<String, String?>
        get() {
            // A null token from the cache throws NullPointerException here.
            val token = authProvider.getAccessPointToken(session, userId)
            val map = mutableMapOf(
                    "Authorization" to token!!
            )
            return map
        }
}
