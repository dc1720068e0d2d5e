/*
 * Sends a group search as a POST with a JSON body and deserializes the reply into a
 * GroupSearchResult. companyId and pageSize are appended to the URL by hand as a query string. The
 * body is a JSON array holding the single GroupQueryParam given to the constructor.
 */
package com.fenbeza.android.webapi.requests.company;

import com.google.gson.Gson;
import com.fenbeza.android.companyusers.groups.GroupSearchResult;
import com.fenbeza.android.companyusers.groups.GroupQueryParam;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetGroupInfoRequest extends HttpPostRequest<GroupSearchResult> implements AuthSessionEnabledRequest {

    private final String companyId;
    private final int pageSize;

    private final GroupQueryParam group;

    public GetGroupInfoRequest(final Session session, final String companyId, final int pageSize,
                               final GroupQueryParam group, final ApiHelper apiHelper) {
        super(session, RequestPriority.NORMAL, apiHelper);
        this.companyId = companyId;
        this.pageSize = pageSize;
        this.group = group;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getAuthHeaders();
        headers.put("Accept", "application/json");
        // Content-Type tells the server that the body built in getRequestEntity is JSON.
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // The values are concatenated without encoding. For example, companyId "c1" and pageSize
        // 20 give ".../auth/group_search.svc/?companyId=c1&pageSize=20".
        return helper.joinPaths(getSession().getUrl(), "auth/group_search.svc/") +
                "?companyId=" + companyId + "&pageSize=" + pageSize;
    }

    @Override
    protected HttpEntity getRequestEntity() {
        // The single group is wrapped in a list, so the body is a JSON array such as [{...}] and
        // not a bare object.
        List<GroupQueryParam> list = new ArrayList<>();
        list.add(group);
        String body = new Gson().toJson(list);
        return createStringEntity(body);
    }

    public Map<String, String> getAuthHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected GroupSearchResult parseResponse(String response, Header[] headers) {
        // Gson returns null for an empty response. Malformed JSON throws JsonSyntaxException,
        // which is not wrapped here.
        return new Gson().fromJson(response, GroupSearchResult.class);
    }
}
