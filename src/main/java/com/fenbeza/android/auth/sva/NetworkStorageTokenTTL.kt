/*
 * Holds storage token fields read from JSON, each defaulting to empty or zero;
 * StorageTokenHandlerV3 turns the second-based durations into millisecond expiry times.
 */
package com.fenbeza.android.auth.sva

import com.google.gson.annotations.SerializedName

data class NetworkStorageTokenTTL(
     @SerializedName("refreshtoken") val refreshToken: String = "",
     @SerializedName("refreshduration") val refreshDuration: Long = 0, // in seconds
     @SerializedName("accesstoken") val accessToken: String = "",
     @SerializedName("accessduration") val accessDuration: Long = 0,  // in seconds
     @SerializedName("token") val token: String = "",
)
