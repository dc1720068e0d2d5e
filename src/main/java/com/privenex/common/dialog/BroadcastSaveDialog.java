/*
 * Configures a save-confirmation dialog whose buttons, cancelability and message depend on flags
 * passed with the event. handleEvent installs a SaveStrategy for the SAVE_BROADCAST type and
 * forwards the values to it. onDialogEvent stores the listeners and flags in fields, and
 * onDialogCreated later reads those fields, so it relies on onDialogEvent having run first.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privenex.polarisoffice6.StringRes;

public class BroadcastSaveDialog extends BaseDialogFragment {

    @Override
    public void handleEvent(DialogFactory.DialogType arg, Object... values) {
        // Only SAVE_BROADCAST installs a strategy; any other type leaves dialogCallback as it was
        // before the call.
        DialogEditType state = (DialogEditType) arg;
        switch (state) {
            case SAVE_BROADCAST: dialogCallback = new SaveStrategy(); break;
            default: break;
        }

        dialogCallback.onDialogEvent(values);
    }

    private class SaveStrategy extends DefaultDialogCallback {

        private boolean documentChanged;
        private boolean showSaveButton;
        private boolean alwaysSave;
        private boolean savedBefore;
        private boolean closeAfterSave;

        public SaveStrategy() {
            titleRes = StringRes.dm_save;
            messageRes = StringRes.dm_save_changes_confirm;
            positiveButtonRes = StringRes.dm_save;
            neutralButtonRes = StringRes.dm_discard;
        }

        @Override
        public void onDialogEvent(Object... values) {
            // Expected values: [0] the click listener, [1] a cancel listener or null, and [2] to
            // [5] four non-null Booleans. Passing a cancel listener turns the save button on.
            clickListener = (DialogInterface.OnClickListener) values[0];
            if (values[1] != null) {
                cancelListener = (CancelListener) values[1];
                showSaveButton = true;
            }

            documentChanged = (Boolean) values[2];
            savedBefore = (Boolean) values[3];
            alwaysSave = (Boolean) values[4];
            closeAfterSave = (Boolean) values[5];

            // Example: alwaysSave false with documentChanged true gives no save button even when a
            // cancel listener was passed, so the buttons fall back to OK and Cancel.
            if (alwaysSave) {
                showSaveButton = true;
            } else {
                if (closeAfterSave || documentChanged)
                    showSaveButton = false;
            }

            if (!showSaveButton) {
                positiveButtonRes = StringRes.cm_btn_ok;
                neutralButtonRes = StringRes.cm_btn_cancel;
            }
        }

        @Override
        public void onDialogCreated() {
            // Only the save layout gets a third, Cancel button. It is also the only layout that
            // can be dismissed with back or an outside touch.
            if (showSaveButton) {
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(StringRes.cm_btn_cancel), clickListener);
            }
            setCancelable(showSaveButton);

            if (alwaysSave) {
                message = getString(StringRes.dm_save_changes_confirm);
            } else {
                if (documentChanged) {
                    message = getString(StringRes.bc_msg_change_document) + " " + getString(StringRes.bc_msg_save_confirm);
                } else if (!savedBefore) {
                    message = getString(StringRes.broadcast_msg_save_document_2003) + " " + getString(StringRes.bc_msg_save_confirm);
                } else {
                    message = getString(StringRes.bc_msg_save_confirm);
                }
            }

            dialog.setMessage(message);
        }
    }
}
