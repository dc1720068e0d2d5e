/*
 * Shows a confirm/cancel dialog configured by a Dialogs preset, which supplies title, message and
 * button resource ids, with 0 meaning none. create packs the preset into the fragment arguments
 * and keeps the callback in a field. setTitleAndMessage puts literal strings into the same
 * arguments, and onCreateDialog prefers those over the preset's ids. An instance not built by
 * create, such as one recreated by the system, has no callback and closes itself in
 * onActivityCreated.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;

public class ConfirmationDialog extends BaseDialog {
    private static final String KEY_DIALOG = "KEY_DIALOG";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_MESSAGE = "KEY_MESSAGE";

    public static ConfirmationDialog create(Dialogs dialog, ConfirmationCallback callback) {
        ConfirmationDialog dialogFragment = new ConfirmationDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_DIALOG, dialog);
        dialogFragment.setArguments(args);

        // The callback is not part of the arguments, so only this instance holds it.
        dialogFragment.callback = callback;
        dialogFragment.isConfigured = true;
        return dialogFragment;
    }

    private ConfirmationCallback callback;
    private boolean isConfigured = false;

    public ConfirmationDialog() {
        // Starting with an empty bundle lets setTitleAndMessage add to getArguments without a null
        // check.
        setArguments(new Bundle());
    }

    @Override
    public void onActivityCreated(Bundle aSavedState) {
        super.onActivityCreated(aSavedState);
        if (!isConfigured) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        AlertDialog.Builder builder = newBuilder();
        if (args != null) {
            final Dialogs dialog = args.getParcelable(KEY_DIALOG);
            String title = args.getString(KEY_TITLE);
            String message = args.getString(KEY_MESSAGE);

            builder.setTitle(resolveText(title, dialog.getTitleId()));
            builder.setMessage(resolveText(message, dialog.getMessageId()));

            builder.setPositiveButton(dialog.getConfirmButtonId(), (dialogInterface, i) -> {
                // Dismisses before calling back, and skips the call when no callback was given.
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            });

            // Cancel only closes the dialog, because the callback interface has no cancel method.
            builder.setNegativeButton(dialog.getCancelButtonId(), (dialogInterface, i) -> dismiss());
        }
        return builder.create();
    }

    public void showDialog(FragmentActivity fm) {
        show(fm.getSupportFragmentManager(), "ConfirmationDialog");
    }

    public void setTitleAndMessage(String title, String message) {
        Bundle args = getArguments();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);

        setArguments(args);
    }

    /**
     * With DELETE_ITEM, the title and message ids are 0, so without setTitleAndMessage both
     * resolve to null and the builder gets null. CHECKOUT_ITEM instead falls back to its message
     * resource.
     */
    private String resolveText(String text, int resId) {
        if (text == null && resId != 0) {
            text = getActivity().getResources().getString(resId);
        }
        return text;
    }

    public enum Dialogs implements Parcelable {
        /**
         * Arguments are title id, message id, confirm button id and cancel button id. An id of 0
         * leaves that title or message to setTitleAndMessage.
         */
        DELETE_ITEM(0, 0, R.string.delete_dialog_right_btn, R.string.cancel),
        REVERT_ITEM(R.string.revert_file_dialog_title, R.string.revert_file_dialog_message,
                R.string.revert_file_message_dialog_right_btn, R.string.cancel),
        DELETE_SHARED_LINK(0, 0, R.string.delete_shared_links_notification_confirm_btn, R.string.cancel),
        SHARE_CLASSIFIED_DATA(0, 0, R.string.dlp_continue, R.string.cancel),
        CHECKOUT_ITEM(0, R.string.check_out_file_confirmation, R.string.checkout_dialog_right_btn, R.string.cancel);

        //region # Getters
        int getTitleId() {
            return titleTextId_;
        }

        int getMessageId() {
            return messageId_;
        }

        int getConfirmButtonId() {
            return btnConfirmId_;
        }

        int getCancelButtonId() {
            return btnCancelId_;
        }
        //endregion

        //region Fields
        private final int titleTextId_;
        private final int messageId_;
        private final int btnConfirmId_;
        private final int btnCancelId_;
        //endregion

        //region Constructor
        Dialogs(int titleTextId, int messageId, int delActionId, int delCancelId) {
            titleTextId_ = titleTextId;
            messageId_ = messageId;
            btnConfirmId_ = delActionId;
            btnCancelId_ = delCancelId;
        }
        //endregion

        //region Implementation of Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcels only the constant's name, which createFromParcel maps back with valueOf.
            // valueOf throws for a name that no longer exists.
            dest.writeString(name());
        }

        public static final Creator<Dialogs> CREATOR = new Creator<Dialogs>() {
            @Override
            public Dialogs createFromParcel(Parcel in) {
                return valueOf(in.readString());
            }

            @Override
            public Dialogs[] newArray(int size) {
                return new Dialogs[size];
            }
        };
        //endregion
    }

    public interface ConfirmationCallback {
        void onConfirm();
    }
}
