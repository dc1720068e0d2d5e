/*
 * Shows a preview card for one file waiting to upload, with its image or icon, its size for local
 * files, and a background that marks whether it is the active card. newInstance stores a
 * normalized URI and an index in the arguments. onCreateView then downloads an http or https file
 * into the cache with the nested PreviewLoadTask, or starts a factory-made task for any other URI.
 * onDestroyView cancels both tasks without interrupting them.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.ThumbnailHelper;
import com.fenbeza.android.activities.tasks.PreviewLoadTaskFactory;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.upload.ExternalFileResolver;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Preview icon or image.
 */
public class UploadPreviewFragment extends Fragment {

    /**
     * This field and the next two are package-private so UploadPreviewFragmentInjector can fill
     * them. onCreate injects them before onCreateView uses them.
     */
    PreviewLoadTaskFactory thumbnailTaskFactory;

    ExternalFileResolver uploadQueue;

    DataViewHelper dataHelper;

    /**
     * Parent view for preview
     */
    private RelativeLayout previewLayout;

    /**
     * Image preview for file
     */
    private ImageView previewImage;

    /**
     * Task that downloads a remote file for preview
     */
    private PreviewLoadTask previewLoadTask;
    /**
     * Index of this card, set by newInstance and kept in the arguments, from which onCreate
     * restores it. A fragment built without arguments keeps 0.
     */
    private int activeIndex;

    /**
     * Update background resource in relation on state this item.
     * Active or not.
     *
     * @param selectedIndex active item.
     */
    public void updateCardBackground(int selectedIndex) {
        if (previewLayout != null) {
            // Does nothing before onCreateView has set previewLayout, or when the fragment had no
            // arguments.
            previewLayout.setBackgroundResource(selectedIndex == activeIndex ? R.drawable.upload_file_active_preview_card : R.drawable.upload_file_preview_card_inqueue);
        }

    }

    /**
     * Fully qualified because the nested PreviewLoadTask class hides the simple name. This task
     * handles local files.
     */
    private com.fenbeza.android.activities.tasks.PreviewLoadTask imageLoadTask;

    /**
     * URL schemes loaded over the network
     */
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final String PREVIEW_IMAGE_FILE_PATH = "PreviewImageItem:" + "FilePath";
    private static final String PREVIEW_IMAGE_INDEX = "PreviewImageItem:" + "Index";

