/*
 * Decides what the positive button of ShareFolderOptionsDialog does, reading the owner's
 * package-visible fields directly.
 */
package com.fenbeza.android.dialogs;

import android.view.View;

/**
 * Click listener for positive button in ShareFolderOptionsDialog
 */
class ShareFolderOptionsClickListener implements View.OnClickListener {
	final ShareFolderOptionsDialog owner;

	ShareFolderOptionsClickListener(ShareFolderOptionsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// If neither switch differs from its starting value, OK only closes.
		if (!owner.hasChanges()) {
			owner.dismiss();
		} else {
			// This path does not dismiss here; the dialog closes from the request's completion
			// callback.
			if (owner.shouldSendUpdateRequest) {
				owner.sendUpdateRequest();
			} else {
				if (owner.listener != null) {
					owner.listener.onChanged(owner.allowAllToShareSwitch.isChecked(), owner.notifyOnShareSwitch.isChecked());
				}
				owner.dismiss();
			}
		}
	}
}
