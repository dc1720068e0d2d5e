package com.fenbeza.android.webapi.models.syncp;

import java.util.ArrayList;

/**
 * List of roles.
 */
public class RolList extends ArrayList<RolList.RolEntry> {
    /**
     * equals and hashCode come from ArrayList and compare only the entries; eTag and expiry time
     * are ignored.
     */
    private final String eTag_;

    private final long expiryTime_;

    /**
     * Creates an instance of the RolList class.
     * @param expiryTime_   Expiration time of the roles.
     * @param eTag_         Etag of the roles.
     */
    public RolList(final long expiryTime_, final String eTag_) {
        // Starts empty; entries are added through addRol or the inherited list methods.
        super();
        this.expiryTime_ = expiryTime_;
        this.eTag_ = eTag_;
    }

    /**
     * Adds a role to list of roles.
     * @param rolId             Id of the role.
     * @param roleName          Name of the role.
     * @param roleCode          Code of the role.
     * @param roleDescription   Description of the role, for additional info
     * @param roleUrl           URL of the role.
     * @param enabled           Is enabled.
     * @param visible           Is visible.
     */
    public void addRol(
            final int rolId,
            final String roleName,
            final String roleCode,
            final String roleDescription,
            final String roleUrl,
            final boolean enabled,
            final boolean visible) {
        // Appends without checking for an existing entry with the same rolId, so duplicates are
        // kept.
        add(new RolEntry(rolId, roleName, roleCode, roleDescription, roleUrl, enabled, visible));
    }

    public String getETag() {
        return eTag_;
    }

    public long getExpiryTime() {
        return expiryTime_;
    }

    /**
     * Details about a role.
     */
    public static class RolEntry {
        /**
         * RolEntry does not override equals, so contains and indexOf on the list match only the
         * same instance. Values are stored as given, without validation.
         */
        private final int rolId;

        private final String roleName;

        private final String roleCode;

        private final String roleDescription;

        private final String roleUrl;

        private final boolean enabled;

        private final boolean visible;

        /**
         * Creates an instance of the RolEntry.
         * @param rolId             Id of the role.
         * @param roleName          Name of the role.
         * @param roleCode          Code of the role.
         * @param roleDescription   Description of the role, for additional info
         * @param roleUrl           URL of the role.
         * @param enabled           Is enabled.
         * @param visible           Is visible.
         */
        public RolEntry(final int rolId,
                        final String roleName,
                        final String roleCode,
                        final String roleDescription,
                        final String roleUrl,
                        final boolean enabled,
                        final boolean visible) {
            this.rolId = rolId;
            this.roleName = roleName;
            this.roleCode = roleCode;
            this.roleDescription = roleDescription;
            this.roleUrl = roleUrl;
            this.enabled = enabled;
            this.visible = visible;
        }

        /**
         * @return  Returns role's id.
         */
        public int getRolId() {
            return rolId;
        }

        /**
         * @return  Returns role's description.
         */
        public String getRoleDescription() {
            return roleDescription;
        }

        /**
         * @return  Returns role's name.
         */
        public String getRoleName() {
            return roleName;
        }

        /**
         * @return  Returns role's Address.
         */
        public String getRoleUrl() {
            return roleUrl;
        }

        /**
         * @return  Returns role's code.
         */
        public String getRoleCode() {
            return roleCode;
        }

        /**
         * @return  Returns whether role is visible.
         */
        public boolean isVisible() {
            return visible;
        }

        /**
         * @return  Returns whether role is enabled.
         */
        public boolean isEnabled() {
            return enabled;
        }
    }
}
