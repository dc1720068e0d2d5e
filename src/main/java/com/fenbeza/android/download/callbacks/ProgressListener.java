/*
 * Receives byte counts and a resume start offset from a download stream.
 */
package com.fenbeza.android.download.callbacks;

public interface ProgressListener {

    public void reportProgress(final int bytesReceived);

    public void reportResumeOffset(final long startByte);
}
