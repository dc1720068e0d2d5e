/*
 * A single callback through which a caller passes a resume offset.
 */
package com.fenbeza.android.uploader.factory;

public interface UploadProgressListener {
    void setResumeOffset(long offset);
}
