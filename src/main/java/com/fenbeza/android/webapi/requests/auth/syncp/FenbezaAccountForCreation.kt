/*
 * Holds the fields for creating an account, which Gson writes under the FirstName, LastName,
 * EmailAddress, Password and AccountType keys set by each field's SerializedName annotation.
 */
package com.fenbeza.android.webapi.requests.auth.syncp

import com.google.gson.annotations.SerializedName

/**
 * Password may be null, and type defaults to the string "1" when a caller passes no account type.
 */
data class FenbezaAccountForCreation(@field:SerializedName("FirstName")
                                         internal val firstName: String,
                                         @field:SerializedName("LastName")
                                         internal val lastName: String,
                                         @field:SerializedName("EmailAddress")
                                         internal val email: String,
                                         @field:SerializedName("Password")
                                         internal val password: String?,
                                         @field:SerializedName("AccountType")
                                         internal val type: String = "1")
