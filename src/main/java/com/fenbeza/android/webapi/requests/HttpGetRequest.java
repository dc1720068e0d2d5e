/*
 * Base for GET requests. createRequest takes the parameters from getParams, form-encodes them as
 * UTF-8 and appends them as a query to the URL from getUrlString, then wraps the result in an
 * HttpGet.
 */
package com.fenbeza.android.webapi.requests;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class HttpGetRequest<T> extends HttpRequest<T> {

    public HttpGetRequest(Session session, RequestPriority priority,
                          ApiHelper apiHelperProvider) {
        super(session, priority, apiHelperProvider);
    }

    private String buildUrl(String route, Map<String, String> params) {
        String result = route;
        // Null or empty params leave the route unchanged, with no trailing "?". Example: route
        // "/x" with {a: "1 2"} gives "/x?a=1+2".
        if (params != null && params.size() > 0) {
            String uriParams = encodeParams(params);
            result += "?" + uriParams;
        }
        return result;
    }

    protected abstract Map<String, String> getParams();

    @Override
    protected final HttpRequestBase createRequest() {
        String endPoint = buildUrl(getUrlString(), getParams());
        return new HttpGet(endPoint);
    }

    protected String encodeParams(Map<String, String> params) {
        final List<NameValuePair> nameValuePairs = new LinkedList<>();
        // Pairs follow the map's iteration order, so a HashMap gives no fixed parameter order.
        // Subclasses may override this method to encode differently.
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return URLEncodedUtils.format(nameValuePairs, "UTF-8");
    }
}
