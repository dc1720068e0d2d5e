/*
 * Link reply parsed by Gson; token and users stay null when the JSON omits them.
 */
package com.fenbeza.android.webapi.requests.shareablelinks

import com.google.gson.annotations.SerializedName

data class ShareableLinkNetworkEntity(
    @SerializedName("Token") private var token: String?,
    @SerializedName("Users") private var users: MutableList<UserOfShareableLink>?
) {

    fun getUsers(): MutableList<UserOfShareableLink>? = users
}
