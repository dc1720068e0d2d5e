/*
 * Decides whether a failed request is retried, using a cap on the execution count and two
 * exception sets matched by exact class. Exceeding the cap or a listed non-retryable class
 * refuses. Otherwise a listed safe class retries, and any other exception retries unless the
 * request was already sent as a POST. Each positive decision sleeps 1.5 s before returning.
 */
package com.fenbeza.android.webapi;

import android.os.SystemClock;

import com.fenbeza.android.log.Logger;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.HttpRequestRetryHandler;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.protocol.HttpCoreContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class RequestRetryHandler implements HttpRequestRetryHandler {

    /**
     * Lookups use exception.getClass(), so only exact classes match; a subclass such as
     * ConnectException is in neither set and takes the request-sent path.
     */
    private final static HashSet<Class<?>> safeToRetryExceptions = new HashSet<Class<?>>();
    private final static HashSet<Class<?>> nonRetryableExceptions = new HashSet<Class<?>>();

    private final int maxRetries;

    static {
        safeToRetryExceptions.add(NoHttpResponseException.class);
        safeToRetryExceptions.add(UnknownHostException.class);
        safeToRetryExceptions.add(SocketException.class);
        safeToRetryExceptions.add(SSLPeerUnverifiedException.class);
        safeToRetryExceptions.add(HttpHostConnectException.class);

        nonRetryableExceptions.add(InterruptedIOException.class);
        nonRetryableExceptions.add(SSLHandshakeException.class);
    }

    public RequestRetryHandler(int retries) {
        super();
        this.maxRetries = retries;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        HttpCoreContext coreContext = HttpCoreContext.adapt(context);
        boolean requestSent = coreContext.isRequestSent();
        boolean shouldRetry = true;

        // With maxRetries 2, execution counts 1 and 2 may retry and count 3 is refused.
        if (executionCount > this.maxRetries || nonRetryableExceptions.contains(exception.getClass()))
            shouldRetry = false;
        else {
            if (safeToRetryExceptions.contains(exception.getClass()))
                shouldRetry = true;
            else { // a sent request is retried only if it is not a POST
                // An unsent request is retried because it cannot have reached the server; a sent
                // one is retried only when its method is not POST, and a missing request means no
                // retry.
                if (requestSent) {
                    HttpRequest request = coreContext.getRequest();
                    shouldRetry = request != null && !request.getRequestLine().getMethod().equals("POST"); //$NON-NLS-1$
                }
            }
        }
        // Sleeping here delays the caller's next attempt by 1500 ms; refusals are logged instead.
        if (shouldRetry)
            SystemClock.sleep(1500);
        else
            Logger.errorException("RetryHandler", "", exception); //$NON-NLS-1$ //$NON-NLS-2$
        return shouldRetry;
    }
}
