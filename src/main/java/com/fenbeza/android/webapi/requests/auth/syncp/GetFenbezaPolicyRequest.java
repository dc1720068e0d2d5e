/*
 * Points the base policy request at auth/policy.svc/ under the session's server URL, inheriting
 * the rest of GetPolicyRequest and declaring AuthSessionEnabledRequest.
 */
package com.fenbeza.android.webapi.requests.auth.syncp;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.auth.GetPolicyRequest;


public class GetFenbezaPolicyRequest extends GetPolicyRequest implements
AuthSessionEnabledRequest {

	public GetFenbezaPolicyRequest(Session session, ApiHelper apiHelper) {
		super(session, apiHelper);
	}

	@Override
	protected String getUrl() {
		return helper.joinPaths(getSession().getUrl(), "auth" +
		"/policy.svc/");
	}
}
