/*
 * Warning with a single OK button, telling the user that a file name cannot be empty; it takes no
 * arguments and keeps no state.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.fenbeza.android.R;

public class PasswordWarningDialog extends BaseDialog {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = newBuilder();
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.file_name_cannot_be_empty);
        // A null listener leaves OK to simply close the dialog.
        builder.setPositiveButton(R.string.ok, null);
        return builder.create();
    }
}
