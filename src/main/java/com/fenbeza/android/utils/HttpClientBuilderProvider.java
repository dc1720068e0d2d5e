/*
 * Returns a new, unconfigured Apache HttpClientBuilder on each call for callers to configure.
 */
package com.fenbeza.android.utils;

import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

public class HttpClientBuilderProvider {

    public HttpClientBuilder createHttpClientBuilder() {
        return HttpClientBuilder.create();
    }
}
