package com.fenbeza.android.dialogs.presenter;

/**
 * Receives progress as a plain int; the shown code sets no range for it.
 */
public interface ProgressListener {
	
	/**
	 * Called with a progress value.
	 *
	 * @param progressValue the progress value
	 */
	void onProgress(int progressValue);
}
