/*
 * Static setters that store injected helpers in EventGroupView's package-private fields, one field
 * each. They can run in any order, but bindEventGroup needs all three set.
 */
package com.fenbeza.android.widgets;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.imageloader.ThumbnailLoader;

public final class EventGroupViewBinder {
    public static void injectDataViewHelper(EventGroupView target, DataViewHelper dataViewHelper) {
        target.dataViewHelper = dataViewHelper;
    }

    public static void injectThumbnailLoader(EventGroupView target, ThumbnailLoader thumbnailLoader) {
        target.thumbnailLoader = thumbnailLoader;
    }

    public static void injectImageSetter(EventGroupView target, FileIconLoader fileIconLoader) {
        target.imageSetter = fileIconLoader;
    }
}
