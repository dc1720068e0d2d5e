package com.fenbeza.android.webapi

import com.fenbeza.android.auth.sva.SvaReAuthType
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException

/**
 * valid for WebApi responses
 */
class WebApiResponse<T> {

    private var connectException: ConnectException? = null
    /**
     * Gets the value of the response.
     * It is applicable for requests that download some data
     * otherwise it should be just skipped.
     *
     * @rerun Value of the response.
     */
    private var value: T? = null
    /**
     * Protocol exception, if any.
     *
     * @rerun Protocol exception, if any.
     */
    private var httpException: HttpResponseException? = null

    // response timestamp, if known
    var timestamp: Long? = null
    /**
     * Original request context used for authentication session.
     */
    var context: WebApiTicket? = null

    /**
     * Computed on first read and then cached. The fields it reads are only assigned in the
     * constructors, so the cached value never goes stale. A connection failure takes precedence
     * over an HTTP error.
     */
    private val exceptionLazy = lazy {
        connectException ?: httpException
    }

    /**
     * True for both a value and an HTTP error, because an HTTP error still means the server
     * answered.
     */
    private val responseReceivedLazy = lazy {
        connectException == null
    }

    val exception: Exception?
        get() = exceptionLazy.value

    constructor(value: T) {
        this.value =  value
    }

    constructor(exception: ConnectException) {
        this.connectException = exception
    }

    constructor(exception: HttpResponseException) {
        this.httpException = exception
    }

    fun handleReAuth(type: SvaReAuthType?) {
        //TODO - handle reAuth here to not notify upper layers
    }

    /**
     * Represents information whether server was reachable.
     *
     * @rerun true, if server was reachable; otherwise, false.
     */
    val isResponseReceived: Boolean
        get() = responseReceivedLazy.value

    /**
     * If any exception has occurred it will be thrown,
     * otherwise value will be returned.
     *
     * @return Value of the response.
     * @throws ConnectException      if server was unreachable.
     * @throws HttpResponseException protocol exception.
     */
    @Throws(ConnectException::class, HttpResponseException::class)
    fun getOrThrow(): T? {
        // The connection failure is checked first, so it is the one thrown if both are set.
        if (connectException != null) {
            throw connectException!!
        }
        if (httpException != null) {
            throw httpException!!
        }
        return value
    }
}
