/*
 * Creates a shareable link for a path inside a sync point through an authenticated POST, and can
 * ask the server to email the recipients. The constructor captures every option. getUrl adds the
 * email modifier when SendEmail.Yes is chosen. getRequestEntity turns the options into a
 * one-element JSON array and leaves out each optional field that is null. parseResponse reads the
 * first record of the reply into a ShareableLink.
 */
package com.fenbeza.android.webapi.requests.shareablelinks;

import com.android.ex.chips.RecipientDescription;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.ShareableLink;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class CreateShareableLinkRequest extends HttpPostRequest<ShareableLink> implements AuthSessionEnabledRequest {
    /**
     * Only Yes changes the request, by adding the send_email modifier to the URL; No leaves the
     * URL plain.
     */
    public enum SendEmail {
        Yes,
        No;
    };

    private final long syncPointId;
    private final String virtualPath;
    private final List<RecipientDescription> recipients;
    private final String message;
    private final String password;
    private final Policy.ShareLinkPolicy shareLinkPolicy;
    private final Policy.ShareLinkPasswordProtectedPolicy passwordProtectPolicy;
    private final boolean expirationEnabled;
    /**
     * Read only when expirationEnabled is true, and a null value suppresses expiration even then.
     */
    private Integer expireInDays;
    private final SendEmail sendEmailMode;

    public CreateShareableLinkRequest(final Session session, final long syncPointId,
                                      final String virtualPath, final List<RecipientDescription> recipients, final String message,
                                      final String password, final Policy.ShareLinkPolicy shareLinkPolicy,
                                      final Policy.ShareLinkPasswordProtectedPolicy passwordProtectPolicy,
                                      final boolean expirationEnabled, final Integer expireInDays,
                                      final SendEmail sendEmailMode, final ApiHelper apiHelper) {
        super(session, HttpRequest.RequestPriority.NORMAL, apiHelper);
        this.syncPointId = syncPointId;
        this.virtualPath = virtualPath;
        this.recipients = recipients;
        this.message = message;
        this.password = password;
        this.shareLinkPolicy = shareLinkPolicy;
        this.passwordProtectPolicy = passwordProtectPolicy;
        this.expirationEnabled = expirationEnabled;
        this.expireInDays = expireInDays;
        this.sendEmailMode = sendEmailMode;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getDefaultHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        String url = helper.joinPaths(getSession().getUrl(), "syncpoint/links.svc/");
        // With Yes the joined URL gets "?modifier=send_email" appended. With No, or with a null
        // mode, it stays as the joined "syncpoint/links.svc/" URL.
        if (sendEmailMode == SendEmail.Yes)
            url += "?modifier=send_email";

        return url;
    }

    @Override
    protected HttpEntity getRequestEntity() {
        try {
            JSONObject data = new JSONObject();
            data.put("SyncPointId", syncPointId);
            data.put("VirtualPath", virtualPath);

            final JSONArray users = new JSONArray();
            final JSONArray groups = new JSONArray();
            // Each recipient goes into exactly one array: a group as {"Id": id}, anyone else as
            // {"EmailAddress": id}, with getId supplying the value in both cases. The Groups and
            // Users keys are written only when the list is non-null, so an empty list writes two
            // empty arrays.
            if (recipients != null) {
                for (RecipientDescription sel : recipients) {
                    if (sel.isGroup()) {
                        final JSONObject group = new JSONObject();
                        group.put("Id", sel.getId());
                        groups.put(group);
                    } else {
                        final JSONObject user = new JSONObject();
                        user.put("EmailAddress", sel.getId());
                        users.put(user);
                    }
                }
                data.put("Groups", groups);
                data.put("Users", users);
            }

            if (message != null)
                data.put("Message", message);
            if (password != null)
                data.put("Password", password);

            // Each policy is sent as the value of its getId, and an absent policy leaves its key
            // out.
            if (shareLinkPolicy != null)
                data.put("ShareLinkPolicy", shareLinkPolicy.getId());
            if (passwordProtectPolicy != null)
                data.put("PasswordProtectPolicy", passwordProtectPolicy.getId());

            // Expiration is sent only when the flag is on and a day count exists. The policy value
            // is the string "1", while the day count is a number. Example: enabled with 7 days
            // adds "LinkExpirationPolicy":"1" and "LinkExpireInDays":7.
            if (expirationEnabled && expireInDays != null) {
                data.put("LinkExpirationPolicy", "1");
                data.put("LinkExpireInDays", expireInDays);
            }

            // The body is an array even for a single link, so it looks like [{"SyncPointId":...,
            // "VirtualPath":..., ...}].
            JSONArray payload = new JSONArray();
            payload.put(data);
            return createStringEntity(payload.toString());
        } catch (JSONException e) {
            // An error while building the JSON surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException("Parameters contain illegal data!");
        }
    }

    public Map<String, String> getDefaultHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected ShareableLink parseResponse(String responseBody, Header[] responseHeaders) throws HttpResponseException {
        try {
            JSONArray data = new JSONArray(responseBody);
            // Only the first record is read. An empty array makes getJSONObject(0) throw, which
            // lands in the catch below.
            JSONObject record = data.getJSONObject(0);
            final String token = record.getString("Token");
            final String landingPageUrl = record.getString("LandingPageUrl");
            final String downloadUrl = record.getString("DownloadUrl");
            // SyncPointId is optional and becomes null when absent, while Token, LandingPageUrl,
            // DownloadUrl and VirtualPath are required.
            final Long syncPointId = record.has("SyncPointId") ? record.getLong("SyncPointId") : null;
            final String virtualPath = record.getString("VirtualPath");

            return new ShareableLink(token, landingPageUrl, downloadUrl, syncPointId, virtualPath);
        } catch (JSONException e) {
            // A body that is not an array, or a missing required field, yields an
            // HttpResponseException with status 0.
            throw new HttpResponseException(0, "Wrong server response!");
        }
    }
}
