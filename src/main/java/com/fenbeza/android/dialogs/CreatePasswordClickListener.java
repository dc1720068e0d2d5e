/*
 * Sends the new password when the create button is pressed. It reads the ids, confirmation code,
 * server URL and typed password straight from the package-private fields of CreatePasswordDialog.
 * It then passes the dialog's response callback to changePassword, but nothing is sent unless
 * validatePasswords passes.
 */
package com.fenbeza.android.dialogs;

import android.view.View;

import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.callback.GetResponseListener;

class CreatePasswordClickListener implements View.OnClickListener {

    final GetResponseListener callback;
    final CreatePasswordDialog dialog;

    CreatePasswordClickListener(CreatePasswordDialog dialog,
                                GetResponseListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (dialog.validatePasswords()) {
            // Shows the spinner and disables the create button while the request runs; the
            // response callback hides it again.
            dialog.showProgress(true);

            try {
                dialog.endpointManager.getEndpoint(dialog.endpointId).getSession().changePassword(
                        dialog.accessPointId,
                        dialog.confirmationCode,
                        dialog.passwordEdit.getEditableText().toString(),
                        dialog.serverUrl,
                        callback);
            } catch (EndpointNotValidException e) {
                // If the endpoint id no longer resolves, the dialog is closed instead of sending.
                dialog.dismiss();
            }
        }
    }
}
