package com.fenbeza.android.webapi.requests.auth.syncp

import com.google.gson.Gson
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.FenbezaStorageToken
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import cz.msebera.android.httpclient.Header

class GetFenbezaStorageTokenRequest(session:Session,
                                        private val storageEndpointUrl:String,
                                        private val encRefreshToken:String,
                                        private val clock: Clock,
                                        apiRequestHelper: ApiHelper): HttpGetRequest<FenbezaStorageToken>(session,HttpRequest.RequestPriority.HIGH,apiRequestHelper), AuthSessionEnabledRequest {

    val authHeaders: MutableMap<String, String?>
        get() {
            val obfuscator = session.obfuscator
            return mutableMapOf(
                    "Fenbeza-Storage-Refresh-Token" to obfuscator!!.decrypt(encRefreshToken))
        }

    override fun parseResponse(response:String?, headers:Array<Header>?): FenbezaStorageToken {
        val sst = Gson().fromJson<NetworkFenbezaStorageToken>(response, NetworkFenbezaStorageToken::class.java)
        val obfuscator = session.obfuscator
        val token = obfuscator!!.encrypt(sst.token)!!
        // Example: a duration of 3600 at clock time 1,000,000 ms gives validTill 3,600,000 +
        // 1,000,000 = 4,600,000 ms.
        val validTill = sst.duration*1000 + clock.currentTimeMillis
        return FenbezaStorageToken(token, validTill)
    }

    override fun getUrl(): String = helper.joinPaths(storageEndpointUrl, "v3/auth/token")

    override fun getHeaders(): Map<String, String?> = authHeaders

    override fun getParams(): Nothing? = null
}
