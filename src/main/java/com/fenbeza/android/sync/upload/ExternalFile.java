/*
 * Contract for an external file that can render a Bitmap preview at a requested size and scale
 * type, and report whether it draws its own preview.
 */
package com.fenbeza.android.sync.upload;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenbeza.android.activities.helpers.DataViewHelper;

public interface ExternalFile {

    Bitmap createPreview(Context context, int dstWidth, int dstHeight, DataViewHelper.ScaleType scaleType);

    boolean hasCustomPreview();
}
