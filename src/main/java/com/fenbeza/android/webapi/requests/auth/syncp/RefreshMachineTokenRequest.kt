package com.fenbeza.android.webapi.requests.auth.syncp

import com.fenbeza.android.auth.AuthSession
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.log.Logger
import com.fenbeza.android.preferences.AuthPreferences
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken
import com.fenbeza.android.webapi.requests.HttpPutRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity
import cz.msebera.android.httpclient.client.HttpResponseException
import org.json.JSONException
import org.json.JSONObject

class RefreshMachineTokenRequest(
        session:Session,
        private val apiRequestHelper: ApiHelper,
        private val authenticationPreferences: AuthPreferences,
        private val machineInfo:AuthSession,
        private val sessionToken: String="",
        private val username: String="",
        private val password: String=""
): HttpPutRequest<ObfuscatedToken>(session,HttpRequest.RequestPriority.HIGH,apiRequestHelper) {

    override fun getHeaders(): Map<String, String> {
            val headers = HashMap<String,String>()
            val auth:String
            // All three credentials default to empty, so a caller that passes none falls through
            // to machine authentication. A username takes priority even when a session token is
            // also given, and an empty password is still used with it.
            if (!username.isNullOrEmpty()) {
                auth = basicAuthHeader(username, password!!)
            } else if (!sessionToken.isNullOrEmpty()) {
                auth = withTokenPrefix(sessionToken)
            } else {
                auth = machineAuthHeader(machineInfo!!.decryptedToken)
            }
            headers["Authorization"] = auth
            headers["Content-Type"] = "application/json"
            headers["Accept"] = "application/json"
            return headers
        }

    override fun getUrl(): String {
            val baseUrl = authenticationPreferences.getHomeRolXmlUrl()
            val path = machineInfo!!.authToken
            return apiRequestHelper.joinPaths(baseUrl, "auth/machine.svc") + "/" + path + "?modifier=device_token"
        }

    override fun parseResponse(response:String, headers:Array<Header>): ObfuscatedToken {
        try {
            val jsonObject = JSONObject(response)
            val machineId: String = jsonObject.getString("Id")
            val deviceToken: String = jsonObject.getString("Token")
            val expire: Long = jsonObject.getLong("TokenExpiresInSeconds")
            // The token is treated as valid for half of its reported lifetime
            val validTill: Long = System.currentTimeMillis() + (expire / 2 * 1000)
            Logger.info("RefreshMachineTokenRequest", "Machine token refreshed")
            val obfuscator = session.obfuscator
            return ObfuscatedToken(machineId, deviceToken, validTill, obfuscator!!)
        } catch (e: JSONException) {
            Logger.errorException("Error", "Error parsing machine token", e)
            throw HttpResponseException(0, "Wrong server response for machine token refresh!")
        }
    }

    override fun getRequestEntity(): HttpEntity {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("Id", machineInfo!!.authToken)
                return createStringEntity(jsonObject.toString())
            } catch (e: JSONException) {
                throw IllegalArgumentException("Parameters contain illegal data!")
            }
        }

}
