/*
 * Lets mapped policies be ranked so the stricter one can win.
 */
package com.fenbeza.android.policy;

public interface ResolvedPolicy {
    boolean isStricterThan(final ResolvedPolicy policy);
}
