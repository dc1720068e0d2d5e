package com.fenbeza.android.webapi.requests;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.FenbezaHttpClient;

import cz.msebera.android.httpclient.Consts;
import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpMessage;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.entity.BufferedHttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;

/**
 * Base request class. Abstraction for request execution and parsing. The HTTP client used
 * to perform the request is passed to {@link #execute(FenbezaHttpClient)}.
 *
 */
public abstract class HttpRequest<T> {

    private final Session session;
    protected final ApiHelper helper;
    private volatile HttpRequestBase currentRequest;
    private boolean cancelled = false;
    private RequestPriority priority;

    /**
     * Creates new http request
     * @param session                user's session data
     * @param priority               request priority
     * @param helper                 helper available to the request during execution
     */
    public HttpRequest(final Session session,
                       final RequestPriority priority,
                       final ApiHelper helper)
    {
        this.session  = session;
        this.priority = priority;
        this.helper   = helper;
    }

    /**
     * Always throws and never returns. The checked HttpResponseException carries the status code
     * and reason phrase, and it escapes through sneakyThrow, so callers need no throws clause.
     */
    protected void throwHttpError(final HttpResponse response) {

        try {
            throw new HttpResponseException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
        } catch (Throwable t) {
            // sneakyThrow rethrows t unchanged. The surrounding throw only satisfies the
            // compiler's reachability check.
            throw sneakyThrow(t);
        }
    }

    protected String readResponseBody(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        // Stays null when the response has no entity, so parseResponse must accept a null body.
        String body = null;

        if (entity != null) {
            // Buffering reads the whole stream into memory before it is decoded as UTF-8.
            HttpEntity buffered = new BufferedHttpEntity(entity);
            body = EntityUtils.toString(buffered, "UTF-8");
        }
        return body;
    }

    protected String getUrlString() {
        final URI uri = getUri();
        String        encodedUri;
        
        encodedUri = uri.toString();

        // when the URI has a fragment, percent-encode '#' and '[' in the whole string
        if (!TextUtils.isEmpty(uri.getFragment())) {
            // Every '#' and '[' in the string is replaced, including the '#' that starts the
            // fragment, but only when a non-empty fragment exists.
            encodedUri = encodedUri
                            .replace("#", Uri.encode("#"))
                            .replace("[", Uri.encode("["));
        }

        return encodedUri;
    }

    /**
     * Returns the priority of the request.
     * Used to place the request to a proper place in a queue.
     * @return            priority
     */
    public RequestPriority getPriority() {
        return priority;
    }

    public Session getSession() {
        return session;
    }

