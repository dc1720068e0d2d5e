/*
 * Fetches the server's ROL list with a conditional GET and builds a RolList holding the entries,
 * the ETag and an absolute expiry time. The caller passes the ETag of an earlier list. A 304 reply
 * goes down the error path, so parseResponse only runs on a fresh body. findActiveRol is a static
 * helper that picks the entry to use, either from a parsed list or from settings that override it.
 */
package com.fenbeza.android.webapi.requests.global;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.RolList;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RolListRequest extends HttpGetRequest<RolList> {

    private static final String RESTFUL_VERSION = "v1";

    private final String userId;
    private final String etag;
    private final Clock clock;

    public RolListRequest(Session session, String userId, String etag, Clock clock, ApiHelper apiHelper) {
        super(session, HttpRequest.RequestPriority.NORMAL, apiHelper);
        // Lowercasing with Locale.US gives the same characters whatever the device locale, so the
        // uhid hash in getParams stays stable; null stays null.
        this.userId = userId != null ? userId.toLowerCase(Locale.US) : null;
        this.etag = etag;
        this.clock = clock;
    }

    @Override
    protected boolean isErrorStatus(HttpResponse httpResponse) {
        // Treating 304 Not Modified as an error keeps its empty body away from parseResponse,
        // where an empty string would fail as a JSON array.
        return super.isErrorStatus(httpResponse) || (httpResponse.getStatusLine().getStatusCode() == 304);
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put("Accept", "application/json");

        if (etag != null) {
            // The stored ETag is kept without quotes, so they are added back here to form a quoted
            // If-None-Match value.
            headers.put("If-None-Match", "\"" + etag + "\"");
        }

        return headers;
    }

    @Override
    protected String getUrl() {
        return helper.joinPaths(getSession().getUrl(), RESTFUL_VERSION + "/rols");
    }

    @Override
    protected Map<String, String> getParams() {
        // With a null or empty user id no query parameters are sent; otherwise uhid is an HMAC-MD5
        // of the lowercased id, computed by the helper.
        if (!TextUtils.isEmpty(userId)) {
            Map<String, String> params = new HashMap<>();
            params.put("uhid", helper.hmacMd5(userId, "REPLACE_WITH_SHARED_SECRET"));
            return params;
        }

        return null;
    }

    public static RolList.RolEntry findActiveRol(RolList rolList, GlobalApplicationSettings globalApplicationSettings) {
        String overrideRolXmlUrl = globalApplicationSettings.getXmlUrl();

        // A configured XML URL wins over the server list: a synthetic entry with id 0 named
        // Override is built from the settings' URLs.
        if (overrideRolXmlUrl != null) {
            return new RolList.RolEntry(0, "Override", overrideRolXmlUrl, globalApplicationSettings.getMyUrl(), globalApplicationSettings.getOauthUrl(), true, true);
        }

        RolList.RolEntry rolEntry = null;

        // Otherwise the first enabled entry in list order is chosen; null is returned if none is
        // enabled or the list is empty.
        for (int i = 0; i < rolList.size(); ++i) {
            RolList.RolEntry candidate = rolList.get(i);
            if (candidate.isEnabled()) {
                rolEntry = candidate;
                break;
            }
        }

        return rolEntry;
    }

    @Override
    protected RolList parseResponse(String response, Header[] headers) throws HttpResponseException {
        long expiresAt = 0L;
        String etag = null;

        for (Header header : headers) {
            switch (header.getName()) {
                case "ETag":
                    String eTagValue = header.getValue();
                    // Weak validators are accepted too: for W/"abc" the prefix is dropped, then
                    // the first and last characters, giving abc.
                    if (eTagValue.startsWith("W/")) {
                        eTagValue = eTagValue.substring(2);
                    }
                    etag = eTagValue.substring(1, eTagValue.length() - 1);  // removing quotation marks
                    break;

                case "Cache-Control":
                    final HeaderElement[] headerElements = header.getElements();
                    for (HeaderElement element : headerElements) {
                        if (element.getName().equals("max-age")) {
                            // For max-age=60 read at 1,000 ms the list expires at 61,000 ms;
                            // without this directive expiresAt stays 0, and a non-numeric value
                            // throws NumberFormatException.
                            final long maxAgeSeconds = Long.parseLong(element.getValue());
                            final long now = clock.getCurrentTimeMillis();
                            expiresAt = TimeUnit.SECONDS.toMillis(maxAgeSeconds) + now;
                            break;
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        final RolList rolList = new RolList(expiresAt, etag);

        try {
            final JSONArray rols = new JSONArray(response);

            // A non-array body, a missing key or a wrong value type raises JSONException, which is
            // reported as an HttpResponseException with status 0.
            for (int i = 0; i < rols.length(); i += 1) {
                final JSONObject rol = rols.getJSONObject(i);
                rolList.addRol(rol.getInt("Id"),
                        rol.getString("Name"),
                        rol.getString("XmlUrl"),
                        rol.getString("MyUrl"),
                        rol.getString("OAuthUrl"),
                        rol.getBoolean("IsHome"),
                        rol.getBoolean("HasData"));
            }
        } catch (JSONException ex) {
            throw new HttpResponseException(0, "Wrong format of server response!");
        }

        return rolList;
    }
}
