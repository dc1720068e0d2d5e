/*
 * Loads a preview image for a file given by a Uri into an ImageView, with a placeholder view shown
 * meanwhile. onPreExecute hides the image and shows the placeholder. doInBackground resolves the
 * Uri to an ExternalFile and builds a bitmap fitted to the screen width and a fixed preview
 * height, falling back to DataViewHelper's file icon. onPostExecute then swaps the placeholder for
 * the image. The preview and usingDefaultIcon fields carry the result from the background thread
 * to the UI thread.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.sync.upload.ExternalFile;
import com.fenbeza.android.sync.upload.ExternalFileResolver;

@AutoFactory
public class PreviewLoadTask extends AsyncTask<Void, Void, Void> {
    private final ExternalFileResolver uploadItemSource;
    private final Uri uri;
    @SuppressLint("StaticFieldLeak")
    private final ImageView imageView;
    @SuppressLint("StaticFieldLeak")
    private final View placeholderView;
    private final Context context;
    private final DataViewHelper dataViewHelper;
    private Drawable preview;
    /**
     * Set only when the file icon replaces a custom preview, so onPostExecute can change the scale
     * type.
     */
    private boolean usingDefaultIcon = false;

    public PreviewLoadTask(final ExternalFileResolver uploadItemSource,
                           final Uri uri,
                           final ImageView imageView,
                           final TextView placeholderView,
                           final @Provided Context context,
                           final @Provided DataViewHelper dataViewHelper) {
        this.uploadItemSource = uploadItemSource;
        this.uri = uri;
        this.imageView = imageView;

        // Stored as a plain View because only its visibility is changed.
        this.placeholderView = placeholderView;
        this.context = context;
        this.dataViewHelper = dataViewHelper;
    }

    private Bitmap loadPreviewBitmap() {
        int width = getScreenWidth();
        final ExternalFile file = uploadItemSource.resolve(uri);

        if (file.hasCustomPreview()) {
            // getDimension returns a float in pixels and the cast truncates, e.g. 120.7 becomes
            // 120.
            final int height = (int) context.getResources().getDimension(R.dimen.image_preview_size);
            return file.createPreview(context, width, height, DataViewHelper.ScaleType.Fit);
        } else {
            // Null tells doInBackground to use the file icon instead.
            return null;
        }
    }

    @Override
    protected Void doInBackground(final Void... params) {
        final Bitmap bitmap = loadPreviewBitmap();
        if (bitmap == null) {
            preview = dataViewHelper.getFileIcon(uri);
            usingDefaultIcon = true;
        } else {
            preview = toDrawable(bitmap);
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        imageView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Void result) {
        // If neither a preview nor an icon was found, the placeholder stays visible and the image
        // stays hidden.
        if (preview != null) {
            // Only the fallback icon gets FIT_CENTER; custom previews keep the view's current
            // scale type.
            if (usingDefaultIcon) imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageDrawable(preview);
            imageView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
        }
    }

    int getScreenWidth() {
        // Uses the system display metrics, so the bitmap is sized to the full screen width, not to
        // the ImageView.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    Drawable toDrawable(final Bitmap preview){
        return new BitmapDrawable(context.getResources(), preview);
    }
}
