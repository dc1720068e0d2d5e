package com.fenbeza.android.webapi.requests.auth.syncp;

import android.os.Build;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class RegisterMachineRequest extends HttpPostRequest<ObfuscatedToken> {

	/**
	 * Set only by the four-argument constructor; read in getHeaders when the session has neither
	 * full user credentials nor a token.
	 */
	private String machineToken;
	private final String machineName;

	public RegisterMachineRequest(Session session, String machineName, ApiHelper apiHelper) {
		super(session, HttpRequest.RequestPriority.HIGH, apiHelper);
		this.machineName = machineName != null ? machineName : getDeviceName();
	}

	// names cannot be longer than 256 characters
	private static String getDeviceName() {
		// A longer model becomes its first 253 characters plus "...", exactly 256; e.g. a
		// 300-character model keeps characters 0 to 252.
		return Build.MODEL.length() <= 256 ? Build.MODEL : Build.MODEL.substring(0, 253)
		+ "...";
	}

	@Override
	protected Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();

		// Both username and auth data are needed for basic auth; a session holding only one of
		// them falls through to the token branches.
		if ((getSession().getUserName() != null)
		&& (getSession().getAuthData() != null)) {
			headers.put(
			"Authorization",
			basicAuthHeader(getSession().getUserName(), getSession().getAuthData()));
		} else if (getSession().getToken() != null) {
			headers.put("Authorization",
			withTokenPrefix(getSession().getDecryptedToken()));
		} else {
			headers.put("Authorization", withTokenPrefix(machineToken));
		}
		headers.put("Content-Type", "application/json");
		headers.put("Accept", "application/json");
		headers.put("Fenbeza-MachineTokenExpiration", "");
		return headers;
	}

	@Override
	protected String getUrl() {
		return helper.joinPaths(getSession().getUrl(), "auth" +
		"/machines.svc/");
	}

	@Override
	protected HttpEntity getRequestEntity() {
		JSONObject json = new JSONObject();
		try {
			json.put("Name", machineName);
			json.put("SystemName", "AndroidPhone");
			json.put("SystemVersion", Build.VERSION.RELEASE);
			// Model is the full Build.MODEL, while Name may be the truncated or caller-supplied
			// name.
			json.put("Model", Build.MODEL);

			JSONArray jsonArray = new JSONArray();
			jsonArray.put(json);
			return createStringEntity(jsonArray.toString());
		} catch (JSONException ex) {
			throw new IllegalArgumentException(
			"Something goes wrong with collecting data about Machine!");
		}
	}

	@Override
	@SneakyThrows
	protected void checkForErrors(HttpResponse response) {
		StatusLine statusLine = response.getStatusLine();
		// Checked before the base class so a name conflict reaches callers as its own exception
		// type; @SneakyThrows lets the checked exception escape although the override declares
		// none.
		if (statusLine.getStatusCode() == 409) {
			throw new FriendlyNameAlreadyExistsException(statusLine.getStatusCode(),
			statusLine.getReasonPhrase());
		}
		super.checkForErrors(response);
	}

	public RegisterMachineRequest(Session session, String machineToken, String machineName,
	ApiHelper apiHelper) {
		super(session, HttpRequest.RequestPriority.HIGH, apiHelper);
		this.machineName = machineName != null ? machineName : getDeviceName();
		this.machineToken = machineToken;
	}

	@Override
	protected ObfuscatedToken parseResponse(String content, Header[] headers)
	throws HttpResponseException {
		long expiresAt;
		String machineId;
		String token;
		try {
			JSONArray jsonArray = new JSONArray(content);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			machineId = jsonObject.getString("Id");
			token = jsonObject.getString("Token");
			long expiresInSeconds = jsonObject.getLong("TokenExpiresInSeconds");
			// Expiry is set at half the reported lifetime, using integer division: 3600 seconds
			// gives now plus 1,800,000 ms, and 3601 gives the same.
			expiresAt = System.currentTimeMillis() + (expiresInSeconds / 2) * 1000;
		} catch (JSONException ex) {
			throw new HttpResponseException(0,
			"Wrong server response during creating Account!");
		}
		Logger.info("RegisterMachineRequest", "Machine registered");
		return new ObfuscatedToken(machineId, token, expiresAt,
		Objects.requireNonNull(getSession().getObfuscator()));
	}

	public static class FriendlyNameAlreadyExistsException
	extends HttpResponseException {

		private static final long serialVersionUID = -5405632500548610532L;

		public FriendlyNameAlreadyExistsException(int statusCode, String reasonPhrase) {
			super(statusCode, reasonPhrase);
		}
	}
}
