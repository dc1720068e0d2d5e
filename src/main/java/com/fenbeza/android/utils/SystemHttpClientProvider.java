/*
 * Creates a new CloseableHttpClient configured from system properties on each call, and the caller
 * must close it.
 */
package com.fenbeza.android.utils;

import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;

public class SystemHttpClientProvider {

    public CloseableHttpClient createSystemHttpClient() {
        return HttpClients.createSystem();
    }

}
