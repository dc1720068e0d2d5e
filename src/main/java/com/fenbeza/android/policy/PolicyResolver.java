package com.fenbeza.android.policy;

import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.webapi.models.syncp.Policy;

import java.util.Map;

/**
 * The class responsible for processing <see cref="Policy"/> instances so that all the complexities (conflicting
 * or duplicate policies) are resolved to a single definitive version.
 * <p/>
 * The algorithm works as follows: <br/>
 * <ol>
 * <li/> iterate over all entries, as long as the policy is not null
 * <li/> try map the entry to a <see cref="ResolvedPolicy"/> using the provided mapper; only non-null results are considered
 * <li/> if the entry belongs to the user's account, pick its version and cease to analyze other entries
 * <li/> otherwise compare the candidate to the currently picked resolved policy and pick a version that is stricter
 * <li/> if no resolved policy is found so far, accept the candidate so far
 * </ol>
 */
public class PolicyResolver {

    /**
     * Returning null makes the resolver skip that entry.
     */
    public interface PolicyMapper<T extends ResolvedPolicy> {
        T map(Policy sourcePolicy);
    }

    /**
     * Returns null for an empty map, or when every entry is null or maps to null.
     */
    public <T extends ResolvedPolicy> T resolve(final Map<String, Policy> policies, final PolicyMapper<T> policyMapper) {
        T resolvedPolicy = null;
        for (final String key : policies.keySet()) {
            final Policy policy = policies.get(key);

            if (policy != null) {
                T mappedPolicy = policyMapper.map(policy);
                if (mappedPolicy == null) {
                    continue;
                }
                String userAccountId = DaggerInitializer.getLegacyComponent().getFenbezaAccessProvider().getName();
                // The current account's entry wins even over a stricter policy picked earlier.
                if (key.equals(userAccountId)) {
                    resolvedPolicy = mappedPolicy;
                    break;
                }

                // Only a strictly stricter candidate replaces the pick, so on ties the first entry
                // in map iteration order stays.
                if (resolvedPolicy == null || mappedPolicy.isStricterThan(resolvedPolicy)) {
                    resolvedPolicy = mappedPolicy;
                }
            }
        }
        return resolvedPolicy;
    }
}
