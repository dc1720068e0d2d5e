package com.fenbeza.android.sync.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.sync.upload.source.ExternalFileSource;

/**
 * Video file whose preview is a mini video thumbnail.
 */
public class ExternalVideo extends AbstractExternalFile {

    ExternalVideo(ExternalFileSource source) {
        super(source);
    }

    private static Bitmap thumbnailForVideo(Uri uri) {
        final int kind = MediaStore.Images.Thumbnails.MINI_KIND;
        // Stays null when no thumbnail can be made; createVideoThumbnail itself may return null.
        Bitmap result = null;
        try {
            // The URI's path is used as a filesystem path.
            result = ThumbnailUtils.createVideoThumbnail(uri.getPath(), kind);
        } catch (OutOfMemoryError ex) {
            // No thumbnail when memory runs out
        }
        return result;
    }

    /**
     * The requested size and scale type are ignored; the mini thumbnail of the video is returned.
     *
     * @param context       Context of the caller
     * @param dstWidth      Width of output preview
     * @param dstHeight     Height of output preview
     * @param scaleType     Scale type that should be used
     * @return              Thumbnail of the video, or null if it could not be created
     */
    @Override
    public Bitmap createPreview(Context context, int dstWidth, int dstHeight, DataViewHelper.ScaleType scaleType) {
        return thumbnailForVideo(getSource().getUri());
    }

    @Override
    public boolean hasCustomPreview() {
        return true;
    }
}
