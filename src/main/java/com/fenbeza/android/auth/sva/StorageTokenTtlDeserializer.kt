/*
 * Builds a NetworkStorageTokenTTL from a JSON object whose durations may arrive as numbers or
 * strings, and substitutes a ten-year default when a duration does not parse as a whole number.
 */
package com.fenbeza.android.auth.sva

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

class StorageTokenTtlDeserializer : JsonDeserializer<NetworkStorageTokenTTL> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): NetworkStorageTokenTTL {
        val element = json!!.asJsonObject
        val refreshToken = element["refreshtoken"].asString

        var refreshDuration: Long
        try {
            // asString accepts a JSON number or string; a value such as "abc" or "1.5" throws
            // NumberFormatException and falls back to 315,360,000 seconds (3650 days).
            refreshDuration = element["refreshduration"].asString.toLong()
        } catch (ignored: NumberFormatException) {
            refreshDuration = DEFAULT_DURATION_SECONDS
        }

        val accessToken = element["accesstoken"].asString
        var accessDuration: Long

        try {
            accessDuration = element["accessduration"].asString.toLong()
        } catch (e: NumberFormatException) {
            accessDuration = DEFAULT_DURATION_SECONDS
        }

        // Only token may be absent; it then becomes an empty string, which the V2 handler rejects
        // as invalid.
        val token = element["token"]?.asString ?: ""

        return NetworkStorageTokenTTL(
            refreshToken, refreshDuration,
            accessToken, accessDuration, token
        )
    }

    companion object {
        // Fallback duration of ten years, in seconds
        private val DEFAULT_DURATION_SECONDS = TimeUnit.DAYS.toSeconds(365) * 10
    }
}
