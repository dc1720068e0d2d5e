package com.fenbeza.android.companyusers.groups;

/**
 * Provides service to query groups and permissions.
 */
public interface GroupServiceProvider {
    /**
     * Returns a service bound to whichever session is active when called.
     */
    GroupService getGroupService();
}
