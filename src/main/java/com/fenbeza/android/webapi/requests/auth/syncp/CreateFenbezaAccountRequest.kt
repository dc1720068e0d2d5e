/*
 * Posts one FenbezaAccountForCreation to the public users service with the simulate modifier and
 * reports whether the server echoed it back. The account is wrapped in a one-element JSON array.
 * The reply must be an array with exactly one element; any other count throws
 * HttpResponseException with status 0. A true result means only that this single-item round trip
 * matched in size, because the fields of the returned entry are not checked.
 */
package com.fenbeza.android.webapi.requests.auth.syncp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity
import cz.msebera.android.httpclient.client.HttpResponseException

class CreateFenbezaAccountRequest(
                session:Session,
                private val account: FenbezaAccountForCreation,
                apiRequestHelper: ApiHelper): HttpPostRequest<Boolean>(session,HttpRequest.RequestPriority.HIGH,apiRequestHelper) {

    override fun getHeaders(): Map<String, String> = mapOf("Content-Type" to "application/json", "Accept" to "application/json")

    override fun getUrl(): String = helper.joinPaths(session.url,"auth/users_public.svc/?modifier=simulate")

    override fun parseResponse(response:String, headers:Array<Header>): Boolean {
        // The TypeToken keeps the List element type at runtime, so Gson builds typed entries
        // instead of generic maps.
        val collectionType = object : TypeToken<List<FenbezaAccountForCreation>?>() {}.type
        val list = Gson().fromJson<List<FenbezaAccountForCreation?>>(response, collectionType)
        if (list.size != 1) {
            throw HttpResponseException(0, "Wrong server response!")
        }
        return true
    }

    override fun getRequestEntity(): HttpEntity {
            val list = listOf(this.account)
            val entity = Gson().toJson(list)
            return createStringEntity(entity)
        }
}
