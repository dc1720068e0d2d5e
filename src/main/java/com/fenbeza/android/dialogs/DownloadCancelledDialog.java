/*
 * Shows a single OK message dialog after a download was cancelled, either when an incoming intent
 * carries the flag extra or when a caller passes true. Each show creates a new instance under a
 * fixed fragment tag.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;

/**
 * The message shown to the user after a download was cancelled.
 */
public class DownloadCancelledDialog extends BaseDialog {

    public void showIn(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "DownloadCancelledDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = newBuilder();
        builder.setTitle(getString(R.string.download_cancelled_dialog_title));
        builder.setMessage(R.string.download_cancelled_dialog_message);
        builder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> dismiss());
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taps outside the dialog do not close it; getDialog is already set here because the
        // dialog is built before the view.
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static void showIfExtraRequested(FragmentActivity activity, Intent incomingIntent) {
        if (activity != null &&
                incomingIntent != null && 
                incomingIntent.getBooleanExtra("EXTRA_SHOW_DOWNLOAD_CANCELLED_DIALOG", false)) {
            // The extra is removed before showing, so if the same intent is handled again the
            // dialog does not appear a second time.
            incomingIntent.removeExtra("EXTRA_SHOW_DOWNLOAD_CANCELLED_DIALOG");
            new DownloadCancelledDialog().showIn(activity);
        }
    }

    public static void showIfFlagged(FragmentActivity activity, boolean showDownloadCancelledDialog) {
        // Nothing happens when the activity is null or the flag is false.
        if (activity != null && showDownloadCancelledDialog) {
            new DownloadCancelledDialog().showIn(activity);
        }
    }
}
