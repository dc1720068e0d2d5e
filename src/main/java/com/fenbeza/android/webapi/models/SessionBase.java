/*
 * Holds a session's token, integer status and expiry date for subclasses to share. clearToken
 * nulls only the token, while copyFrom overwrites all three fields from another session, nulls
 * included, and throws NullPointerException on a null argument.
 */
package com.fenbeza.android.webapi.models;

import java.util.Date;

public abstract class SessionBase {

    private String token;
    private int status;
    private Date expiresAt;

    public SessionBase(String token, int status, Date expiresAt) {
        super();
        this.token = token;
        this.status = status;
        this.expiresAt = expiresAt;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void clearToken() {
        token = null;
    }

    public void copyFrom(SessionBase copy) {
        token = copy.token;
        status = copy.status;
        expiresAt = copy.expiresAt;
    }

}
