/*
 * Builds a high-priority POST that asks a compute server to authorize a storage password for one
 * syncpoint and machine, and returns the server's reply parsed as NetworkStorageTokenTTL. The
 * request sends no body. The session's cached access point token for the syncpoint goes in
 * Authorization, the password goes in its own header, and the machine id goes in the query string.
 * Gson parses the reply, and malformed JSON is rethrown as an HTTP response failure.
 */
package com.fenbeza.android.webapi.requests.auth.syncp

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.auth.sva.NetworkStorageTokenTTL
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpRequest

import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity
import cz.msebera.android.httpclient.client.HttpResponseException

class StoragePasswordAuthorizationRequest(session: Session,
                                          private val syncpointId: Long,
                                          private val password: String,
                                          private val computeServer: String,
                                          apiRequestHelper: ApiHelper,
                                          private val storageEndpointAuthProvider: AccessPointTokenCache,
                                          private val machineId: String)
    : HttpPostRequest<NetworkStorageTokenTTL>(session, HttpRequest.RequestPriority.HIGH, apiRequestHelper), AuthSessionEnabledRequest {

    /**
     * No entity is sent, so every input reaches the server through headers or the URL.
     */
    override fun getRequestEntity(): HttpEntity? {
        return null
    }

    override fun getHeaders(): Map<String, String> {
        // authHeaders builds a new map on each read, so adding the password header here changes no
        // shared state.
        val headers = authHeaders
        headers["Fenbeza-Storage-Password"] = password
        return headers
    }

    override fun getUrl(): String {
        return helper.joinPaths(computeServer, "auth?machine_id=$machineId")
    }


    val authHeaders: MutableMap<String, String>
        get() {
            // The !! makes this getter throw NullPointerException when the cache holds no token
            // for this session and syncpoint.
            val token = storageEndpointAuthProvider.getAccessPointToken(session, syncpointId)
            return mutableMapOf("Authorization" to token!!)
        }

    @Throws(HttpResponseException::class)
    override fun parseResponse(response: String, headers: Array<Header>): NetworkStorageTokenTTL {
        try{
            val gson = Gson()
            return gson.fromJson<NetworkStorageTokenTTL>(response,
                    NetworkStorageTokenTTL::class.java)
        }catch (e: JsonSyntaxException){
            // Status code 0 marks a parse failure rather than a real HTTP status, and the Gson
            // message is kept in the text.
            throw HttpResponseException(0,"Wrong format of server response: ${e.message}")
        }
    }
}
