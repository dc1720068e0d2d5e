/*
 * Static helpers that copy each dependency into a package-visible field of
 * CreateShareLinkActivity. Each call sets one field and replaces whatever that field held before.
 */
package com.fenbeza.android.activities.sharing.sharedlink;

import com.android.ex.chips.RecipientEntryValidator;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.imageloader.ThumbnailLoader;

public final class CreateShareLinkActivityInjector {
    public static void injectImageLoader(CreateShareLinkActivity instance, FileIconLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void injectThumbnailLoader(CreateShareLinkActivity instance, ThumbnailLoader thumbnailLoader) {
        instance.thumbnailLoader = thumbnailLoader;
    }

    /**
     * This method sets the entryValidator field, not a field named after the method.
     */
    public static void injectChipsAdapter(CreateShareLinkActivity instance, RecipientEntryValidator chipsAdapter) {
        instance.entryValidator = chipsAdapter;
    }
}
