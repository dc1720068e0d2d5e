/*
 * Declares a single operation that turns an InputStream into a Bitmap, given padding, decode
 * options and a screen density.
 */
package com.fenbeza.android.sync;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

public interface BitmapDecoder {

    Bitmap decodeBitmap(InputStream stream, Rect padding, BitmapFactory.Options options, int screenDensity);

}
