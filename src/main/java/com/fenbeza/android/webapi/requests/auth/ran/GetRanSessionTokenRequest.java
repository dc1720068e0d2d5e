package com.fenbeza.android.webapi.requests.auth.ran;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.connector.ConnectorSession;
import com.fenbeza.android.webapi.models.ran.RanConnectorItem;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class GetRanSessionTokenRequest
extends HttpPostRequest<RanConnectorItem> {
	private final String uuid;
	private final String sessionId;
	private String password;
	private String username;
	private String credentialToken;
	/**
	 * Service names sent in every request body, in this order.
	 */
	private static final String[] services = {"platform", "namespace"};

	public GetRanSessionTokenRequest(
	SessionConnector session, String credentialToken, ApiHelper apiHelper) {
		super(session, HttpRequest.RequestPriority.HIGH, apiHelper);
		sessionId = session.getUrl();
		uuid = credentialToken;
		ConnectorSession sessionInfo = (ConnectorSession) session.getAuthInfo();
		// Without auth info or a stored refresh token, username and password are sent; otherwise
		// the encrypted session token is sent as credential_token and the username and password
		// fields stay null.
		if (session.getAuthInfo() == null || sessionInfo.getRefreshToken() == null) {
			username = session.getUserName();
			password = session.getAuthData();
		} else {
			this.credentialToken = session.getEncryptedSessionToken();
		}
	}

	private String parseSessionCookie(String cookies) {
		// Example: "a=b; isisessid=XYZ; Path=/" skips a=b, returns XYZ and never reaches Path.
		// Parts with no '=' or with more than one, such as a bare HttpOnly flag, are logged and
		// skipped; null means no isisessid cookie was found.
		for (String cookie : cookies.split(";")) {
			String[] value = cookie.trim().split("=");
			if (value.length != 2) {
				Logger.warning("GetRanSessionTokenRequest", "Invalid cookie received " + "when RAN authentication");
				continue;
			}

			String key = value[0].trim();
			String val = value[1].trim();
			if (key.compareToIgnoreCase("isisessid") != 0) continue;
			return val;
		}

		return null;
	}

	@Override
	protected String getUrl() {
		return helper.joinPaths(sessionId, "session/1/session/");
	}

	@Override
	protected HttpEntity getRequestEntity() {
		JSONObject json = new JSONObject();
		try {
			// The field set in the constructor decides which credentials go into the body.
			if (this.credentialToken == null) {
				json.put("username", this.username);
				json.put("password", this.password);
			} else {
				json.put("credential_token", this.credentialToken);
			}
			json.put("serverpath", this.getSession().getUrl());
			json.put("UUID", this.uuid);

			JSONArray servicesArr = new JSONArray();
			for (String service : services) {
				servicesArr.put(service);
			}
			json.put("services", servicesArr);

			return this.createStringEntity(json.toString());
		} catch (JSONException ex) {
			throw new IllegalArgumentException("Something goes wrong with creating a RAN session creation request!");
		}
	}

	@Override
	protected RanConnectorItem parseResponse(String content, Header[] headers) throws HttpResponseException {
		String sessionToken = null;
		String refreshToken = null;
		int absoluteTimeout;
		int inactiveTimeout;
		Date tokenTimestamp;
		List<String> services;

		try {
			// Only the first Set-Cookie header is examined: it must carry isisessid or the request
			// fails, and with no Set-Cookie header at all sessionToken stays null.
			for (Header header : headers) {
				if (!header.getName().equalsIgnoreCase("Set-Cookie")) continue;

				sessionToken = this.parseSessionCookie(header.getValue());
				if (sessionToken == null) {
					throw new HttpResponseException(0, "Couldn't get a session token " +
					"during authenticating into a new RAN account!");
				}
				break;
			}

			// getInt, getString and getJSONArray throw JSONException on a missing key, which
			// becomes an HttpResponseException with status 0.
			JSONObject json = new JSONObject(content);
			absoluteTimeout = json.getInt("timeout_absolute");
			inactiveTimeout = json.getInt("timeout_inactive");
			refreshToken = json.getString("credential_token");
			JSONArray servicesArr = json.getJSONArray("services");
			services = new ArrayList<String>();
			for (int i = 0; i < servicesArr.length(); i++) {
				services.add(servicesArr.getString(i));
			}
		} catch (JSONException ex) {
			throw new HttpResponseException(0, "Wrong server response during getting token!");
		}

		String unobfuscated_token = getSession().getObfuscator().encrypt(refreshToken);

		if (unobfuscated_token != null) {
			ConnectorSession sessionInfo = (ConnectorSession) this.getSession().getAuthInfo();
			// a literal "null" token falls back to the stored refresh token
			if ("null".equals(refreshToken)) {
				unobfuscated_token = sessionInfo.getRefreshToken();
			}
		}

		// Taken from the device clock when the reply is parsed, not from the server.
		tokenTimestamp = new Date();

		return new RanConnectorItem(null, null, services,
		getSession().getObfuscator().encrypt(sessionToken),
		absoluteTimeout, inactiveTimeout, tokenTimestamp, unobfuscated_token);
	}

	@Override
	protected Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		headers.put("Accept", "application/json");
		return headers;
	}
}
