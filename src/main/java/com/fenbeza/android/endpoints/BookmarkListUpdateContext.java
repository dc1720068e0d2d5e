/*
 * Carries the endpoints and the kind of revocation for one bookmark list update, and decides
 * whether bookmarks must be revoked. The list is kept as passed, with no copy, and may be null.
 */
package com.fenbeza.android.endpoints;

import java.util.EnumSet;
import java.util.List;

public class BookmarkListUpdateContext {
    
    public enum RevokingType {
        REVOKE_BOOKMARK(0),
        REVOKE_CONNECTOR(1),
        REVOKE_BOOKMARK_FROM_WHITE_LIST(2);

        private final int type_;

        private RevokingType(int type) {
            type_ = type;
        }

        public int getType() {
            return type_;
        }

        /**
         * Unlike the other code lookups in this package, an unknown code throws
         * IllegalArgumentException instead of falling back to a default.
         */
        public static RevokingType getRevokingType(int type) {
            for (RevokingType revokingType : EnumSet.allOf(RevokingType.class)) {
                if (revokingType.getType() == type)
                    return revokingType;
            }
            throw new IllegalArgumentException("Unknown revoking type: " + type);
        }
    }
    
    private final List<Endpoint> endpoints;
    private final RevokingType revokingType;

    public BookmarkListUpdateContext(final List<Endpoint> endpoints,
            RevokingType revokingType, List<Endpoint> deletedEndpoints) {
        this.endpoints = endpoints;
        this.revokingType = revokingType;
    }
    
    public List<Endpoint> getEndpoints() {
        return endpoints;
    }
    
    public RevokingType getRevokingType() {
        return revokingType;
    }
    
    public boolean hasEndpoints() {
        return endpoints != null && endpoints.size() > 0;
    }
    
    /**
     * True for REVOKE_BOOKMARK and REVOKE_BOOKMARK_FROM_WHITE_LIST only when the list is non-null
     * and non-empty; REVOKE_CONNECTOR always gives false.
     */
    public boolean shouldRevokeBookmarks() {
        return (getRevokingType() == RevokingType.REVOKE_BOOKMARK || getRevokingType() == RevokingType.REVOKE_BOOKMARK_FROM_WHITE_LIST) && hasEndpoints();
    }
}
