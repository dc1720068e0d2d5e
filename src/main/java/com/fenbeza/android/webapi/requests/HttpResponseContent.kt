/*
 * Gson-mapped error body; ErrorReasonDescription may be absent, giving null.
 */
package com.fenbeza.android.webapi.requests

import com.google.gson.annotations.SerializedName

data class HttpResponseContent(@SerializedName("ErrorReasonDescription") val errorDescription:String?)
