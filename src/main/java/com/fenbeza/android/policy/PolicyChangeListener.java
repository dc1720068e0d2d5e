package com.fenbeza.android.policy;

import com.fenbeza.android.endpoints.BookmarkListUpdateContext;

/**
 * Listens for policy updates
 *
 */
public interface PolicyChangeListener {
    /**
     * Notifies of an updated policy
     *
     * @param syncpDomain     The domain
     * @param updateContext   The update context
     */
    void onPolicyUpdated(String syncpDomain, BookmarkListUpdateContext updateContext);
}
