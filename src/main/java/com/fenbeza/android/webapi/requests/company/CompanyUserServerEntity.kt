/*
 * Maps a company user from server JSON and builds a display name from whichever name parts are
 * present.
 */
package com.fenbeza.android.webapi.requests.company

import com.google.gson.annotations.SerializedName

data class CompanyUserServerEntity(
    @field:SerializedName("Id")
    var id: String? = null,

    @field:SerializedName("EmailAddress")
    var email: String? = null,

    @field:SerializedName("FirstName")
    var firstName: String? = null,

    @field:SerializedName("LastName")
    var lastName: String? = null,

    @field:SerializedName("Active")
    var isActive: Boolean = false) {

    /**
     * Null or blank parts fall back in order: "Ann" and "Lee" give "Ann Lee", only "Lee" gives
     * "Lee", and neither gives the email, which may itself be null.
     */
    val fullName: String?
        get() {
            return if (firstName.isNullOrBlank()) {
                if (lastName.isNullOrBlank()) email else lastName
            } else {
                if (lastName.isNullOrBlank()) firstName else "$firstName $lastName"
            }
        }
}
