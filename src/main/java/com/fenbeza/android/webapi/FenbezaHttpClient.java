/*
 * Wraps one pooled HttpClient that adds TLS sockets, gzip decoding, short keep-alive, a shared
 * cookie store and retries, and exposes execute for web API calls. The constructor configures the
 * builder, builds the client and then fills the shared HttpClientContext. execute refreshes that
 * context's request config before every attempt, so proxy changes in DeviceInfo take effect
 * without rebuilding the client. All calls share the one context, so cookies set by one response
 * are sent with later requests, and a request that is not retried ends in a ConnectException
 * carrying the last cause.
 */
package com.fenbeza.android.webapi;

import android.text.TextUtils;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.DeviceInfo;
import com.fenbeza.android.utils.HttpClientBuilderProvider;
import com.fenbeza.android.utils.RetryHandlerProvider;
import com.fenbeza.android.utils.Utility;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpResponseInterceptor;
import cz.msebera.android.httpclient.client.HttpRequestRetryHandler;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.client.protocol.HttpClientContext;
import cz.msebera.android.httpclient.config.Registry;
import cz.msebera.android.httpclient.config.RegistryBuilder;
import cz.msebera.android.httpclient.config.SocketConfig;
import cz.msebera.android.httpclient.conn.socket.ConnectionSocketFactory;
import cz.msebera.android.httpclient.conn.socket.PlainConnectionSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.DefaultHostnameVerifier;
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;
import cz.msebera.android.httpclient.cookie.CookieSpecProvider;
import cz.msebera.android.httpclient.entity.HttpEntityWrapper;
import cz.msebera.android.httpclient.impl.client.BasicCookieStore;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultConnectionKeepAliveStrategy;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.impl.conn.PoolingHttpClientConnectionManager;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.ssl.SSLContexts;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

/**
 * Http client for web api.
 */
public class FenbezaHttpClient {

    private final HttpRequestRetryHandler retryHandler;
    private final CloseableHttpClient httpClient;
    private final OnlineStateManager connectivity;
    private final MdmManager managedConfig;
    private final DeviceInfo deviceSettings;
    private final Clock clock;
    /**
     * Shared by every execute call: it holds the cookie store, the cookie spec registry and the
     * request config that applyRequestConfig replaces.
     */
    private final HttpClientContext httpContext;

    public FenbezaHttpClient(HttpClientBuilderProvider clientBuilderProvider,
                            RetryHandlerProvider retryHandlerProvider,
                            OnlineStateManager connectivity,
                            MdmManager managedConfig,
                            DeviceInfo deviceSettings,
                            Clock clock,
                            Utility utility) {

        this.connectivity = connectivity;
        this.managedConfig = managedConfig;
        this.deviceSettings = deviceSettings;
        this.clock = clock;
        HttpClientBuilder cb = clientBuilderProvider.createHttpClientBuilder();

        // TCP_NODELAY sends small requests at once instead of waiting to coalesce packets.
        SocketConfig.Builder builder = SocketConfig.custom();
        builder.setTcpNoDelay(true);
        cb.setDefaultSocketConfig(builder.build());

        Registry<ConnectionSocketFactory> registry = null;
        try {
            // Limits TLS to the protocols from utility.getTlsVersions; null cipher suites leave
            // the defaults, and hostnames are checked against the server certificate.
            SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                    SSLContexts.custom().build(),
                    utility.getTlsVersions(),
                    null,
                    new DefaultHostnameVerifier());
            RegistryBuilder<ConnectionSocketFactory> registryBuilder = RegistryBuilder.create();
            registryBuilder.register("https", sslsf); //$NON-NLS-1$
            registryBuilder.register("http", PlainConnectionSocketFactory.getSocketFactory()); //$NON-NLS-1$
            registry = registryBuilder.build();
        } catch (NoSuchAlgorithmException | KeyManagementException exception) {
            // If the SSL context cannot be built, the registry stays null and the pool below falls
            // back to its default socket factories.
            Logger.warningException("FenbezaHttpClient", "Problem creating SSLContext", exception); //$NON-NLS-1$ //$NON-NLS-2$
        }

        PoolingHttpClientConnectionManager connectionManager;

