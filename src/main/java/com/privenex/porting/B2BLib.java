package com.privenex.porting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privenex.polarisoffice6.StringRes;

/**
 * Dialogs of the company builds around files that the host's security policy marks as secure.
 */
public final class B2BLib {

	private B2BLib() {
	}

	/**
	 * Tells the user that the secure file at path is saved encrypted. onConfirm (the save) runs
	 * only on OK; cancelling leaves the document unsaved.
	 */
	public static void dialogEncrypt(Activity activity, String path, final Runnable onConfirm) {
		new AlertDialog.Builder(activity)
				.setTitle(StringRes.dm_save)
				.setMessage(StringRes.dm_save_encrypted)
				.setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onConfirm.run();
					}
				})
				.setNegativeButton(StringRes.cm_btn_cancel, null)
				.show();
	}
}
