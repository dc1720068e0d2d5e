package com.fenbeza.android.webapi.requests.auth.syncp;

import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.DeleteSessionRequest;
import com.fenbeza.android.webapi.requests.HttpDeleteRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;


/**
 * Unregisters a machine, authorising with that machine's own token rather than the session's.
 */
public class DeleteMachineRequest extends HttpDeleteRequest<Boolean>
implements AuthSessionEnabledRequest, DeleteSessionRequest {

	private final String authToken;
	private final String machineId;
	private final String serverUrl;

	public DeleteMachineRequest(Session session, ApiHelper apiHelper,
	AuthSession machineCredentials) {
		super(session, HttpRequest.RequestPriority.HIGH, apiHelper);
		// The machine is the session's own (each account signs in with the machine it registered),
		// else the one of the last sign-in, whose credentials hold its ID as the auth token. The ID
		// goes into the URL. Null credentials fail at construction then.
		ObfuscatedToken machine = session.getMachineId();
		machineId = machine != null ? machine.getId() : Objects.requireNonNull(machineCredentials).getAuthToken();
		authToken = machine != null ? machine.getDecryptedToken() : machineCredentials.getDecryptedToken();
		// The server URL is fixed at construction, so later changes to the session URL don't
		// affect this request.
		serverUrl = getSession().getUrl();
	}

	@Override
	protected Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Token " + authToken);
		headers.put("Accept", "application/json");
		return headers;
	}

	@Override
	protected String getUrl() {
		return helper.joinPaths(
		serverUrl, String.format("%s%s", "auth/machine.svc/", machineId));
	}

	@Override
	protected Boolean parseResponse(String content, Header[] headers) {
		return true;
	}
}
