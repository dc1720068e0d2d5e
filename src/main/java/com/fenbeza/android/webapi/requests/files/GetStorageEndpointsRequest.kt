package com.fenbeza.android.webapi.requests.files

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import com.fenbeza.android.webapi.models.syncp.StorageEndpointCompanyInfo
import com.fenbeza.android.webapi.models.syncp.StorageEndpointSearchEndpoint
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.HttpRequest

import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpHeaders

/**
 * The request used for retrieving the storage endpoints, including their search endpoints.
 */
@Suppress("DEPRECATION")
class GetStorageEndpointsRequest(
        session: Session,
        apiRequestHelper: ApiHelper)
    : HttpGetRequest<List<StorageEndpoint>>(
        session,
        HttpRequest.RequestPriority.NORMAL,
        apiRequestHelper),
        AuthSessionEnabledRequest {

    override fun parseResponse(response: String, headers: Array<Header>): List<StorageEndpoint> {
        val networkStorageEndpoints: List<NetworkStorageEndpoint> =
                Gson().fromJson(
                        response,
                        object : TypeToken<List<NetworkStorageEndpoint>>() {}.type)

        // Required fields use non-null assertions, so a single record without endpointId, name or
        // a URL value makes the whole parse throw NullPointerException; auths always starts empty,
        // and protocolVersion is scaled by ten and cut to an int, so 1.5 becomes 15.
        return networkStorageEndpoints.map { endpoint ->
            StorageEndpoint(
                    id = endpoint.endpointId!!,
                    name = endpoint.name!!,
                    description = endpoint.description,
                    active = endpoint.active,
                    isStorageAuthRequired = endpoint.requiresStorageAuthentication,
                    urls = endpoint.urls.orEmpty().map { it.url!! },
                    auths = emptyList(),
                    companyInfo = endpoint.company ?: StorageEndpointCompanyInfo(
                            storageEndpointCompanyId = endpoint.companyId.orEmpty()),
                    userStoragePasswordStatus = endpoint.userStoragePasswordStatus
                            ?: StorageEndpoint.UserStoragePasswordStatus.RequiresConfirmationCode,
                    isSupportsWopi = endpoint.supportsWopi ?: false,
                    wopiHostUrl = endpoint.wopiHostUrl ?: "",
                    encSecuredSessionToken = endpoint.securedSessionToken
                            ?.let {
                                // Only the token id is kept, in encrypted form; its duration is
                                // not carried over.
                                session.obfuscator!!.encrypt(it.id)
                            },
                    searchEndpoints = endpoint.search
                        ?.let {
                            // A missing search block or a missing Endpoints list gives an empty
                            // searchEndpoints list.
                            it.endpoints?.map { endpoint ->
                                StorageEndpointSearchEndpoint(
                                    id = endpoint.id!!,
                                    type = endpoint.type!!,
                                    urls = endpoint.urls.map { url -> url.url!! })
                            }
                        }
                        .orEmpty(),
                    protocolVersion = (endpoint.protocolVersion * 10).toInt())
        }
    }

    /**
     * Asks for JSON, which parseResponse expects.
     */
    override fun getHeaders(): MutableMap<String, String>? = sessionHeaders.apply {
            // Request JSON response type.
            put(HttpHeaders.ACCEPT, "application/json")
        }

    /**
     * Joins the session URL with the relative storage endpoints path.
     */
    override fun getUrl(): String = helper.joinPaths(session.url, STORAGE_ENDPOINTS_API)

    override fun getParams(): MutableMap<String, String>? {
            return hashMapOf<String, String>().apply {
                put(
                        "include",
                        "search")
            }
        }

    /**
     * toMutableMap copies the session headers into a new map on each read, so adding Accept leaves
     * the session's own map unchanged.
     */
    val sessionHeaders: MutableMap<String, String>
        // Return proper headers.
        get() = session.getRequestHeaders().toMutableMap()

    companion object {
        // Relative path of the storage endpoints API.
        private const val STORAGE_ENDPOINTS_API = "storage/storageendpoints.svc/"
    }
}
