/*
 * Tells the sync remote-wipe endpoint, with a high-priority POST, that the given machine accepts
 * its wipe. The body is a RemoteWipeConfirmation built from the machine id and true and serialized
 * by Gson, so the id travels in the body and not in the URL. The reply body is ignored.
 */
package com.fenbeza.android.webapi.requests.auth.syncp

import com.google.gson.Gson
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.RemoteWipeConfirmation
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity

class ConfirmRemoteWipePendingRequest(session:Session,
                                      private val machineId:String,
                                      apiRequestHelper: ApiHelper): HttpPostRequest<Nothing?>(session,HttpRequest.RequestPriority.HIGH,apiRequestHelper) {
    override fun getHeaders(): Map<String, String> = mutableMapOf("Content-Type" to "application/json", "Accept" to "application/json")

    override fun getUrl(): String = helper.joinPaths(session.url,"sync/remotewipeendpoint.svc/")


    /**
     * Because the result type is Nothing?, parsing always yields null, whatever the server sends.
     */
    override fun parseResponse(response:String?, headers:Array<Header>?): Nothing? {
        return null
    }

    override fun getRequestEntity(): HttpEntity = createStringEntity(Gson().toJson(RemoteWipeConfirmation(this.machineId,true)))

}
