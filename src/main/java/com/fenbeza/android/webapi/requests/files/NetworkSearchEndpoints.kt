package com.fenbeza.android.webapi.requests.files

import com.google.gson.annotations.SerializedName

/**
 * Gson wrapper for the search block's endpoint list, which may be absent.
 */
data class NetworkSearchEndpoints(
        @SerializedName("Endpoints")
        val endpoints: List<NetworkSearchEndpoint>?)
