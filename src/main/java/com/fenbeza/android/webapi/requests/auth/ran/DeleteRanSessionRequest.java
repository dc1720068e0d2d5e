/*
 * Ends a RAN session with an HTTP DELETE at high priority on the server path session/1/session/,
 * authenticated by the session's own request headers, and reports true once a response is parsed.
 */
package com.fenbeza.android.webapi.requests.auth.ran;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpDeleteRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;

import java.util.Map;


public class DeleteRanSessionRequest extends HttpDeleteRequest<Boolean> implements AuthSessionEnabledRequest {

	private final String sessionId;

	public DeleteRanSessionRequest(Session session, ApiHelper apiHelper) {
		super(session, HttpRequest.RequestPriority.HIGH, apiHelper);
		// The session must be a SessionConnector or this cast throws ClassCastException; its URL
		// is the base that getUrl joins with the session path.
		sessionId = ((SessionConnector) session).getUrl();
	}

	@Override
	protected Map<String, String> getHeaders() {
		return getSessionParams();
	}

	@Override
	protected String getUrl() {
		return helper.joinPaths(sessionId, "session/1/session/");
	}

	public Map<String, String> getSessionParams() {
		return getSession().getRequestHeaders();
	}

	@Override
	protected Boolean parseResponse(String content, Header[] headers) {
		return true;
	}
}
