/*
 * Session that adds the signed-in user's UserInfo and an EndpointManager to the token and expiry
 * kept by SessionBase. The four-argument constructor takes the manager from the legacy Dagger
 * component, and the five-argument one takes it directly. copyFrom accepts only another
 * FenbezaSession. It copies the base fields first, resets the endpoint manager if the account type
 * changed, and then takes over the user info.
 */
package com.fenbeza.android.webapi.models.syncp;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.webapi.models.SessionBase;

import java.util.Date;

public class FenbezaSession extends SessionBase {

    private UserInfo userInfo;
    private EndpointManager endpointManager;

    public FenbezaSession(String token, int tokenLifetimeSeconds, Date expires, UserInfo userInfo) {
        this(token, tokenLifetimeSeconds, expires, userInfo, DaggerInitializer.getLegacyComponent().getEndpointManager());
    }

    public FenbezaSession(String token, int tokenLifetimeSeconds, Date expires,
                              UserInfo userInfo, EndpointManager endpointManager) {
        super(token, tokenLifetimeSeconds, expires);
        this.userInfo = userInfo;
        this.endpointManager = endpointManager;
    }

    @Override
    public void copyFrom(SessionBase sessionBase) {
        // A null source is ignored and leaves this session unchanged.
        if (sessionBase == null) {
            return;
        }
        if (!(sessionBase instanceof FenbezaSession)) {
            throw new IllegalArgumentException(
                    "Fenbeza Session must be updated by object of same type, " +
                            "but given: " + sessionBase.getClass());
        }
        super.copyFrom(sessionBase);
        FenbezaSession FenbezaSession = (FenbezaSession) sessionBase;
        UserInfo userInfo = FenbezaSession.userInfo;
        // A reset happens only when both the old and the new user info exist and their account
        // types differ. If either side is null there is no reset, but the user info is still
        // replaced, possibly with null.
        if (this.userInfo != null && userInfo != null
                && userInfo.getAccountType() != this.userInfo.getAccountType()) {
            this.endpointManager.reset(); // account type changed
        }
        this.userInfo = FenbezaSession.userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
