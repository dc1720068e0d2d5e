package com.fenbeza.android.dialogs.actions.folder;

import com.fenbeza.android.imageloader.FileIconLoader;

public final class FolderActionBinder {
	
	/**
	 * Sets the image loader for a specific dialog
	 *
	 * @param dialog      the dialog
	 * @param imageLoader the image loader
	 */
	public static void setImageLoader(FolderContextActionMenuDialog dialog, FileIconLoader imageLoader) {
		// Replaces any loader set before; the dialog keeps whichever loader was written last.
		dialog.spImageLoader = imageLoader;
	}
}
