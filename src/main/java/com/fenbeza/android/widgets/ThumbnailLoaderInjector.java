/*
 * Sets the thumbnailLoader field of a SharedLinkItemView to the given ThumbnailLoader, so the view
 * gets its loader from outside.
 */
package com.fenbeza.android.widgets;

import com.fenbeza.android.imageloader.ThumbnailLoader;

/**
 * Assigns dependencies to a SharedLinkItemView.
 */
public final class ThumbnailLoaderInjector {

    public static void setThumbnailLoader(SharedLinkItemView target, ThumbnailLoader instance) {
        target.thumbnailLoader = instance;
    }
}