    public UploadPreviewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerInitializer.getComponent().injectWidget(this);
        if (getArguments() != null) {
            // The current field value is used as the default, so an index already set by
            // newInstance is kept if the key is missing.
            activeIndex = getArguments().getInt(PREVIEW_IMAGE_INDEX, activeIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.preview_upload_image, container, false);
        final Context context =  rootView.getContext();
        final Bundle arguments = getArguments();

        if (arguments != null) {
            final TextView fileSize = (TextView) rootView.findViewById(R.id.preview_image_file_size);
            previewLayout = (RelativeLayout) rootView.findViewById(R.id.preview_image_layout);
            // Until updateCardBackground is called, only card 0 is drawn as active.
            previewLayout.setBackgroundResource(activeIndex == 0 ?
                    R.drawable.upload_file_active_preview_card : R.drawable.upload_file_preview_card_inqueue);
            previewImage = (ImageView) rootView.findViewById(R.id.preview_image);
            final TextView loadingPreview = (TextView) rootView.findViewById(R.id.loading_preview);
            //get uri image
            Uri filePathUri = Uri.parse(arguments.getString(PREVIEW_IMAGE_FILE_PATH));
            URL fileURL = null;

            // Only http and https are downloaded. Every other scheme, such as content or file,
            // goes to the local branch.
            if (filePathUri.getScheme().equals(HTTP) || filePathUri.getScheme().equals(HTTPS) ){
                try {
                    fileURL = new URL(filePathUri.toString());
                } catch (MalformedURLException e) {
                   // A malformed URL leaves the fragment with no view.
                   return null;
                }

                // Create localfilename for caching from http url
                String fileName = dataHelper.getDisplayName(filePathUri);
                // The display name from dataHelper becomes the cache file name, so two URLs with
                // the same name share one file.
                this.previewLoadTask = new PreviewLoadTask(context, fileURL, fileName);
                // execute() runs on the default serial AsyncTask executor, unlike the thread pool
                // used by the local branch.
                this.previewLoadTask.execute();
            } else { //load image from local file
                long fileSizeLength = DataViewHelper.getContentSize(context, filePathUri);

                // A missing file only raises a toast; the size and thumbnail loading still go
                // ahead.
                if (!dataHelper.exists(filePathUri)) {
                    Toast.makeText(context, R.string.could_not_open_file_probably_its_not_a_local_file, Toast.LENGTH_LONG).show();
                }

                fileSize.setText(dataHelper.formatFileSize(fileSizeLength, false));
                imageLoadTask = thumbnailTaskFactory.create(uploadQueue, filePathUri, previewImage, loadingPreview );
                imageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageLoadTask != null) {
            imageLoadTask.cancel(false);
            imageLoadTask = null;
        }

        if (previewLoadTask != null) {
            // cancel(false) lets a running download stop at its next isCancelled check. A
            // cancelled AsyncTask skips onPostExecute, so previewImage from the old view is not
            // touched.
            previewLoadTask.cancel(false);
            previewLoadTask = null;
        }
    }

    public static UploadPreviewFragment newInstance(Uri filePath, int index) {
        UploadPreviewFragment fragment = new UploadPreviewFragment();
        Uri normalizedUri = DataViewHelper.normalizeUri(filePath);
        Bundle args = new Bundle();
        args.putString(PREVIEW_IMAGE_FILE_PATH, normalizedUri.toString());
        // Set on the field as well as in the arguments, so updateCardBackground sees the index
        // even before onCreate runs.
        fragment.activeIndex = index;
        args.putInt(PREVIEW_IMAGE_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    private class PreviewLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final URL fileUrl;
        private final String fileName;
        private final Context context;
        private String errorMessage = null;
        private Drawable drawable;

        /**
         * True when the file icon replaces a thumbnail; onPostExecute then shows it centered
         * without scaling.
         */
        private boolean needsCenterCrop = false;

        public PreviewLoadTask(Context context, URL fileURL, String fileName) {
            this.fileUrl = fileURL;
            this.fileName = fileName;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Downloads go to a fixed folder under the app cache directory, which is created on
            // first use.
            File mTempStorage = new File(context.getCacheDir(), "tempPreUploadStorage");
            // Create local file for caching http url
            boolean doSuccess = true;
            if (!mTempStorage.exists()) {
                doSuccess = mTempStorage.mkdir();
            }
            if (!doSuccess) {
               errorMessage = context.getString(R.string.could_not_save_file);
               return null;
            }

            // A file with the same name from an earlier download is overwritten.
            File outputFile = new File(mTempStorage, fileName);

            InputStream input = null;
            OutputStream output = null;
            try {
                input = fileUrl.openStream();
                output = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];
                int length;

                while ((length = input.read(data)) != -1) {
                    output.write(data, 0, length);
                    // Checked after each write of up to 1024 bytes. A break leaves a partial file,
                    // and the thumbnail steps below still run.
                    if (isCancelled()) {
                        break;
                    }
                }
            } catch (IOException exception) {
                errorMessage = context.getString(R.string.could_not_open_file);
                return null;
            } finally {
                // closeQuietly ignores null streams and errors on close, so this also works when
                // openStream threw before output was created.
                IOUtils.closeQuietly(input);
                IOUtils.closeQuietly(output);
            }


            Uri fileUri = Uri.fromFile(outputFile);
            // A null bitmap means no thumbnail could be made, so the file icon from dataHelper is
            // used instead.
            Bitmap bitmap = ThumbnailHelper.createThumbnail(context, fileUri);

            if (bitmap == null) {
                drawable = dataHelper.getFileIcon(fileUri);
                needsCenterCrop = true;
            } else {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }

            // The result travels in drawable and needsCenterCrop, which onPostExecute reads; the
            // returned value is always null.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // A set errorMessage means the download failed, so a toast replaces the preview.
            if (errorMessage != null) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
               return;
            }

            //show result
            if (drawable != null) {
                if (needsCenterCrop) {
                    previewImage.setScaleType(ImageView.ScaleType.CENTER);
                }
                previewImage.setImageDrawable(drawable);
                previewImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
