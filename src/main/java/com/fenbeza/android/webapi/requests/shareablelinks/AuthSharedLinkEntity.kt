/*
 * Gson body for authorizing a shared link; default Gson leaves out a null password.
 */
package com.fenbeza.android.webapi.requests.shareablelinks

import com.google.gson.annotations.SerializedName

class AuthSharedLinkEntity(
        @SerializedName("linktoken") private val linkToken: String,
        @SerializedName("password") private val password: String?
) {
    fun getLinkToken(): String = linkToken
}
