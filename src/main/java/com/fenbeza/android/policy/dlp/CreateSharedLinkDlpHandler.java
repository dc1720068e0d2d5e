/*
 * DLP handler for creating a shared link to a file: it evaluates the createSharedLink access
 * policy and picks shared-link-specific message resources, reusing the pending messages for
 * unclassified results. Instances come from the AutoFactory-generated factory, with DlpDialogs
 * supplied by injection.
 */
package com.fenbeza.android.policy.dlp;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.webapi.models.syncp.DasScanResultType;
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;

@AutoFactory
public class CreateSharedLinkDlpHandler extends BaseDlpHandler {

    public CreateSharedLinkDlpHandler(FenbezaAccessPoint accessPoint, DlpTarget target, @Provided DlpDialogs dialogHelper) {
        super(accessPoint, target, dialogHelper);
    }

    @Override
    protected int getWarnMessage(DasScanResultType dasScanResultType) {
        switch (dasScanResultType) {
            case Unclassified:
                return R.string.dlp_pending_warn;
            case Sensitive:
                return R.string.dlp_sensitive_create_a_shared_link_warn;
            case Insensitive:
                return R.string.dlp_nonsensitive_create_a_shared_link_warn;
        }

        // Other types, such as NotApplicable, have no message; DefaultDlpEvaluator returns
        // DoNothing for NotApplicable, so no prompt asks for one.
        throw new IllegalArgumentException("Warning message is not applicable for " + dasScanResultType);
    }

    @Override
    protected DlpControlPolicy.DlpAccessPolicy selectPolicy(DlpControlPolicy.DlpFileControlPolicy fileControlPolicy) {
        // DefaultDlpEvaluator treats a null policy here as DoNothing, so the link can be created.
        return fileControlPolicy.getCreateSharedLink();
    }

    @Override
    protected int getDenyMessage(DasScanResultType dasScanResultType) {
        switch (dasScanResultType) {
            case Unclassified:
                return R.string.dlp_pending_deny;
            case Sensitive:
                return R.string.dlp_sensitive_create_a_shared_link_deny;
            case Insensitive:
                return R.string.dlp_nonsensitive_create_a_shared_link_deny;
        }

        throw new IllegalArgumentException("Error message is not applicable for " + dasScanResultType);
    }
}