        if (registry != null)
            connectionManager = new PoolingHttpClientConnectionManager(registry);
        else
            connectionManager = new PoolingHttpClientConnectionManager();

        // Allows at most 10 connections overall and per host, so an eleventh concurrent request
        // waits for a pooled connection to free up.
        connectionManager.setDefaultMaxPerRoute(10);
        connectionManager.setMaxTotal(10);
        cb.setConnectionManager(connectionManager);

        // Replaces a gzip-encoded response entity with a decompressing wrapper, pairing with the
        // Accept-Encoding header set in addDefaultHeaders; returning after the first gzip codec
        // keeps the entity from being wrapped twice.
        cb.addInterceptorLast((HttpResponseInterceptor) (response, context) -> {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                Header ceheader = entity.getContentEncoding();
                if (ceheader != null) {
                    HeaderElement[] codecs = ceheader.getElements();
                    for (HeaderElement codec : codecs) {
                        if (codec.getName().equalsIgnoreCase("gzip")) { //$NON-NLS-1$
                            response.setEntity(
                                    new GzipEntity(response.getEntity()));
                            return;
                        }
                    }
                }
            }
        });

        cb.setKeepAliveStrategy(new DefaultConnectionKeepAliveStrategy() {
            @Override
            public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
                long keepAlive = super.getKeepAliveDuration(response, context);
                // The default strategy returns -1 when the server gives no keep-alive timeout;
                // mapping that to 1 ms lets such connections expire almost at once instead of
                // being kept for an unlimited time.
                if (keepAlive == -1) {
                    return 1; //ms
                }
                return keepAlive;
            }
        });

        httpContext = HttpClientContext.create();
        httpContext.setCookieStore(new BasicCookieStore());

        // The handler is set on the builder and is also consulted by the loop in execute, so
        // failures can be retried at both levels.
        retryHandler = retryHandlerProvider.createRetryHandler(2);

        cb.setRetryHandler(retryHandler);

        httpClient = cb.build();

        // The spec registry is attached to the context rather than the client, so registering it
        // after build still takes effect, because the context is passed to every execute.
        CookieSpecProvider easySpecProvider = ignored -> new AllowAllCookieSpec(FenbezaHttpClient.this);

        RegistryBuilder<CookieSpecProvider> specProviderBuilder = RegistryBuilder.create();
        specProviderBuilder.register("allow_all_cookies", easySpecProvider);
        httpContext.setCookieSpecRegistry(specProviderBuilder.build());

        // Sets the initial timeouts, proxy and cookie spec so the context is usable before the
        // first request.
        applyRequestConfig();
    }

    /**
     * Rebuilds the context's request config only when the proxy host or port differs from the one
     * in use; with no proxy configured the current proxy is null, so the config is rebuilt on each
     * call.
     */
    private void applyRequestConfig() {
        String proxyHost = deviceSettings.getProxyHost();
        int proxyPort = deviceSettings.getProxyPort(8080);

        HttpHost currentProxy = httpContext.getRequestConfig().getProxy();

        if (currentProxy == null ||
                !TextUtils.equals(currentProxy.getHostName(), proxyHost) ||
                currentProxy.getPort() != proxyPort) {
            RequestConfig.Builder configBuilder = RequestConfig.custom();
            // Allows 5 s to connect and 60 s of socket inactivity before a read fails.
            configBuilder.setConnectTimeout(5000);
            configBuilder.setSocketTimeout(60000);

            if (!TextUtils.isEmpty(proxyHost)) {
                configBuilder.setProxy(new HttpHost(proxyHost, proxyPort));
            }

            // Must match the name registered for AllowAllCookieSpec in the constructor.
            configBuilder.setCookieSpec("allow_all_cookies");

            httpContext.setRequestConfig(configBuilder.build());
        }
    }

    public String getUserAgent() {
        // The prefix carries its own trailing space, so the unmanaged agent has no doubled space
        // before "Client".
        String pretext = managedConfig.isManaged() ? "managed " : ""; //$NON-NLS-1$ //$NON-NLS-2$
        return String.format("Acme AndroidPhone %sClient %s (%s %s)",
                pretext, deviceSettings.getAppVersion(), "AndroidPhone", deviceSettings.getOsVersion());
    }

    /**
     * Executes request
     *
     * @return HTTP response
     */
    public HttpResponse execute(HttpRequestBase request) throws IOException {

        // Fails fast with a ConnectException when offline, before headers are added or any attempt
        // is made.
        if (!connectivity.isConnectedOrConnecting()) {
            Logger.debug("FenbezaHttpClient", "Offline. Skipping request: " + request); //$NON-NLS-1$ //$NON-NLS-2$
            throw new ConnectException("Offline"); //$NON-NLS-1$
        }

        int execCount = 0;
        boolean retry = true;
        IOException retryException = null;
        long startTs = 0;

        addDefaultHeaders(request);

        HttpCallbackHandler callbackHandler = new HttpCallbackHandler(request, httpContext);

        while (retry) {
            CloseableHttpResponse response;
            try {
                // startTs marks the start of this attempt, not of the whole call, so the 60 s
                // check below limits how long the failed attempt ran before another is allowed.
                startTs = clock.getCurrentTimeMillis();
                // Re-read on every attempt so that a proxy changed between retries is used by the
                // next try.
                applyRequestConfig();

                callbackHandler.onFinished();

                response = httpClient.execute(request, httpContext);

                callbackHandler.passThroughResponse(response);

                return response;
            } catch (IOException ex) {
                callbackHandler.onFailed(ex);

                retryException = ex;

                // Replaces the SSL exception with a new one carrying only its message; the
                // forwarded ConnectException then wraps that copy.
                if (ex instanceof SSLException) {
                    retryException = new SSLException(ex.getMessage());
                }

                // An aborted request is never retried.
                if (request.isAborted()) {
                    //cancelled
                    break;
                }
                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    retryException = new IOException("Cancelled."); //$NON-NLS-1$
                    break;
                }
                // Example: an attempt that starts at 0 and fails at 61000 ms ends the loop, while
                // one failing at 2000 ms asks the retry handler, with an execution count that
                // grows 1, 2, 3 across failures.
                if (clock.getCurrentTimeMillis() < startTs + 60000) {
                    retry = retryHandler.retryRequest(ex, ++execCount, httpContext);
                } else {
                    break;
                }

            } catch (NullPointerException ex) {
                // NullPointerException and other throwables are turned into an IOException the
                // handler can judge, then retried without the abort or time checks.
                callbackHandler.onFailed(ex);

                retryException = new IOException("NPE in HttpClient" + ex.getMessage()); //$NON-NLS-1$
                retry = retryHandler.retryRequest(retryException, ++execCount, httpContext);
            } catch (Throwable ex) {
                callbackHandler.onFailed(ex);

                Logger.errorException("FenbezaHttpClient", ex.getMessage(), ex); //$NON-NLS-1$
                retryException = new IOException("Unknown error in HttpClient" + ex.getMessage()); //$NON-NLS-1$
                retry = retryHandler.retryRequest(retryException, ++execCount, httpContext);
            }
        }
        // The loop ends only after a catch block has set retryException, so it is non-null here.
        ConnectException fwd = new ConnectException(retryException.getMessage());
        fwd.initCause(retryException);
        throw fwd;
    }

    /**
     * Adds each header only when the caller has not set it, so a request can use its own encoding
     * or user agent.
     */
    private void addDefaultHeaders(HttpRequest request) {
        if (!request.containsHeader("Accept-Encoding")) //$NON-NLS-1$
            request.addHeader("Accept-Encoding", "gzip"); //$NON-NLS-1$ //$NON-NLS-2$
        if (!request.containsHeader("User-Agent")) //$NON-NLS-1$
            request.addHeader("User-Agent", getUserAgent()); //$NON-NLS-1$
    }

    /**
     * Wraps a gzip-encoded entity and decompresses its content.
     */
    private static class GzipEntity extends HttpEntityWrapper {
        public GzipEntity(HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent() throws IOException {
            // Opens a new GZIPInputStream on the wrapped stream on each call.
            return new GZIPInputStream(wrappedEntity.getContent());
        }

        @Override
        public long getContentLength() {
            // The decompressed size is unknown, and the wrapped length would be the compressed
            // size, so -1 reports the length as unknown.
            return -1;
        }
    }
}
