/*
 * Fetches one shareable link with a GET to the session's link service and maps the JSON reply onto
 * ShareableLinkNetworkEntity. Headers start from a copy of the session's request headers with
 * Accept added. The URL appends the link token to the service path.
 */
package com.fenbeza.android.webapi.requests.shareablelinks

import com.google.gson.Gson
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.HttpRequest

import cz.msebera.android.httpclient.Header

class GetShareableLinkRequest(
        session: Session,
        private val linkToken: String,
        apiRequestHelper: ApiHelper
) : HttpGetRequest<ShareableLinkNetworkEntity>(session, HttpRequest.RequestPriority.NORMAL, apiRequestHelper), AuthSessionEnabledRequest {
    /**
     * Accept is set on the map that session.getRequestHeaders().toMutableMap() returns.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = commonHeaders
        headers["Accept"] = "application/json"
        return headers
    }

    /**
     * Null means no query parameters; the token travels in the path instead.
     */
    override fun getParams(): Map<String, String>? = null

    /**
     * Token "abc" gives "syncpoint/link.svc/abc", joined onto session.url.
     */
    override fun getUrl(): String = helper.joinPaths(
            session.url,
            LINKS_API + linkToken)

    val commonHeaders: MutableMap<String, String>
        get() = session.getRequestHeaders().toMutableMap()

    /**
     * Gson fills the private fields by reflection, using their serialized names.
     */
    override fun parseResponse(response: String, headers: Array<Header>): ShareableLinkNetworkEntity {
        return Gson().fromJson(response, ShareableLinkNetworkEntity::class.java)
    }

    companion object {
        private const val LINKS_API = "syncpoint/link.svc/"
    }
}
