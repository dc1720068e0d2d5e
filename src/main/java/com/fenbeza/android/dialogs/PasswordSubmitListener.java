/*
 * Click handler for the password dialog's Next button; it sends the typed password to the
 * endpoint's session for authentication, reading the dialog's package-private fields.
 */
package com.fenbeza.android.dialogs;

import android.view.View;

import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.callback.GetResponseListener;

class PasswordSubmitListener implements View.OnClickListener {

    final AuthorizationPasswordDialog dialog;
    final GetResponseListener callback;

    PasswordSubmitListener(AuthorizationPasswordDialog dialog, GetResponseListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Loading is turned on before the request so Next and the reset link stay disabled until
        // the callback ends it; an invalid endpoint closes the dialog instead.
        this.dialog.setLoading(true);
        try {
            this.dialog.endpointManager.getEndpoint(this.dialog.endpointId).getSession().authenticate(
                    this.dialog.accessPointId,
                    this.dialog.passwordField.getText().toString(),
                    this.dialog.serverUrl,
                    this.callback
            );
        } catch (EndpointNotValidException ce) {
            this.dialog.dismiss();
        }
    }
}
