/*
 * Shared flow for DLP checks on a single file target: handle reads the target's scan result, finds
 * the access point's file control policy, asks the evaluator for a resolution against the
 * action-specific access policy a subclass selects, and maps that resolution to a Runnable. The
 * caller gets back either onAllowed itself or a deferred dialog prompt, so nothing is shown until
 * the returned Runnable runs. Subclasses supply only the policy selection and the string resource
 * ids for the deny and warn messages.
 */
package com.fenbeza.android.policy.dlp;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.DasScanResultType;
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;

abstract class BaseDlpHandler implements DlpHandler {

    private final FenbezaAccessPoint accessPoint;
    private final DlpTarget target;
    private final DlpDialogs dialogHelper;

    BaseDlpHandler(FenbezaAccessPoint accessPoint, DlpTarget target, DlpDialogs dialogHelper) {
        this.accessPoint = accessPoint;
        this.target = target;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public Runnable handle(final FragmentActivity context, final DlpEvaluator evaluator, final boolean showWarning, final Runnable onAllowed) {
        DasScanResult dasScanResult = target.getScanResult();
        // A missing scan result, DLP policy or file control policy lets the action through by
        // returning onAllowed unchanged.
        if (dasScanResult == null) {
            return onAllowed;
        }

        DasScanResultType dasScanResultType = dasScanResult.getDasScanResultType();
        DlpControlPolicy dlpControlPolicy = accessPoint.getFenbezaAccessPointPolicy().getDlpControlPolicy();
        if (dlpControlPolicy == null) {
            return onAllowed;
        }

        DlpControlPolicy.DlpFileControlPolicy fileControlPolicy = dlpControlPolicy.getFileControlPolicy();
        if (fileControlPolicy == null) {
            return onAllowed;
        }

        // The evaluator runs only after all three lookups succeed; the scan result is passed
        // whole, while its type is kept for choosing the message.
        DlpResolution resolution = evaluator.evaluate(selectPolicy(fileControlPolicy), dasScanResult);

        switch (resolution) {
            case ShowError:
                // An error still gives offline targets a way through, because OK in that dialog
                // may run onAllowed.
                return promptError((Activity) context, dasScanResultType, onAllowed);
            case ShowWarning:
                // With showWarning false, a Warn reaction is treated as allowed and no prompt is
                // built.
                return showWarning ? promptWarning(context, dasScanResultType, onAllowed) : onAllowed;
            case DoNothing:
            default:
                return onAllowed;
        }
    }

    protected abstract int getDenyMessage(DasScanResultType dasScanResultType);

    protected abstract DlpControlPolicy.DlpAccessPolicy selectPolicy(DlpControlPolicy.DlpFileControlPolicy fileControlPolicy);

    protected abstract int getWarnMessage(DasScanResultType dasScanResultType);

    private Runnable promptError(final Activity context, final DasScanResultType dasScanResultType, final Runnable onAllowed) {
        return () -> {
            String message = context.getString(getDenyMessage(dasScanResultType), target.getName());
            DialogInterface.OnClickListener okListener = (dialog, which) -> {
                // A denied target still opens when a local offline copy exists; otherwise pressing
                // OK runs nothing further.
                if (target.isAvailableOffline()) {
                    onAllowed.run();
                }
            };
            dialogHelper.showMessageDialog(context, message, okListener);
        };
    }

    private Runnable promptWarning(final FragmentActivity context, final DasScanResultType dasScanResultType, final Runnable onAllowed) {
        return () -> {
            String message = context.getString(getWarnMessage(dasScanResultType), target.getName());
            dialogHelper.showConfirmationDialog(context, message, onAllowed::run);
        };
    }
}
