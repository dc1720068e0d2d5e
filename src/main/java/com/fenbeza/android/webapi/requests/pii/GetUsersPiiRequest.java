/*
 * Posts a list of user ids to the users PII endpoint and sorts the reply into full user records
 * and bare ids. getRequestEntity sends the ids as a plain JSON array of strings. getHeaders starts
 * from either a bearer-token header or the session headers. parseResponse walks each role block
 * and each user inside it, filing every user into a UsersPiiList.
 */
package com.fenbeza.android.webapi.requests.pii;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.UsersPiiList;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class GetUsersPiiRequest extends HttpPostRequest<UsersPiiList> implements AuthSessionEnabledRequest {
    private final List<String> userIds;
    private final String bearerToken;

    public GetUsersPiiRequest(final Session session, final List<String> userIds, final String bearerToken, final ApiHelper apiHelper) {
        super(session, HttpRequest.RequestPriority.NORMAL, apiHelper);
        this.userIds = userIds;
        this.bearerToken = bearerToken;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // The map comes from getDefaultHeaders, so with a bearer token it holds only
        // Authorization, and otherwise it holds the session's headers; the two JSON headers are
        // added in both cases.
        Map<String, String> headers = getDefaultHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        return helper.joinPaths(getSession().getUrl(), "auth/users_pii.svc/");
    }

    @Override
    protected HttpEntity getRequestEntity() {
        // Ids are added in list order, and an empty list sends "[]".
        JSONArray data = new JSONArray();
        for (String userId : userIds)
            data.put(userId);
        return createStringEntity(data.toString());
    }

    public Map<String, String> getDefaultHeaders() {
        // A non-null token replaces the session headers instead of adding to them, so no other
        // session header is sent. Example: token "abc" gives {"Authorization": "Bearer abc"}.
        if (bearerToken != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + bearerToken);
            return headers;
        }
        return getSession().getRequestHeaders();
    }

    @Override
    protected UsersPiiList parseResponse(String responseBody, Header[] responseHeaders) throws HttpResponseException {
        UsersPiiList result = new UsersPiiList();
        try {
            final JSONObject data = new JSONObject(responseBody);
            final JSONArray rolesPii = data.getJSONArray("RolUserPIIs");
            for (int roleIndex = 0; roleIndex < rolesPii.length(); roleIndex++) {
                final JSONObject rolePii = rolesPii.getJSONObject(roleIndex);
                final int rolId = rolePii.getInt("HomeRolId");
                // optString gives an empty string when Bearer is absent, so addGuid can receive
                // "".
                final String bearer = rolePii.optString("Bearer");
                final JSONArray userPiis = rolePii.getJSONArray("Users");
                for (int userIndex = 0; userIndex < userPiis.length(); userIndex++) {
                    final JSONObject userPii = userPiis.getJSONObject(userIndex);
                    final String id = userPii.getString("Id");
                    // isNull is true both for a missing key and for JSON null, so either case
                    // becomes "" and the user is filed by id only.
                    final String emailAddress = userPii.isNull("EmailAddress") ? "" : userPii.optString("EmailAddress");
                    // A user with an email goes in as a full record. A user without one goes in as
                    // an id tagged with its role's HomeRolId and that role's Bearer value.
                    if (!emailAddress.isEmpty()) {
                        final String firstName = userPii.optString("FirstName");
                        final String lastName = userPii.optString("LastName");
                        result.addUser(id, emailAddress, firstName, lastName);
                    } else {
                        result.addGuid(id, rolId, bearer);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed body, or a missing RolUserPIIs, HomeRolId, Users or Id, becomes an
            // HttpResponseException with status 0 that carries the parser's message.
            throw new HttpResponseException(0, "Wrong format of server response: " + e.getMessage());
        }
        return result;
    }
}
