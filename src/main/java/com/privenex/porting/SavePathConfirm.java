package com.privenex.porting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privenex.polarisoffice6.StringRes;

/**
 * Asks the user to confirm saving to a path the host's path filter marks (see ExportFragment);
 * onConfirm runs only on OK.
 */
public final class SavePathConfirm {

	private SavePathConfirm() {
	}

	public static void show(Activity activity, String path, final Runnable onConfirm) {
		new AlertDialog.Builder(activity)
				.setTitle(StringRes.dm_save)
				.setMessage(path)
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
