package com.fenbeza.android.webapi.requests.files

import com.google.gson.annotations.SerializedName
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint

/**
 * Gson shape of one search endpoint; GetStorageEndpointsRequest requires its id and type and each
 * URL value.
 */
data class NetworkSearchEndpoint(
        @SerializedName("Id")
        val id: String?,
        @SerializedName("Type")
        val type: StorageEndpoint.SearchEndpointType?,
        @SerializedName("Urls")
        val urls: List<NetworkUrl>)
