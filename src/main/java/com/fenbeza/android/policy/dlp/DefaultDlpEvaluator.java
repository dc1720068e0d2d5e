/*
 * Turns an access policy and a scan result into a UI resolution by reading the policy's reaction
 * for the scan result type: Disallow becomes ShowError, Warn becomes ShowWarning, and other
 * reactions DoNothing.
 */
package com.fenbeza.android.policy.dlp;

import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.DasScanResultType;
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy;

/**
 * <see cref="DlpEvaluator"/> implementation that doesn't contain any complicated logic.
 */
public class DefaultDlpEvaluator implements DlpEvaluator {

    @Override
    public DlpResolution evaluate(final DlpControlPolicy.DlpAccessPolicy accessViaFolderPolicy, final DasScanResult dasScanResult) {
        // Missing inputs or a NotApplicable scan skip the check, which also keeps reactionFor from
        // reaching its throw for that type.
        if (accessViaFolderPolicy == null || dasScanResult == null ||
                dasScanResult.getDasScanResultType() == DasScanResultType.NotApplicable) {
            return DlpResolution.DoNothing;
        }

        // Example: a Sensitive scan whose policy has sensitive set to Warn yields ShowWarning.
        DlpControlPolicy.DlpControlPolicyReaction reaction = reactionFor(accessViaFolderPolicy, dasScanResult.getDasScanResultType());

        switch (reaction) {
            case Disallow:
                return DlpResolution.ShowError;
            case Warn:
                return DlpResolution.ShowWarning;
            // Any reaction other than Disallow or Warn lets the action proceed.
            default:
                return DlpResolution.DoNothing;
        }
    }

    private DlpControlPolicy.DlpControlPolicyReaction reactionFor(DlpControlPolicy.DlpAccessPolicy accessViaFolderPolicy,
                                                                  DasScanResultType dasScanResultType) {
        switch (dasScanResultType) {
            case Sensitive:
                return accessViaFolderPolicy.getSensitive();
            case Insensitive:
                return accessViaFolderPolicy.getInsensitive();
            case Unclassified:
                return accessViaFolderPolicy.getUnclassified();
        }

        throw new IllegalArgumentException("Unknown dasScanResultType");
    }

}
