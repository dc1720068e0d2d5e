/*
 * Shows the remaining download and upload quotas from SynchronizationManager, each formatted by
 * DataViewHelper, under a monthly bandwidth title with an OK button. Both dependencies are
 * injected at the start of onCreateDialog, before they are read. Tapping outside the dialog closes
 * it.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.SynchronizationManager;

import java.util.Objects;

public class UsageSpaceDialog extends BaseDialog {

    /**
     * Assigned by UsageSpaceDialogInjector; null until injected.
     */
    SynchronizationManager synchronizationManager;
    DataViewHelper dataViewHelper;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Must run first, because the two quota lines below read both injected fields.
        DaggerInitializer.buildComponent().inject(this);

        // Get the layout inflater
        LayoutInflater inflater = Objects.requireNonNull(getActivity()).getLayoutInflater();
        View view = inflater.inflate(R.layout.usage_space_dialog_view, null);

        TextView usageTotal = view.findViewById(R.id.usage_total);
        TextView usageOverCellularNetworks = view.findViewById(R.id.usage_over_cellular_networks);

        // The total view shows the remaining download quota, and the cellular view below shows the
        // remaining upload quota.
        usageTotal.setText(dataViewHelper.formatFileSize(synchronizationManager.getDownloadQuotaRemaining(), true));
        usageOverCellularNetworks.setText(dataViewHelper.formatFileSize(synchronizationManager.getUploadQuotaRemaining(), true));
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = newBuilder();
        builder.setTitle(R.string.usage_bandwidth_used_this_month);
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> UsageSpaceDialog.this.dismiss());
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is set by now because DialogFragment creates the dialog before its view.
        this.getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
