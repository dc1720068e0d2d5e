/*
 * Base for POST requests. createRequest builds an HttpPost for getUrlString and attaches the
 * entity each subclass supplies through getRequestEntity.
 */
package com.fenbeza.android.webapi.requests;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

public abstract class HttpPostRequest<T> extends HttpRequest<T> {

    public HttpPostRequest(Session session, RequestPriority priority, ApiHelper apiHelper) {
        super(session, priority, apiHelper);
    }

    @Override
    protected HttpRequestBase createRequest() {
        HttpPost httpPost = new HttpPost(getUrlString());
        HttpEntity entity = getRequestEntity();
        setRequestEntity(httpPost, entity);
        return httpPost;
    }

    protected abstract HttpEntity getRequestEntity();
}
