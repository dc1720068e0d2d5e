/*
 * Fills the three package-private dependency fields of an UploadPreviewFragment, with one static
 * setter per field.
 */
package com.fenbeza.android.widgets;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.tasks.PreviewLoadTaskFactory;
import com.fenbeza.android.sync.upload.ExternalFileResolver;

/**
 * Assigns dependencies to an UploadPreviewFragment.
 */
public final class UploadPreviewFragmentInjector {

    /**
     * The factory builds the task that loads thumbnails for local files.
     */
    public static void setTaskFactory(UploadPreviewFragment target, PreviewLoadTaskFactory instance) {
        target.thumbnailTaskFactory = instance;
    }

    /**
     * Passed to that factory along with the file URI.
     */
    public static void setUploadQueue(UploadPreviewFragment target, ExternalFileResolver instance) {
        target.uploadQueue = instance;
    }

    /**
     * Used for display names, file checks, size text and fallback icons.
     */
    public static void setDataHelper(UploadPreviewFragment target, DataViewHelper instance) {
        target.dataHelper = instance;
    }
}
