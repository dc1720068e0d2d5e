/*
 * Asks the user to confirm cancelling a download and, on Yes, notifies the hosting activity and
 * hides the download progress dialog. Both static helpers find the dialog by its class simple name
 * used as the fragment tag, so showCancelDialog adds at most one instance and dismissCancelDialog
 * finds that same one. When dismissal is requested while the found fragment has no manager or
 * activity, the dismissPending flag defers it until onCreate runs.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.base.FileOpenListener;

public class CancelDownloadDialog extends BaseDialog {
    /**
     * Set by dismissCancelDialog when the fragment cannot be dismissed yet; checked once in
     * onCreate.
     */
    private boolean dismissPending;

    public CancelDownloadDialog() {
        this.dismissPending = false;
    }

    public static void showCancelDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The tag lookup stops a second dialog from stacking on top when cancel is requested while
        // one is already added.
        if (fragmentManager != null && fragmentManager.findFragmentByTag(CancelDownloadDialog.class.getSimpleName()) == null) {
            CancelDownloadDialog cancelDownloadDialog = new CancelDownloadDialog();
            cancelDownloadDialog.show(fragmentManager, CancelDownloadDialog.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Completes a dismissal requested before the fragment was attached; the state-loss variant
        // does not throw if the state was already saved.
        if (this.dismissPending) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = newBuilder();

        builder.setTitle(R.string.cancel);

        builder.setMessage(R.string.cancel_download_dialog_message);

        builder.setPositiveButton(R.string.yes, (DialogInterface dialog, int which) -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Only an activity implementing FileOpenListener is told, through
                // onFileOpenRequested; other hosts get no callback.
                if (activity instanceof FileOpenListener) {
                    ((FileOpenListener) activity).onFileOpenRequested();
                }

                // The progress dialog is found by its class-name tag, so it is hidden only if it
                // was shown under that tag.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(DownloadProgressDialog.class.getSimpleName());
                if (fragment != null) {
                    DownloadProgressDialog progressDialog = (DownloadProgressDialog) fragment;
                    progressDialog.hideFromActivity();
                }
            }
        });

        // A null listener means No just closes the dialog.
        builder.setNegativeButton(R.string.no, null);

        return builder.create();
    }

    public static void dismissCancelDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(CancelDownloadDialog.class.getSimpleName());
        if (fragment != null) {
            // If the fragment is not yet attached to a manager or activity, the dismissal is
            // deferred by setting the flag.
            if (fragment.getFragmentManager() == null || fragment.getActivity() == null || fragment.getActivity().getSupportFragmentManager() == null) {
                CancelDownloadDialog cancelDialog = (CancelDownloadDialog) fragment;
                cancelDialog.dismissPending = true;
            } else {
                ((CancelDownloadDialog) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
