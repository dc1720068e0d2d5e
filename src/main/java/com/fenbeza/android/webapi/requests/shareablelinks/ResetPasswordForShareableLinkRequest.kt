/*
 * Replaces the password settings of a shareable link with a PUT to the link service, sending a
 * PasswordForShareableLink as JSON and parsing the updated link from the reply. The token sits in
 * the path and the new settings in the body. Headers are a copy of the session's request headers
 * plus JSON Accept and Content-Type.
 */
package com.fenbeza.android.webapi.requests.shareablelinks

import com.google.gson.Gson
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpPutRequest
import com.fenbeza.android.webapi.requests.HttpRequest

import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity

class ResetPasswordForShareableLinkRequest(
        session: Session,
        private val linkToken: String,
        private val passwordForShareableLink: PasswordForShareableLink,
        apiRequestHelper: ApiHelper
) : HttpPutRequest<ShareableLinkNetworkEntity>(session, HttpRequest.RequestPriority.NORMAL, apiRequestHelper), AuthSessionEnabledRequest {
    override fun getHeaders(): MutableMap<String, String> {
        // commonHeaders copies the session headers on each read, so these puts do not leak into
        // other requests.
        val headers = commonHeaders
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"
        return headers
    }

    /**
     * Token "abc" gives "syncpoint/link.svc/abc", the same path GetShareableLinkRequest reads.
     */
    override fun getUrl(): String = helper.joinPaths(
            session.url,
            LINKS_API + linkToken)

    override fun getRequestEntity(): HttpEntity {
            val body = Gson().toJson(passwordForShareableLink)
            return createStringEntity(body)
        }

    val commonHeaders: MutableMap<String, String>
        get() = session.getRequestHeaders().toMutableMap()

    override fun parseResponse(response: String, headers: Array<Header>): ShareableLinkNetworkEntity {
        return Gson().fromJson(response, ShareableLinkNetworkEntity::class.java)
    }

    companion object {
        private const val LINKS_API = "syncpoint/link.svc/"
    }
}
