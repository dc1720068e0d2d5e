package com.fenbeza.android.webapi.requests.auth.syncp;

import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.UserInfo;
import com.fenbeza.android.webapi.models.syncp.FenbezaSession;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFenbezaOneTimeSessionTokenRequest extends GetFenbezaSessionTokenRequest {

	/**
	 * Kept here as well because the parent's copy is private and both overrides need it.
	 */
	private final AuthSession machineCredentials;

	public GetFenbezaOneTimeSessionTokenRequest(Session session,
	ApiHelper apiHelper, AuthSession machineCredentials) {
		super(session, apiHelper, machineCredentials);
		this.machineCredentials = machineCredentials;
	}

	/**
	 * Unlike the parent, no Fenbeza-Previous-Token header is sent.
	 */
	@Override
	protected Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", machineAuthHeader(machineCredentials.getDecryptedToken()));
		headers.put("Accept", "application/json");
		return headers;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<>();
		// Null credentials throw NullPointerException here; the credentials' auth token is sent as
		// machine_id.
		params.put("machine_id", Objects.requireNonNull(machineCredentials).getAuthToken());
		params.put("modifier", "onetime");
		return params;
	}

	@Override
	protected FenbezaSession parseResponse(String content, Header[] headers)
	throws HttpResponseException {
		String sessionId;
		int duration;
		Date createdAt;
		UserInfo userInfo;
		try {
			JSONArray jsonArray = new JSONArray(content);
			// An empty array makes getJSONObject(0) throw, which surfaces as an
			// HttpResponseException with status 0.
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			sessionId = jsonObject.getString("Id");
			duration = jsonObject.getInt("Duration");
			createdAt = new Date();

			JSONObject user = jsonObject.getJSONObject("User");
			String userId = user.optString("Id", null);
			String firstName = user.optString("FirstName", null);
			String lastName = user.optString("LastName", null);
			String email = user.optString("EmailAddress", null);
			UserInfo.AccountType accountType;
			String companyId = null;
			String companyName = null;
			// example: "Company":{"Id":...,...
			if (!user.isNull("Company")) {
				// isNull is true for a missing or JSON-null Company, so only a present company
				// gives a company account type; these optString calls yield an empty string, not
				// null, for absent fields.
				JSONObject company = user.optJSONObject("Company");
				companyId = company.optString("Id");
				companyName = company.optString("Name");
				int type = company.optInt("AccountType");
				accountType = UserInfo.AccountType.Companion.create(true, type);
			} else {
				// example: "User":{...,"AccountType":0}...
				if (user.has("AccountType")) {
					int type = user.optInt("AccountType");
					accountType = UserInfo.AccountType.Companion.create(false, type);
				} else {
					accountType = UserInfo.AccountType.Companion.create(false, 0);
				}
			}
			userInfo = new UserInfo(userId, firstName, lastName, email,
			companyId, companyName, accountType);
		} catch (JSONException ex) {
			throw new HttpResponseException(0,
			"Wrong format of server response for getting Fenbeza token!");
		}
		return new FenbezaSession(sessionId, duration, createdAt, userInfo);
	}
}
