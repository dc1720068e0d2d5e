/*
 * Fetches the WOPI extension entries from a caller-supplied URL with a GET and parses the JSON
 * array into a list of WopiExtension objects through Gson.
 */
package com.fenbeza.android.webapi.requests.wopi

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import cz.msebera.android.httpclient.Header

class GetWopiExtensionsRequest(
	session: Session,
	private val wopiExtensionsUrl: String,
	apiRequestHelper: ApiHelper
) : HttpGetRequest<List<WopiExtension>>(session, HttpRequest.RequestPriority.NORMAL, apiRequestHelper), AuthSessionEnabledRequest {

	/**
	 * No extra headers or parameters are sent, and the URL is used exactly as given.
	 */
	override fun getHeaders() = mutableMapOf<String, String>()

	override fun getUrl() = wopiExtensionsUrl

	override fun getParams() = mutableMapOf<String, String>()

	/**
	 * The anonymous TypeToken subclass keeps the List element type at runtime, so Gson builds
	 * WopiExtension items rather than generic maps.
	 */
	override fun parseResponse(response: String?, headers: Array<Header>?): List<WopiExtension> = Gson().fromJson(response, object : TypeToken<List<WopiExtension>>() {}.type)
}
