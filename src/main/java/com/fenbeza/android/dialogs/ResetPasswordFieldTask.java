/*
 * Runnable posted two seconds after a rejected password; it restores the field's normal tint and
 * empties it, and the empty text then disables Next through the dialog's text watcher.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.R;

class ResetPasswordFieldTask implements Runnable {

    final AuthorizationPasswordDialog owner;

    ResetPasswordFieldTask(AuthorizationPasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.passwordField.setBackgroundTintList(
                this.owner.getResources().getColorStateList(
                        R.color.edittext_bg_color, null)
        );
        this.owner.passwordField.setText("");
    }
}
