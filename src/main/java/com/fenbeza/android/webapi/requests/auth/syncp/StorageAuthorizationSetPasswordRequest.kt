/*
 * Changes the user's storage password through a high-priority POST to user/password on a compute
 * server. It sends a StorageAuthSetPasswordEntity as JSON and parses the reply as
 * NetworkStorageTokenTTL. Authorization uses the access-point token that AccessPointTokenCache
 * gives for this session and user id. getHeaders starts from the authHeaders map and adds the JSON
 * content headers to it.
 */
package com.fenbeza.android.webapi.requests.auth.syncp

import com.google.gson.Gson
import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.auth.sva.NetworkStorageTokenTTL
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity

class StorageAuthorizationSetPasswordRequest(
                                             session:Session,
                                             private val userId:Long,
                                             private val computeServer: String,
                                             private val passwordEntity:StorageAuthSetPasswordEntity,
                                             apiRequestHelper: ApiHelper,
                                             private val authProvider: AccessPointTokenCache): HttpPostRequest<NetworkStorageTokenTTL>(session,HttpRequest.RequestPriority.HIGH,apiRequestHelper), AuthSessionEnabledRequest {


    override fun getHeaders(): Map<String, String?> {
            val headers = this.authHeaders
            // Writing into this map is possible because authHeaders builds a new mutable map on
            // every read, so the added headers never carry over to the next call.
            headers["Content-Type"] = "application/json"
            headers["Accept"] = "application/json"
            return headers
        }

    override fun getUrl(): String = helper.joinPaths(computeServer, "user/password")

    override fun parseResponse(response:String, headers:Array<Header>): NetworkStorageTokenTTL {
        return Gson().fromJson<NetworkStorageTokenTTL>(response, NetworkStorageTokenTTL::class.java)
    }

    override fun getRequestEntity(): HttpEntity = createStringEntity(Gson().toJson(passwordEntity))

    val authHeaders: MutableMap<String,String?>
        get() {
            // A null token from the cache throws NullPointerException at this point.
            val token = authProvider.getAccessPointToken(session, userId)
            return mutableMapOf(
                    "Authorization" to token!!
            )
        }
}
