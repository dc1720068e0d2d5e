/*
 * Base for deleting a folder with an HTTP DELETE. It adds a Date header and the container target
 * type to the session's request headers, and treats any parsed response as success. Subclasses
 * supply the URL and may extend getHeaders with more entries.
 */
package com.fenbeza.android.webapi.requests.files.ran;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpDeleteRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

public abstract class DeleteRanFolderRequest extends HttpDeleteRequest<Boolean> implements AuthSessionEnabledRequest {

    protected DeleteRanFolderRequest(SessionConnector session, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        headers.put("Date", DateTimeUtils.getHttpDateNow());
        // The value container separates a folder delete from the object target type used for
        // files; the rest of the header set is the same.
        headers.put("x-isi-ifs-target-type", "container");

        return headers;
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(String responseString, Header[] responseHeaders) {
        return Boolean.TRUE;
    }
}
