/*
 * Body for resetting a shareable link's password; Gson writes the private fields under the
 * capitalized names, with the policies as plain integers.
 */
package com.fenbeza.android.webapi.requests.shareablelinks

import com.google.gson.annotations.SerializedName

data class PasswordForShareableLink(
        @SerializedName("Token") private val sharedLinkToken: String,
        @SerializedName("ShareLinkPolicy") private val shareLinkPolicy: Int,
        @SerializedName("PasswordProtectPolicy") private val passwordProtectPolicy: Int,
        @SerializedName("Password") private val password: String
)
