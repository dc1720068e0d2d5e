package com.fenbeza.android.endpoints.database.rows;

import android.content.ContentValues;

import com.fenbeza.android.endpoints.FenbezaEndpoint;
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;
import com.fenbeza.android.webapi.models.syncp.FenbezaSession;
import com.fenbeza.android.webapi.models.syncp.UserInfo;

/**
 * Builds the column values for one FENBEZA row from a Fenbeza endpoint.
 */
public class FenbezaRow extends BasePathQuery {

    /**
     * The endpoint is held, not copied, and is only read when toContentValues runs, so changes
     * made to it after construction appear in the row.
     */
    private final FenbezaEndpoint endpoint;

    public FenbezaRow(final FenbezaEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    protected String getTableName() {
        return "FENBEZA";
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("URL", endpoint.getName());
        // getSession() is dereferenced without a check, so the endpoint must have a session. When
        // there is no machine token, both MACHINE columns are put as explicit nulls.
        final ObfuscatedToken obfuscatedToken = endpoint.getSession().getMachineId();
        values.put("MACHINE_ID", obfuscatedToken != null ? obfuscatedToken.getId() : null);
        values.put("MACHINE_TOKEN", obfuscatedToken != null ? obfuscatedToken.getEncryptedToken() : null);
        values.put("ROL_ID", endpoint.getStorageId());
        values.put("ROL_NAME", endpoint.getRootPath());
        // Booleans become 1 or 0 to fit the INTEGER columns. For example, a remote-enabled
        // endpoint stores HOME_ROL = 1.
        values.put("HOME_ROL", endpoint.isRemoteEnabled() ? 1 : 0);
        values.put("MY_URL", endpoint.getOwnerEmail());
        values.put("OAUTH_URL", endpoint.getOwnerName());
        values.put("HAS_USER_DATA", endpoint.isShared() ? 1 : 0);
        // fetch the session
        final FenbezaSession session = (FenbezaSession) endpoint.getSession().getAuthInfo();
        // Without a session, the token and user keys are left out entirely rather than put as
        // null, so an insert takes the schema defaults (NULL, or 0 for ACCOUNT_TYPE).
        if (session != null) {
            values.put("TOKEN", session.getToken());
            values.put("TOKEN_DURATION", session.getStatus());
            values.put("TOKEN_CREATION_TIME", session.getExpiresAt().getTime());
            // fetch  the user info
            final UserInfo userInfo = session.getUserInfo();
            // Once a session exists, its user info and account type must be non-null, because both
            // are dereferenced without checks.
            values.put("ACCOUNT_TYPE", userInfo.getAccountType().getValue());
            values.put("FIRST_NAME", userInfo.getFirstName());
            values.put("LAST_NAME", userInfo.getLastName());
            values.put("EMAIL", userInfo.getEmail());
            values.put("COMPANY_ID", userInfo.getCompanyId());
            values.put("COMPANY_NAME", userInfo.getCompanyName());
            values.put("GUID", userInfo.getGuid());
        }
        return values;
    }
}
