package com.fenbeza.android.companyusers.groups;

import io.reactivex.Single;

/**
 * Provides methods to search groups and fetch permissions.
 */
public interface GroupService {
    Single<GroupSearchResult> searchGroups(String query, int limit);

    /**
     * Callers set exactly one of groupId or user; the other is null.
     */
    Single<SyncPermission> fetchPermission(String accountId, String documentId, String groupId, String user);
}
