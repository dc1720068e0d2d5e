/*
 * Asks the server, through a PUT to the link service, to email a shareable link again to the given
 * users. The users are sent wrapped as {"Users": [...]}, and the updated link is read from the
 * reply. Headers copy the session's request headers and add JSON Accept and Content-Type.
 */
package com.fenbeza.android.webapi.requests.shareablelinks

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpPutRequest
import com.fenbeza.android.webapi.requests.HttpRequest

import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity

class ResendShareableLinkRequest(
        session: Session,
        private val linkToken: String,
        private val users: MutableList<UserOfShareableLink>,
        apiRequestHelper: ApiHelper
) : HttpPutRequest<ShareableLinkNetworkEntity>(session, HttpRequest.RequestPriority.NORMAL, apiRequestHelper),
        AuthSessionEnabledRequest {
    override fun getHeaders(): MutableMap<String, String> {
        // A fresh copy on each read, so the session's own headers stay unchanged.
        val headers = commonHeaders
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"
        return headers
    }

    /**
     * Token "abc" yields "syncpoint/link.svc/abc?modifier=send_email"; the modifier query is
     * written into the joined path text itself.
     */
    override fun getUrl(): String = helper.joinPaths(
            session.url,
            LINKS_API + "$linkToken?modifier=send_email")

    val commonHeaders: MutableMap<String, String>
        get() = session.getRequestHeaders().toMutableMap()

    override fun getRequestEntity(): HttpEntity {
            val body = Gson().toJson(UsersEntity(users))
            return createStringEntity(body)
        }

    override fun parseResponse(response: String, headers: Array<Header>): ShareableLinkNetworkEntity {
        return Gson().fromJson(response, ShareableLinkNetworkEntity::class.java)
    }

    /**
     * Wraps the list so the JSON body has a single Users key rather than a bare array.
     */
    private class UsersEntity(@SerializedName("Users") private val users: MutableList<UserOfShareableLink>)

    companion object {
        private const val LINKS_API = "syncpoint/link.svc/"
    }
}
