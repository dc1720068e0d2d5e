/*
 * Obtains a WOPI access token for one file by POSTing a WopiTokenQuery as JSON to the host's
 * wopi/access_token path. Authorization comes from an access point token fetched for the query's
 * syncpoint id, not from the session's headers. The JSON reply is mapped to a WopiToken.
 */
package com.fenbeza.android.webapi.requests.wopi

import com.google.gson.Gson
import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity

class GetWopiTokenRequest(
	session: Session,
	private val wopiHostUrl: String,
	private val wopiTokenQuery: WopiTokenQuery,
	apiRequestHelper: ApiHelper,
	private val storageEndpointAuthProvider: AccessPointTokenCache
) : HttpPostRequest<WopiToken>(session, HttpRequest.RequestPriority.NORMAL, apiRequestHelper), AuthSessionEnabledRequest {

	/**
	 * Accept and Content-Type are added onto the map that already holds Authorization.
	 */
	override fun getHeaders() = getAuthHeaders().apply {
		put("Accept", "application/json")
		put("Content-Type", "application/json")
	}

	override fun getUrl() = helper.joinPaths(wopiHostUrl, "wopi/access_token")

	/**
	 * Gson writes the whole query under its SerializedName keys.
	 */
	override fun getRequestEntity(): HttpEntity = createStringEntity(Gson().toJson(wopiTokenQuery))

	fun getAuthHeaders(): MutableMap<String, String> {
		// The token is fetched again on every call, each time from the cache for this query's
		// syncpoint.
		val accessPointToken = storageEndpointAuthProvider.getAccessPointToken(session, wopiTokenQuery.getSyncpointId())
		return mutableMapOf("Authorization" to "Token $accessPointToken")
	}

	override fun parseResponse(response: String, headers: Array<Header>): WopiToken = Gson().fromJson(response, WopiToken::class.java)

	companion object {
	}
}
