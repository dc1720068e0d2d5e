package com.fenbeza.android.activities.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenbeza.android.R;

/**
 * The helper class for thumbnail create and management.
 */
@Deprecated
public class ThumbnailHelper {

    /**
     * Creates a thumbnail bitmap invoking different thumbnail generation helper methods
     * depending on a given Uri file type.
     * @return bitmap or null if the thumbnail can not or needed to be generated
     */
    public static Bitmap createThumbnail(final Context context, final Uri fileUri) {
        Bitmap bitmap = null;
        // Only Image and Video produce a bitmap. Any other file type falls through the switch and
        // returns null.
        switch (DataViewHelper.getFileType(context, fileUri)) {
            case Image:
                // The width bound is the full screen width from the system display metrics. The
                // height is the image_preview_size dimension, truncated to whole pixels.
                bitmap = DataViewHelper.getThumbnail(context, fileUri,
                        Resources.getSystem().getDisplayMetrics().widthPixels,
                        (int) context.getResources().getDimension(R.dimen.image_preview_size),
                        DataViewHelper.ScaleType.Fit);
                break;
            case Video:
                bitmap = DataViewHelper.getVideoThumbnail(fileUri);
                break;
        }
        return bitmap;
    }
}
