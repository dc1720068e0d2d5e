/*
 * Turns the AuthorizeUrlQueryParams intent extra into a map and returns it only if app, client_id,
 * scope and redirect_uri are all present.
 */
package com.fenbeza.android.activities.helpers.officeapps

import android.content.Intent
import java.net.URLDecoder

class AuthorizeParamsParser {
    fun parseAuthorizeParams(intent: Intent): Map<String, String>? {
        val queryParams = intent.getStringExtra("AuthorizeUrlQueryParams")?: ""
        val result = queryParams.split('&')
            .map {
                    val parts = it.split('=')
                    // A pair without exactly one '=' becomes an empty key and value. Keys stay
                    // encoded, and a later duplicate key wins.
                    if (parts.size == 2) {
                        parts[0] to URLDecoder.decode(parts[1], "UTF-8")
                    } else {
                        "" to ""
                    }
                }
            .toMap()

        if (!result.containsKey("app")
            || !result.containsKey("client_id")
            || !result.containsKey("scope")
            || !result.containsKey("redirect_uri")
        ) {
            return null
        }
        return result
    }
}
