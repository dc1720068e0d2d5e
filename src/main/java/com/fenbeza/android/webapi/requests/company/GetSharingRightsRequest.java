/*
 * Asks the sharing-rights service which permission applies when an inviter shares an owner's item
 * with a recipient user or group. It uses a GET with query parameters and parses the JSON reply
 * into a SyncPermission with Gson. Owner and inviter are always sent, while recipient and
 * recipientGroup are sent only when they are non-empty.
 */
package com.fenbeza.android.webapi.requests.company;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbeza.android.companyusers.groups.SyncPermission;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class GetSharingRightsRequest extends HttpGetRequest<SyncPermission> implements AuthSessionEnabledRequest {

    private final String owner;
    private final String inviter;
    private final String recipient;
    private final String recipientGroup;

    public GetSharingRightsRequest(final Session session, final String owner,
                                   final String inviter, final String recipient,
                                   final String recipientGroup, final ApiHelper apiHelper) {
        super(session, RequestPriority.NORMAL, apiHelper);
        this.owner = owner;
        this.inviter = inviter;
        this.recipient = recipient;
        this.recipientGroup = recipientGroup;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getAuthHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        return helper.joinPaths(getSession().getUrl(), "auth/sharing_rights.svc/rights/");
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The owner and inviter entries are added unconditionally, even when their values are null
        // or empty.
        params.put("owner", owner);
        params.put("inviter", inviter);
        // TextUtils.isEmpty treats null and "" alike, so either one omits the parameter. When both
        // recipients are empty only owner and inviter go out, and when both are set both are sent.
        if (!TextUtils.isEmpty(recipient))
            params.put("recipient", recipient);
        if (!TextUtils.isEmpty(recipientGroup))
            params.put("recipientGroup", recipientGroup);

        return params;
    }

    public Map<String, String> getAuthHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected SyncPermission parseResponse(String response, Header[] headers) {
        // Gson maps the reply's fields onto SyncPermission by name. An empty response yields null,
        // and malformed JSON throws JsonSyntaxException to the caller.
        return new Gson().fromJson(response, SyncPermission.class);
    }
}
