/*
 * Gson model for one URL entry under the "Url" key; equality and hash depend only on that string,
 * with null hashing to 0 and two null urls comparing equal.
 */
package com.fenbeza.android.webapi.requests.files

import com.google.gson.annotations.SerializedName

class NetworkUrl {

    @SerializedName("Url")
    var url: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NetworkUrl) {
            return false
        }
        return url == other.url
    }

    override fun hashCode(): Int {
        return url?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NetworkUrl(url=$url)"
    }
}
