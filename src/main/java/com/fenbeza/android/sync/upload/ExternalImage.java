/*
 * Builds a downscaled preview Bitmap for an image source by opening its content three times: once
 * to read the EXIF orientation, once to decode only the bounds, and once to decode the pixels at a
 * power-of-two sample size. Each step opens a fresh stream because the one before it has consumed
 * and closed its own. The orientation goes to the injected BitmapDecoder on both decodes.
 * calculateFastScaleFactor picks the sample size from the decoded bounds.
 */
package com.fenbeza.android.sync.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.BitmapDecoder;
import com.fenbeza.android.sync.upload.source.ExternalFileSource;
import com.fenbeza.android.utils.Preconditions;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class ExternalImage extends AbstractExternalFile {

    private static final String TAG = "ExternalImage";

    private final BitmapDecoder bitmapFactory_;

    public ExternalImage(ExternalFileSource source, BitmapDecoder bitmapFactory) {
        super(source);
        bitmapFactory_ = bitmapFactory;
    }

    /**
     * Doubles the factor while halving once more still keeps the image at the target. Crop needs
     * both sides to stay at the target, and Fit needs only one. Any other scale type leaves the
     * factor at 1. Example, 4000x3000 to 500x500 with Crop: factor 1 gives halves 2000 and 1500,
     * so it becomes 2; then 1000 and 750, so 4; then 500 and 375 fails, so 4 is returned
     * (1000x750). With Fit the same input reaches 8 (500x375).
     */
    private static int calculateFastScaleFactor(
            int srcWidth, int srcHeight,
            int dstWidth, int dstHeight,
            DataViewHelper.ScaleType scaleType) {
        Preconditions.requireNonNegative(dstHeight);
        Preconditions.requireNonNegative(dstWidth);
        int result = 1;
        switch (scaleType) {
            case Crop:
                while (srcWidth / result / 2 >= dstWidth && srcHeight / result / 2 >= dstHeight) {
                    result *= 2;
                }
                break;
            case Fit:
                while (srcWidth / result / 2 >= dstWidth || srcHeight / result / 2 >= dstHeight) {
                    result *= 2;
                }
                break;
        }
        return result;
    }

    /**
     * @param inputStream   Input stream for the image
     * @param orientation   Orientation value that is retrieved from exif data
     * @return  An options object that contains information about the image
     */
    private BitmapFactory.Options createDecodeOptions(InputStream inputStream, int orientation) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks for bounds only, so the returned options carry outWidth and outHeight for sizing
        // without holding pixel data.
        options.inJustDecodeBounds = true;

        bitmapFactory_.decodeBitmap(inputStream, null, options, orientation);

        return options;
    }

    /**
     * @param inputStream   Input stream for the image
     * @param sampleSize    Subsampling to be applied to the image
     * @param orientation   Orientation value that is retrieved from exif data
     * @return              Subsampled bitmap from the source.
     */
    private Bitmap loadBitmap(InputStream inputStream, int sampleSize, int orientation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        final Bitmap bitmap = bitmapFactory_.decodeBitmap(inputStream, null, options, orientation);
        // Closes the stream it was given, so the caller must not reuse it.
        IOUtils.closeQuietly(inputStream);
        return bitmap;
    }

    @Override
    public Bitmap createPreview(Context context, int dstWidth, int dstHeight, DataViewHelper.ScaleType scaleType) {
        final InputStream stream = getContent(context);

        // A null stream means the source could not be opened, so there is no preview.
        if (stream == null) {
            return null;
        }

        // Stays 0 if reading EXIF fails; if the tag is absent, 1 (normal orientation) is used.
        int orientation = 0;

        try {
            orientation = new androidx.exifinterface.media.ExifInterface(stream).getAttributeInt("Orientation", 1);
        } catch (IOException e) {
            Logger.error(TAG, "Unable to read exif data for file " + getFileName());
        } finally {
            IOUtils.closeQuietly(stream);
        }

        final InputStream boundsStream = getContent(context);
        BitmapFactory.Options options = createDecodeOptions(boundsStream, orientation);
        IOUtils.closeQuietly(boundsStream);

        final InputStream contentStream = getContent(context);

        // The sample size is computed with Crop whatever scaleType was passed, so sampling never
        // shrinks either side below the target.
        final int sampleSize = calculateFastScaleFactor(
                options.outWidth,
                options.outHeight,
                dstWidth,
                dstHeight,
                DataViewHelper.ScaleType.Crop);

        return loadBitmap(contentStream, sampleSize, orientation);
    }

    /**
     * Overrides the base default of false, because this class draws its own preview.
     */
    @Override
    public boolean hasCustomPreview() {
        return true;
    }
}
