package com.fenbeza.android.webapi.requests.files

import com.google.gson.annotations.SerializedName

/**
 * Gson shape of a secured session token; only the id is read when mapping endpoints.
 */
data class NetworkSecuredSessionToken(
        @SerializedName("Id")
        val id: String?,
        @SerializedName("Duration")
        val duration: Double)
