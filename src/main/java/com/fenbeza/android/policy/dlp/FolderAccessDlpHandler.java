/*
 * DLP handler for opening a file through its folder: it evaluates the accessViaFolder access
 * policy and picks folder-access message resources, reusing the pending messages for unclassified
 * results. Instances come from FolderAccessDlpHandlerFactory, with DlpDialogs supplied by
 * injection.
 */
package com.fenbeza.android.policy.dlp;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.webapi.models.syncp.DasScanResultType;
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;

@AutoFactory
public class FolderAccessDlpHandler extends BaseDlpHandler {
    public FolderAccessDlpHandler(FenbezaAccessPoint accessPoint, DlpTarget target, @Provided DlpDialogs dialogHelper) {
        super(accessPoint, target, dialogHelper);
    }

    @Override
    protected int getWarnMessage(DasScanResultType dasScanResultType) {
        switch (dasScanResultType) {
            case Unclassified:
                return R.string.dlp_pending_warn;
            case Sensitive:
                return R.string.dlp_sensitive_access_via_folder_warn;
            case Insensitive:
                return R.string.dlp_nonsensitive_access_via_folder_warn;
        }

        // Other types, such as NotApplicable, have no message; DefaultDlpEvaluator returns
        // DoNothing for NotApplicable, so no prompt asks for one.
        throw new IllegalArgumentException("Warning message is not applicable for " + dasScanResultType);
    }

    @Override
    protected DlpControlPolicy.DlpAccessPolicy selectPolicy(DlpControlPolicy.DlpFileControlPolicy fileControlPolicy) {
        // DefaultDlpEvaluator treats a null policy here as DoNothing, so access is allowed.
        return fileControlPolicy.getAccessViaFolder();
    }

    @Override
    protected int getDenyMessage(DasScanResultType dasScanResultType) {
        switch (dasScanResultType) {
            case Unclassified:
                return R.string.dlp_pending_deny;
            case Sensitive:
                return R.string.dlp_sensitive_access_via_folder_deny;
            case Insensitive:
                return R.string.dlp_nonsensitive_access_via_folder_deny;
        }

        throw new IllegalArgumentException("Error message is not applicable for " + dasScanResultType);
    }
}
