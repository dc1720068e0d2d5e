/*
 * Creates a new RequestRetryHandler with the given retry limit on each call, typed as Apache's
 * HttpRequestRetryHandler.
 */
package com.fenbeza.android.utils;

import cz.msebera.android.httpclient.client.HttpRequestRetryHandler;
import com.fenbeza.android.webapi.RequestRetryHandler;

public class RetryHandlerProvider {

    public HttpRequestRetryHandler createRetryHandler(int maxRetries) {
        return new RequestRetryHandler(maxRetries);
    }
}
