/*
 * Base for PATCH requests. createRequest sends the subclass's getRequestEntity to the URL from
 * getUrlString. It uses an HttpPost whose reported method is "PATCH".
 */
package com.fenbeza.android.webapi.requests;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

public abstract class HttpPatchRequest<T> extends HttpRequest<T> {

    protected HttpPatchRequest(Session session, RequestPriority requestPriority,
                               ApiHelper apiHelper) {
        super(session, requestPriority, apiHelper);
    }

    @Override
    protected final HttpRequestBase createRequest() {
        HttpPatch httpPatch = new HttpPatch(getUrlString());
        HttpEntity entity = getRequestEntity();
        // Unlike the DELETE base, the entity is passed on even when null, and setRequestEntity
        // decides what a null entity means.
        setRequestEntity(httpPatch, entity);
        return httpPatch;
    }

    protected abstract HttpEntity getRequestEntity();

    /**
     * Extending HttpPost reuses its body support; only getMethod differs, so the request line
     * reads PATCH.
     */
    private class HttpPatch extends HttpPost {
        public HttpPatch(final String uri) {
            super(uri);
        }

        @Override
        public String getMethod() {
            return "PATCH";
        }
    }
}
