/*
 * Stores neither constructor argument, returns each response unchanged, and does nothing when told
 * a call finished or failed.
 */
package com.fenbeza.android.webapi

import cz.msebera.android.httpclient.HttpRequest
import cz.msebera.android.httpclient.HttpResponse
import cz.msebera.android.httpclient.protocol.HttpContext

class HttpCallbackHandler(request: HttpRequest, httpContext: HttpContext) {

    fun passThroughResponse(response: HttpResponse): HttpResponse {
        return response
    }

    fun onFinished() {}

    fun onFailed(e: Throwable) {}
}
