/*
 * Base for PUT requests. The final createRequest builds an HttpPut for getUrlString and attaches
 * the entity each subclass returns from getRequestEntity.
 */
package com.fenbeza.android.webapi.requests;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

public abstract class HttpPutRequest<T> extends HttpRequest<T> {

    public HttpPutRequest(Session session, RequestPriority requestPriority, ApiHelper apiHelper) {
        super(session, requestPriority, apiHelper);
    }

    @Override
    protected final HttpRequestBase createRequest() {
        HttpPut httpPut = new HttpPut(getUrlString());
        HttpEntity entity = getRequestEntity();
        // The entity is passed without a null check, as in the POST and PATCH bases.
        setRequestEntity(httpPut, entity);
        return httpPut;
    }

    protected abstract HttpEntity getRequestEntity();
}