    protected URI getUri() {
        try {
            // Parsing with URL first splits the string into parts, so the multi-argument URI
            // constructor below can quote illegal characters in each part, for example a space
            // becoming %20.
            URL url = new URL(getUrl());

            return new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(),
                    url.getRef());
        } catch (MalformedURLException | URISyntaxException e) {
            // Both parse failures surface as an unchecked IllegalArgumentException, so callers of
            // getUrlString see no checked exception.
            throw new IllegalArgumentException("Failed to encode URL string.", e);
        }
    }

    /**
     * Is the request was cancelled
     * @return		cancellation status
     */
    public final synchronized boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * Executes a HTTP request in current thread.
     * @param httpClient Specific {@link FenbezaHttpClient} that will be used
     * @return	Parsed Http response object
     * @throws HttpResponseException If the response was unhandled error
     * @throws ConnectException If the response body could not be retrieved
     */
    public final T execute(final FenbezaHttpClient httpClient) throws HttpResponseException, ConnectException {
    	// Stays null if createRequest or the client call throws, and the cleanup below then skips
    	// response consumption.
    	HttpResponse response = null;
    	
        try {
            // Perform the actual request.
            final HttpRequestBase request = createRequest();
            synchronized (this) {
                currentRequest = request;
                if (cancelled) {
                    currentRequest.abort();
                }
            }

            // getHeaders must return a non-null map, because addHeaders calls keySet on it.
            addHeaders(currentRequest, getHeaders());
            currentRequest.setProtocolVersion(HttpVersion.HTTP_1_1);

            response = httpClient.execute(currentRequest);

            // Logging must come before checkForErrors, which throws for any status of 400 or
            // above.
            logBadResponse(currentRequest, response);
            checkForErrors(response);

            DirectHttpResponseParser<T> directParser = getDirectParser();
            // With a direct parser the body is not read here, but the response entity is still
            // consumed in the finally block after parse returns or throws.
            if (directParser != null) {
                // direct parser bypass all of following logic.
                return directParser.parse(response);
            } else {
                // read the body as a string and parse it.
                String responseBody;
                try {
                    responseBody = readResponseBody(response);
                } catch (final IOException e) {
                    throw new ConnectException("Failed to retrieve full server response body.");
                }

                return parseResponse(responseBody, response.getAllHeaders());
            }
        } catch (HttpResponseException | ConnectException e) {
            throw e;
        } catch (final IOException e) {
            // A transport or direct-parser failure is reported the way a body read failure is.
            ConnectException connectException = new ConnectException(e.getMessage());
            connectException.initCause(e);
            throw connectException;
        } finally {
            // Runs on success and on failure, and releases the content of an outgoing PUT body.
            if(currentRequest instanceof HttpPut){
                EntityUtils.consumeQuietly(((HttpPut)currentRequest).getEntity());
            }

            // Clean up the request.
            try {
                // Consuming the response entity releases the underlying connection. An IOException
                // here is swallowed so it cannot replace the result or the exception already in
                // flight.
                if (response != null) {
                    final HttpEntity entity = response.getEntity();

                    if (entity != null) {
                        EntityUtils.consume(entity);
                    }
                }
            } catch (final IOException e) {
                // ignore, nothing to do.
            }
        }
    }

    /**
     * Applies 'Secure' prefix to a provided string.
     *
     * @param value string to prepend to
     * @return a new value having 'Secure ' prefix added
     */
    protected final String withSecurePrefix(final String value) {
        return "Secure " + value;
    }

    /**
     * Adds the token prefix to a security token and returns a value
     * that can be used in the proper header field to perform authenticated requests.
     *
     * @param token a raw security token.
     * @return a value to set in the header field
     */
    protected final String withTokenPrefix(final String token) {
        // A null token throws NullPointerException here. withSecurePrefix has no such check and
        // would yield "Secure null".
        return "Token " + Objects.requireNonNull(token);
    }

    /**
     * Forms a basic authentication header with the credentials passed.
     *
     * @param username user name
     * @param password password
     * @return basic authentication header
     */
    protected final String basicAuthHeader(final String username, final String password) {
        final String credentials = username + ":" + password;
        // NO_WRAP keeps the encoded value on one line, as a header value requires. For example,
        // "user:pass" gives "Basic dXNlcjpwYXNz". getBytes() uses the platform default charset.
        final String encodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

        return "Basic " + encodedCredentials;
    }

    /**
     * Returns machine auth header value.
     * @param value machine token
     * @return machine auth header
     */
    protected final String machineAuthHeader(final String value) {
        return "Machine " + value;
    }

    /**
     * Sets the request priority.
     * @param priority            priority
     */
    public void setPriority(RequestPriority priority) {
        this.priority = priority;
    }

    /**
     * This method is to be implemented in a derived class to correctly handle the results
     * of the execute() call.
     * @param responseBody    response body
     * @param headers         response headers
     */
    abstract protected T parseResponse(final String responseBody, Header[] headers) throws HttpResponseException;

    /**
     * Use to decide, should HTTP request be retried on certain error from the server.
     *
     * @param error      error
     * @return a value indicating whether a request should be retried or not
     */
    public boolean shouldRetry(HttpResponseException error) {
        // By default no HTTP error is retried. Subclasses override this to opt in per error.
        return false;
    }

    /**
     * Must not return null. Each entry is added as a header on the request.
     */
    protected abstract Map<String, String> getHeaders();

    abstract protected String getUrl();

    abstract protected HttpRequestBase createRequest();

    /**
     * addHeader appends rather than replaces, so a name the request already carries ends up with
     * two values.
     */
    private void addHeaders(HttpMessage message, final Map<String, String> headers) {
        Set<String> headerNames = headers.keySet();

        for(String key : headerNames) {
            message.addHeader(key, headers.get(key));
        }
    }

    private void logBadResponse(HttpRequestBase request, HttpResponse response) {
        if (isErrorStatus(response)) {
            Logger.info("HttpRequest",
                            String.format("Bad response received. Request uri: %s, Response status: %s",
                                    request.getURI(), response.getStatusLine()));
        }
    }

    protected boolean isErrorStatus(HttpResponse response) {
        // Both 4xx and 5xx count as errors. Redirects and other 3xx codes do not.
        return response.getStatusLine().getStatusCode() >= 400;
    }

    /**
     * Returns normally only for statuses below 400. Otherwise it throws an HttpResponseException,
     * whose reason is "INVALID_QUERY" when the JSON error body says so and is the status line's
     * reason phrase in every other case.
     */
    protected void checkForErrors(final HttpResponse response) {
        if (isErrorStatus(response)) {

            // try to check error content
            try {
                final HttpEntity errorBody = response.getEntity();
                if (errorBody != null) {
                    final InputStream content = errorBody.getContent();
                    try {
                        final String json = IOUtils.toString(content, Charsets.UTF_8);
                        final Gson gson = new Gson();
                        // Gson returns null for an empty body, which the check below handles.
                        // Malformed JSON raises JsonSyntaxException, which is logged and then
                        // falls through to the generic error.
                        final HttpResponseContent parsedResponse = gson.fromJson(json, HttpResponseContent.class);
                        if (parsedResponse != null) {
                            final String errorDescription = parsedResponse.getErrorDescription();
                            if ((errorDescription != null) && errorDescription.equals("INVALID_QUERY")) {
                                throw new HttpResponseException(response.getStatusLine().getStatusCode(), errorDescription);
                            }
                        }
                    } finally {
                        IOUtils.closeQuietly(content);
                    }
                }
            } catch (HttpResponseException exception) {
                // Rethrows the INVALID_QUERY exception unchanged, so the catch below does not log
                // it and replace it with the generic error.
                throw sneakyThrow(exception);
            } catch (IOException | UnsupportedOperationException | JsonSyntaxException exception) {
                Logger.info("HttpRequest",
                        "Bad response received. Parsing content failed: " + exception.getMessage());
            }

            // Reached for every error status whose body was absent, unparseable or not
            // INVALID_QUERY.
            throwHttpError(response);
        }
    }

    protected final HttpEntity createStringEntity(final String postData) {
        // Encodes the body as UTF-8.
        return new StringEntity(postData, Consts.UTF_8);
    }

    protected final void setRequestEntity(final HttpEntityEnclosingRequestBase request, final HttpEntity entity) {
        // A null entity leaves any existing request body in place.
        if (entity != null) {
            request.setEntity(entity);
        }
    }

    /**
     * Receives the raw response after the error check has passed. Whatever it returns becomes the
     * result of execute.
     */
    public interface DirectHttpResponseParser<T> {

        T parse(HttpResponse httpResponse) throws IOException;
    }

    public enum RequestPriority {
        NORMAL, HIGH
    }

    /**
     * Some implementations of 'parseResponse' method may desire direct HttpResponse to perform operations on.
     * In such cases, implementer must override this method to return a non-null response. Default implementation
     * returns null, in which case the response body is read as a string and passed to 'parseResponse'.
     *
     * @return {@link DirectHttpResponseParser} or null
     */
    protected DirectHttpResponseParser<T> getDirectParser() {
        return null;
    }

    /**
     * Sets the flag and aborts an in-flight request. If no request has been created yet, execute
     * aborts it once created.
     */
    public final synchronized void cancel()
    {
        cancelled = true;
        if (currentRequest != null)
        {
            // The abort runs on its own thread, so the caller does not wait for it. The thread
            // rereads currentRequest when it runs, outside this lock.
            Thread cancelThread = new Thread ("Http request cancel thread")
            {
                public void run ()
                {
                    if (currentRequest != null)
                    {
                        currentRequest.abort();
                    }
                }
            };

            cancelThread.start();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // At call sites E is inferred as RuntimeException, so a checked Throwable escapes
        // undeclared. The cast is erased and the instance passes through unchanged.
        throw (E) thrown;
    }
}
