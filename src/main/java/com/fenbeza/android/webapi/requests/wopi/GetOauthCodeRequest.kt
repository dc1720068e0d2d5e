/*
 * Requests an OAuth authorization code with a GET and returns the code as a plain string. The
 * headers start from the session's headers with a JSON Accept header added. The URL is the OAuth
 * base joined with a path built from the client id. The reply body is read as a JSON object whose
 * "Code" field is the result.
 */
package com.fenbeza.android.webapi.requests.wopi

import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.client.HttpResponseException
import org.json.JSONException
import org.json.JSONObject

class GetOauthCodeRequest(
	session: Session,
	private val oauthUrl: String,
	private val wopiClientId: String,
	private val scope: String,
	private val redirectUri: String,
	private val rolId: Int,
	apiRequestHelper: ApiHelper
) : HttpGetRequest<String>(session, HttpRequest.RequestPriority.NORMAL, apiRequestHelper), AuthSessionEnabledRequest {

	/**
	 * Session headers are copied into a new mutable map first, so setting Accept changes only this
	 * request's map.
	 */
	override fun getHeaders() = getSessionHeaders().apply {
		set("Accept", "application/json")
	}

	/**
	 * For example, a client id of abc gives the path oauth/abc/authcode, which is joined onto the
	 * OAuth base URL.
	 */
	override fun getUrl() = helper.joinPaths(oauthUrl, String.format("oauth/%s/authcode", wopiClientId))

	override fun getParams() = mapOf(
		"scope" to scope,
		"redirect_uri" to redirectUri,
		"rolid" to rolId.toString()
	)

	// Headers supplied by the session, used as the base for this request's headers.
	fun getSessionHeaders(): MutableMap<String, String> = session.getRequestHeaders().toMutableMap()

	/**
	 * A null body, a body that is not JSON, or one with no Code field all become an
	 * HttpResponseException with status 0.
	 */
	override fun parseResponse(response: String?, headers: Array<Header>?): String = response?.let {
		try {
			val jsonObject = JSONObject(it)
			jsonObject.getString("Code")
		} catch (ex: JSONException) {
			throw HttpResponseException(0, "Wrong format of server response: ${ex.message}")
		}
	} ?: throw HttpResponseException(0, "Wrong format of server response")

	companion object {
	}
}
