/*
 * Logout kinds with int codes 0 to 6, which are persisted in preferences; getLogoutType turns a
 * code back into a constant by linear search. Example: 5 gives REVOKE_CONNECTOR, and 9 throws
 * IllegalArgumentException.
 */
package com.fenbeza.android.auth.logout;

import java.util.EnumSet;

public enum LogoutType {
    NONE(0), LOGOUT(1), LOGOUT_ALL(2), REMOTE_WIPE(3),
    REVOKE_BOOKMARK(4), REVOKE_CONNECTOR(5), REVOKE_BOOKMARK_FROM_WHITE_LIST(6);

    private final int type_;

    LogoutType (int type) {
        this.type_ = type;
    }

    public static LogoutType getLogoutType (int type) {
        for (LogoutType t : EnumSet.allOf(LogoutType.class)) {
            if (t.getType() == type) {
                return t;
            }
        }
        throw new IllegalArgumentException("Unknown logout type: " + type);
    }

    public int getType () {
        return type_;
    }
}
