/*
 * Asks the sync remote-wipe endpoint, with a high-priority GET, whether a wipe is pending for one
 * machine, and turns the JSON reply into a RemoteWipeConfirmation. The machine id is the last
 * segment of the URL, and no query parameters are sent. A null body and malformed JSON both
 * surface as HttpResponseException with status 0, so callers handle a single failure type.
 */
package com.fenbeza.android.webapi.requests.auth.syncp

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.RemoteWipeConfirmation
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.client.HttpResponseException

class CheckRemoteWipePendingRequest(session:Session,
                                    private val machineId:String,
                                    apiRequestHelper: ApiHelper): HttpGetRequest<RemoteWipeConfirmation>(session,HttpRequest.RequestPriority.HIGH,apiRequestHelper) {

    override fun getHeaders(): Map<String, String> = mapOf("Accept" to "application/json")

    override fun getUrl(): String = helper.joinPaths(session.url,"sync/remotewipeendpoint.svc/"+machineId)

    override fun getParams(): Map<String, String>? = null

    @Throws(HttpResponseException::class)
    override fun parseResponse(response:String?, headers:Array<Header>?): RemoteWipeConfirmation {
        // A missing body is reported like unparseable JSON, with 0 as the status because there is
        // no HTTP status to report.
        if (response == null) {
            throw HttpResponseException(0, "Wrong format of server response")
        }

        try {
            return Gson().fromJson(response, RemoteWipeConfirmation::class.java)
        } catch (e: JsonSyntaxException) {
            throw HttpResponseException(0, "Wrong format of server response: " + e.message)
        }
    }
}
