/*
 * One recipient of a shareable link, read and written by Gson under capitalized keys; the email is
 * exposed through getEmailAddress.
 */
package com.fenbeza.android.webapi.requests.shareablelinks

import com.google.gson.annotations.SerializedName

data class UserOfShareableLink (
        @SerializedName("Id") private var id: String?,
        @SerializedName("EmailAddress") private var email: String?,
        @SerializedName("FirstName") private var firstName: String?,
        @SerializedName("LastName") private var lastName: String?
) {
    fun getEmailAddress(): String? = email
}
