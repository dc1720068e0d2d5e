/*
 * Stores a FileIconLoader straight into an ItemContextActionMenuDialog's spImageLoader field; a
 * null loader is stored unchanged.
 */
package com.fenbeza.android.dialogs.actions.file;

import com.fenbeza.android.imageloader.FileIconLoader;

public final class FileActionBinder {
	
	public static void setImageLoader(ItemContextActionMenuDialog itemContextActionMenu, FileIconLoader imageLoader) {
		itemContextActionMenu.spImageLoader = imageLoader;
	}
}
