/*
 * Shows a message explaining why calendar permission is needed, with a single OK button. onAttach
 * takes the listener from the hosting activity, but only when that activity implements
 * CalendarPermissionListener. Pressing OK then calls onPermissionConfirmed; without such an
 * activity the button just closes the dialog.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;

public class ConfirmCalendarPermissionDialog extends BaseDialog {

    public interface CalendarPermissionListener {
        void onPermissionConfirmed();
    }

    private CalendarPermissionListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof CalendarPermissionListener) {
            this.listener = (CalendarPermissionListener) activity;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = newBuilder();
        builder.setMessage(R.string.upload_calendar_permission_rationale)
                .setPositiveButton(R.string.ok,
                        (dialog, id) -> {
                    // Null when the host activity does not implement the interface.
                    if (listener != null) {
                        listener.onPermissionConfirmed();
                    }
                }
        );
        return builder.create();
    }
}
