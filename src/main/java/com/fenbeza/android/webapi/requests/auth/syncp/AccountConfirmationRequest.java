/*
 * Confirms an account by POSTing, with no body and no Authorization header, to the public
 * confirmation endpoint with the code as the last path segment; any parsed response counts as
 * success.
 */
package com.fenbeza.android.webapi.requests.auth.syncp;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.HashMap;
import java.util.Map;


public class AccountConfirmationRequest extends HttpPostRequest<Boolean> {

	private String confirmationCode;

	public AccountConfirmationRequest(Session session,
	String confirmationCode, ApiHelper apiHelper) {
		super(session, HttpRequest.RequestPriority.HIGH, apiHelper);
		this.confirmationCode = confirmationCode;
	}

	@Override
	protected Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("Accept", "application/json");
		return headers;
	}

	@Override
	protected String getUrl() {
		// Example: code abc123 gives the session URL joined with
		// auth/account_confirmation_public.svc/abc123; the code is appended unencoded.
		return helper.joinPaths(getSession().getUrl(), "auth" +
		"/account_confirmation_public.svc/"+confirmationCode);
	}

	@Override
	protected Boolean parseResponse(String content, Header[] headers) {
		return true;
	}

	@Override
	protected HttpEntity getRequestEntity() {
		// Returns no entity, so the code travels only in the URL.
		return null;
	}
}
