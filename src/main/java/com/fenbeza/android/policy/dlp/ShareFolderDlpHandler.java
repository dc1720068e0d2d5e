/*
 * Applies DLP checks when a folder is shared, using the folder's own scan result and the folder
 * control policy's shareFolder entry rather than the file policies BaseDlpHandler reads. handle
 * returns onAllowed directly or a Runnable that shows a dialog when run. Unlike the file handlers,
 * an error here only informs: the message dialog gets no listener, so a denied share does not
 * proceed. The folder's name, or the access point's name when that is empty, fills the message.
 */
package com.fenbeza.android.policy.dlp;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.DasScanResultType;
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;

import cz.msebera.android.httpclient.util.TextUtils;

@AutoFactory
public class ShareFolderDlpHandler implements DlpHandler {

    private final FenbezaAccessPoint accessPoint;
    private final VfsFenbezaFolder folder;
    private final DlpDialogs dialogHelper;


    public ShareFolderDlpHandler(FenbezaAccessPoint accessPoint, VfsFenbezaFolder folder, @Provided DlpDialogs dialogHelper) {
        this.accessPoint = accessPoint;
        this.folder = folder;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public Runnable handle(FragmentActivity context, DlpEvaluator evaluator, boolean showWarning, Runnable onAllowed) {
        final DasScanResult dasScanResult = folder.getDasScanResult();
        // A folder without a scan result is shared without any check.
        if (dasScanResult == null) {
            return onAllowed;
        }

        DasScanResultType dasScanResultType = dasScanResult.getDasScanResultType();
        // A missing DLP or folder policy resolves to DoNothing inside evaluate, allowing the share
        // just as a missing scan result does.
        DlpResolution resolution = evaluate(evaluator, dasScanResult);

        switch (resolution) {
            case ShowError:
                return showErrorPrompt(context, dasScanResultType);
            case ShowWarning:
                // When the caller opts out of warnings, a Warn reaction lets the share go ahead
                // without a prompt.
                return showWarning ? showWarningPrompt(context, dasScanResultType, onAllowed) : onAllowed;
            case DoNothing:
            default:
                return onAllowed;
        }
    }

    private Runnable showErrorPrompt(final Activity activity, final DasScanResultType dasScanResultType) {
        return () -> {
            String message = activity.getString(getDenyMessage(dasScanResultType), folderDisplayName(folder));
            // A null listener means closing the dialog leaves onAllowed unrun.
            dialogHelper.showMessageDialog(activity, message, null);
        };
    }

    private Runnable showWarningPrompt(final FragmentActivity context, final DasScanResultType dasScanResultType, final Runnable onAllowed) {
        return () -> {
            String message = context.getString(getWarnMessage(dasScanResultType), folderDisplayName(folder));
            dialogHelper.showConfirmationDialog(context, message, onAllowed::run);
        };
    }

    private int getWarnMessage(DasScanResultType dasScanResultType) {
        switch (dasScanResultType) {
            case Unclassified:
                return R.string.dlp_pending_warn;
            case Sensitive:
                return R.string.dlp_sensitive_share_a_folder_warn;
            case Insensitive:
                return R.string.dlp_nonsensitive_share_a_folder_warn;
        }

        // Other types, such as NotApplicable, have no message; DefaultDlpEvaluator returns
        // DoNothing for NotApplicable, so no prompt asks for one.
        throw new IllegalArgumentException("Warning message is not applicable for " + dasScanResultType);
    }

    private DlpResolution evaluate(DlpEvaluator evaluator, DasScanResult dasScanResult) {
        DlpControlPolicy dlpControlPolicy = accessPoint.getFenbezaAccessPointPolicy().getDlpControlPolicy();
        if (dlpControlPolicy == null) {
            return DlpResolution.DoNothing;
        }

        DlpControlPolicy.DlpFolderControlPolicy folderControlPolicy = dlpControlPolicy.getFolderControlPolicy();
        if (folderControlPolicy == null) {
            return DlpResolution.DoNothing;
        }

        // A null shareFolder policy is handed on as is; DefaultDlpEvaluator answers it with
        // DoNothing.
        return evaluator.evaluate(folderControlPolicy.getShareFolder(), dasScanResult);
    }

    private int getDenyMessage(DasScanResultType dasScanResultType) {
        switch (dasScanResultType) {
            case Unclassified:
                return R.string.dlp_pending_deny;
            case Sensitive:
                return R.string.dlp_sensitive_share_a_folder_deny;
            case Insensitive:
                return R.string.dlp_nonsensitive_share_a_folder_deny;
        }

        throw new IllegalArgumentException("Error message is not applicable for " + dasScanResultType);
    }

    private String folderDisplayName(final VfsFenbezaFolder folder) {
        // An empty folder name falls back to the access point's name, so the message does not show
        // an empty name.
        return TextUtils.isEmpty(folder.getName()) ? accessPoint.getName() : folder.getName();
    }
}
