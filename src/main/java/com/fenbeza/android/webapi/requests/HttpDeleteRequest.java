/*
 * Base for DELETE requests that yield a T. createRequest builds a DELETE that can carry a body,
 * using the URL from getUrlString. It attaches the entity from getRequestEntity only when a
 * subclass returns one, and by default none is sent.
 */
package com.fenbeza.android.webapi.requests;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

import java.net.URI;

public abstract class HttpDeleteRequest<T> extends HttpRequest<T> {

    protected HttpDeleteRequest(Session session, RequestPriority requestPriority,
                                ApiHelper apiHelper) {
        super(session, requestPriority, apiHelper);
    }

    @Override
    protected final HttpRequestBase createRequest() {
        HttpDeleteWithBody httpPost = new HttpDeleteWithBody(getUrlString());
        HttpEntity entity = getRequestEntity();
        if (entity != null) {
            setRequestEntity(httpPost, entity);
        }
        return httpPost;
    }

    protected HttpEntity getRequestEntity() {
        return null;
    }

    /**
     * Extends HttpEntityEnclosingRequestBase so that a DELETE can hold an entity, which the
     * library's plain HttpDelete cannot.
     */
    private static final class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {
        public HttpDeleteWithBody(final String uri) {
            super();
            // URI.create throws IllegalArgumentException for a malformed URL string.
            setURI(URI.create(uri));
        }

        @Override
        public String getMethod() {
            return "DELETE";
        }
    }
}
