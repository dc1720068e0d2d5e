/*
 * Gson shape of the storage token reply: the token text and its lifetime in seconds.
 */
package com.fenbeza.android.webapi.requests.auth.syncp

import com.google.gson.annotations.SerializedName

internal data class NetworkFenbezaStorageToken(
        @SerializedName("token") val token:String?,
        @SerializedName("duration") val duration:Long)
