/*
 * Fetches user suggestions for one company that match a keyword, with one GET request whose query
 * parameters are companyId, pageSize and keyword. The response is a JSON array, and each element
 * becomes a CompanyUser. The headers are the session's request headers plus an Accept header
 * asking for JSON. The URL is the session's base URL joined with a fixed service path.
 */
package com.fenbeza.android.webapi.requests.company;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.CompanyUser;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyUserSuggestionsRequest extends HttpGetRequest<List<CompanyUser>>
        implements AuthSessionEnabledRequest {

    private final String companyId;
    private final int pageSize;
    private final String keyword;

    public CompanyUserSuggestionsRequest(final Session session, final String companyId, final int pageSize,
                                         final String keyword, final ApiHelper apiHelper) {
        super(session, RequestPriority.NORMAL, apiHelper);
        this.companyId = companyId;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getAuthHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        return helper.joinPaths(getSession().getUrl(), "auth/user_suggestions.svc/");
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", companyId);
        // The page size is sent as a decimal string, so 25 becomes "25".
        params.put("pageSize", String.valueOf(pageSize));
        params.put("keyword", keyword);

        return params;
    }

    public Map<String, String> getAuthHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected List<CompanyUser> parseResponse(String response, Header[] headers) throws HttpResponseException {
        try {
            // The body must be a top-level JSON array. An object or malformed text throws
            // JSONException, which is turned into an HttpResponseException with status 0 at the
            // catch below.
            JSONArray array = new JSONArray(response);
            List<CompanyUser> companyUsers = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws if an element is not an object, and that fails the whole
                // parse, so no partial list is ever returned.
                JSONObject companyUser = array.getJSONObject(i);

                // optString yields an empty string for a missing key, so users with absent fields
                // are still added, not skipped.
                String id = companyUser.optString("ID");
                String firstName = companyUser.optString("FirstName");
                String lastName = companyUser.optString("LastName");
                String email = companyUser.optString("Email");

                // The constructor takes the email second, before the names, which is not the order
                // in which the fields were read.
                companyUsers.add(new CompanyUser(id, email, firstName, lastName));
            }

            return companyUsers;
        } catch (JSONException e) {
            throw new HttpResponseException(0, "Wrong format of server response: " + e.getMessage());
        }
    }
}
