/*
 * Stores a ThumbnailLoader straight into a SharedLinkContextMenuDialog's thumbnailLoader field; a
 * null loader is stored unchanged.
 */
package com.fenbeza.android.dialogs.actions.link;

import com.fenbeza.android.imageloader.ThumbnailLoader;

public final class LinkActionBinder {
	
	public static void setThumbnailLoader(SharedLinkContextMenuDialog sharedLinkMenu, ThumbnailLoader thumbnailLoader) {
		sharedLinkMenu.thumbnailLoader = thumbnailLoader;
	}
}
