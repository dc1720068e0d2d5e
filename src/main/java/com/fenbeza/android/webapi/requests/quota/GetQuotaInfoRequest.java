/*
 * Fetches the storage quota with an authenticated GET and turns the JSON reply into a QuotaInfo.
 * The request supplies no query parameters and adds only a JSON Accept header on top of the
 * session headers. parseResponse reads two byte counts and lets either one be absent.
 */
package com.fenbeza.android.webapi.requests.quota;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.QuotaInfo;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class GetQuotaInfoRequest extends HttpGetRequest<QuotaInfo> implements AuthSessionEnabledRequest {
    public GetQuotaInfoRequest(final Session session, final ApiHelper apiHelper) {
        super(session, HttpRequest.RequestPriority.NORMAL, apiHelper);
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getDefaultHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        return helper.joinPaths(getSession().getUrl(), "sync/quota.svc/");
    }

    @Override
    protected Map<String, String> getParams() {
        // No query parameters are supplied for this request.
        return null;
    }

    public Map<String, String> getDefaultHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected QuotaInfo parseResponse(String responseBody, Header[] responseHeaders) throws HttpResponseException {
        try {
            JSONObject data = new JSONObject(responseBody);
            // Each count defaults to 0 when its key is missing. Example: {"ActiveBytes":100}
            // yields QuotaInfo(100, 0), and {} yields QuotaInfo(0, 0).
            long activeBytes = 0, availableBytes = 0;
            if (data.has("ActiveBytes"))
                activeBytes = data.getLong("ActiveBytes");
            if (data.has("AvailableBytes"))
                availableBytes = data.getLong("AvailableBytes");
            return new QuotaInfo(activeBytes, availableBytes);
        }
        catch (JSONException e) {
            // A body that is not a JSON object, or a present key whose value cannot be read as a
            // long, becomes an HttpResponseException with status 0.
            throw new HttpResponseException(0, "Wrong format of server response!");
        }
    }
}
