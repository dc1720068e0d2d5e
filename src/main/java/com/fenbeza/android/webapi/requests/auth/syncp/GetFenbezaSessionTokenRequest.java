package com.fenbeza.android.webapi.requests.auth.syncp;

import android.text.TextUtils;

import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.UserInfo;
import com.fenbeza.android.webapi.models.syncp.FenbezaSession;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class GetFenbezaSessionTokenRequest extends HttpGetRequest<FenbezaSession> {

	private final String previousToken;
	private final AuthSession machineCredentials;

	public GetFenbezaSessionTokenRequest(Session session, ApiHelper apiHelper,
	AuthSession machineCredentials) {
		super(session, HttpRequest.RequestPriority.HIGH, apiHelper);
		// Captured once; getHeaders only checks that it is non-empty and reads the token to send
		// from the session again.
		previousToken = session.getToken();
		this.machineCredentials = machineCredentials;
	}

	@Override
	protected Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", machineAuthHeader(machineCredentials.getDecryptedToken()));
		headers.put("Accept", "application/json");
		if ((previousToken != null) && !previousToken.isEmpty()) {
			headers.put("Fenbeza-Previous-Token", getSession().getDecryptedToken());
		}
		return headers;
	}

	@Override
	protected String getUrl() {
		return helper.joinPaths(getSession().getUrl(), "auth/tokens.svc/");
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<>();
		params.put("modifier", "transferable");
		return params;
	}

	@Override
	protected FenbezaSession parseResponse(String content, Header[] headers)
	throws HttpResponseException {
		String sessionToken;
		int duration;
		Date createdAt;
		UserInfo userInfo;
		try {
			JSONArray jsonArray = new JSONArray(content);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			String token = jsonObject.getString("Id");
			// optString returns an empty string when the key is missing, so TextUtils.isEmpty
			// falls back to Id; e.g. {"Id":"t1"} yields t1, while adding "TransferableToken":"x9"
			// yields x9.
			String transferableToken = jsonObject.optString("TransferableToken");
			sessionToken = !TextUtils.isEmpty(transferableToken) ? transferableToken : token;
			duration = jsonObject.getInt("Duration");
			createdAt = new Date();

			JSONObject user = jsonObject.getJSONObject("User");
			// The two-argument optString leaves absent user fields null instead of empty.
			String userId = user.optString("Id", null);
			String firstName = user.optString("FirstName", null);
			String lastName = user.optString("LastName", null);
			String email = user.optString("EmailAddress", null);
			UserInfo.AccountType accountType;
			String companyId = null;
			String companyName = null;
			// example: "Company":{"Id":...,...
			if (!user.isNull("Company")) {
				JSONObject company = user.optJSONObject("Company");
				companyId = company.optString("Id");
				companyName = company.optString("Name");
				int type = company.optInt("AccountType");
				accountType = UserInfo.AccountType.Companion.create(true, type);
			} else {
				// example: "User":{...,"AccountType":0}...
				if (user.has("AccountType")) {
					// Without a company, the user-level AccountType is used, defaulting to 0 when
					// absent; optInt also gives 0 for a non-numeric value.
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
		// createdAt is the device clock at parse time; Duration is kept as given, with no unit
		// conversion here.
		return new FenbezaSession(getSession().getObfuscator().encrypt(sessionToken),
		duration, createdAt, userInfo);
	}
}
