/*
 * Wraps one DownloadProgressDialog: show it, set its message and progress source, query its
 * visibility and dismiss it.
 */
package com.fenbeza.android.dialogs.presenter;

import com.fenbeza.android.dialogs.DownloadProgressDialog;

/**
 * Controls a DownloadProgressDialog.
 */
public interface FragmentDialogController {
	void setListener(DownloadProgressDialog.SimpleProgressSource listener);
	
	void setMessage(String message);
	
	boolean isShowing();
	
	boolean dismiss(boolean isCancelledByUser);
	
	void show();
}
