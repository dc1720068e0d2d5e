/*
 * Asks how to resolve an upload name clash: keep both, cancel or replace. create stores the file
 * name and whether several files are uploading in the arguments. The callback receives the chosen
 * button together with the state of a switch, passed as forAll, which appears only for multi-file
 * uploads. Each button reports once and then dismisses, while cancelling with back or an outside
 * tap reports CANCEL through onCancel.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;

public class UploadConflictDialog extends BaseDialog {

    private UploadConflictCallback callback;
    private SwitchCompat multipleSwitch;

    public static UploadConflictDialog create(String fileName,
                                              boolean isMultipleUpload, UploadConflictCallback callback) {
        UploadConflictDialog dialogFragment = new UploadConflictDialog();
        Bundle args = new Bundle();
        args.putString("FILENAME", fileName);
        args.putBoolean("IS_MULTIPLE_UPLOAD", isMultipleUpload);
        dialogFragment.setArguments(args);

        // The callback lives only in a field; after recreation it is null and onCreate closes the
        // dialog.
        dialogFragment.callback = callback;

        return dialogFragment;
    }

    /**
     * Recreated with its screen, the dialog has no callback: the upload that asked ended with the
     * old screen, so the dialog closes rather than take a choice that reaches nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Runs on back or an outside tap but not after a button click, since dismiss does not cancel,
     * so a choice is never reported twice.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onButtonClicked(UploadConflictDialogButtonType.CANCEL, isMultipleChecked());
        }
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        AlertDialog.Builder builder = newBuilder();
        if (args != null) {
            View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_upload_conflict, null);
            builder.setTitle(getString(R.string.upload_conflict_dialog_title));

            // Only multi-file uploads create the switch, and it starts unchecked each time the
            // dialog is built.
            if (args.getBoolean("IS_MULTIPLE_UPLOAD")) {
                content.findViewById(R.id.upload_conflict_multiple_container).setVisibility(View.VISIBLE);
                multipleSwitch = content.findViewById(R.id.upload_conflict_multiple_switch);
                multipleSwitch.setChecked(false);
            } else {
                content.findViewById(R.id.upload_conflict_multiple_container).setVisibility(View.GONE);
            }

            TextView descText = (TextView) content.findViewById(R.id.upload_conflict_message);
            descText.setText(String.format(getString(R.string.upload_conflict_dialog_message), args.getString("FILENAME")));
            builder.setView(content);

            // Each handler reports first and then dismisses; the callback check covers a dialog
            // created without one.
            DialogInterface.OnClickListener onCancelClick = (dialogInterface, i) -> {
                if (callback != null) {
                    callback.onButtonClicked(UploadConflictDialogButtonType.CANCEL, isMultipleChecked());
                }
                dismiss();
            };

            DialogInterface.OnClickListener onKeepBoth = (dialogInterface, i) -> {
                if (callback != null) {
                    callback.onButtonClicked(UploadConflictDialogButtonType.KEEP_BOTH, isMultipleChecked());
                }
                dismiss();
            };

            DialogInterface.OnClickListener onReplace = (dialogInterface, i) -> {
                if (callback != null) {
                    callback.onButtonClicked(UploadConflictDialogButtonType.REPLACE, isMultipleChecked());
                }
                dismiss();
            };

            // The slots do not follow the usual order: negative is keep both, neutral is cancel,
            // and positive is replace.
            builder.setNegativeButton(getString(R.string.upload_conflict_dialog_keep_both), onKeepBoth);
            builder.setNeutralButton(getString(R.string.upload_conflict_dialog_cancel), onCancelClick);
            builder.setPositiveButton(getString(R.string.upload_conflict_dialog_replace), onReplace);
        }
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets a tap outside cancel the dialog, which reaches onCancel.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Single-file dialogs never create the switch, so forAll is false for them.
     */
    private boolean isMultipleChecked() {
        if (multipleSwitch != null) {
            return multipleSwitch.isChecked();
        }
        return false;
    }

    public void showDialog(FragmentActivity fm) {
        show(fm.getSupportFragmentManager(), "UploadConflictDialog");
    }

    public enum UploadConflictDialogButtonType {
        CANCEL,
        KEEP_BOTH,
        REPLACE
    }

    public interface UploadConflictCallback {
        public void onButtonClicked(UploadConflictDialogButtonType buttonType, boolean forAll);
    }
}
