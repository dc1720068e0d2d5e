/*
 * Decodes bitmaps from a stream or a file path and rotates each result to match an EXIF
 * orientation value. Both paths end in applyExifRotation: the stream path takes the orientation
 * from its caller, while the file path reads it from the file's own EXIF tags.
 */
package com.fenbeza.android.sync

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import androidx.exifinterface.media.ExifInterface
import com.fenbeza.android.log.Logger
import java.io.IOException
import java.io.InputStream

class AndroidBitmapDecoder : BitmapDecoder {

    companion object {
        private const val TAG = "AndroidBitmapFactory"
    }

    override fun decodeBitmap(stream: InputStream, rect: Rect?, options: BitmapFactory.Options, orientation: Int): Bitmap? {
        return applyExifRotation(BitmapFactory.decodeStream(stream, rect, options), orientation)
    }

    fun decodeFile(imageUrl: String): Bitmap? {
        var orientation: Int

        try {
            // A missing Orientation tag yields 1, the normal orientation, so the bitmap comes back
            // unrotated.
            orientation = ExifInterface(imageUrl).getAttributeInt("Orientation", 1)
        } catch (e: IOException) {
            Logger.error(TAG,"Unable to read exif data for stream")
            // Unreadable EXIF data falls through to the no-rotation branch below.
            orientation = 0
        }

        return applyExifRotation(BitmapFactory.decodeFile(imageUrl), orientation)
    }

    private fun applyExifRotation(bitmap: Bitmap?, orientation: Int): Bitmap? {
        if (bitmap == null) return null

        val matrix = Matrix()
        var rotate = true
        // Only the three pure rotations are handled; mirrored or transposed orientations return
        // the decoded bitmap as is.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270f)
            else -> rotate = false
        }

        // Builds a new filtered bitmap; the unrotated source is not recycled here.
        return if (rotate) Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        else bitmap
    }
}
