/*
 * Writes a PolicyManager into a LinkUsageAdapter's package-private policy field from outside the
 * adapter.
 */
package com.fenbeza.android.activities.adapters;

import com.fenbeza.android.policy.PolicyManager;

public final class LinkUsageAdapterBinder {

    public static void setPolicy(LinkUsageAdapter adapter, PolicyManager policy) {
        adapter.policy = policy;
    }
}
