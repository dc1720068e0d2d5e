/*
 * Pairs a download's output stream with an optional ProgressListener and forwards chunk sizes and
 * resume offsets to the listener while one is set. After clearListener both calls do nothing.
 */
package com.fenbeza.android.loading.download;

import com.fenbeza.android.download.callbacks.ProgressListener;
import com.fenbeza.android.utils.Preconditions;

import java.io.OutputStream;

public class ProgressReporter {

    private final OutputStream stream;

    private ProgressListener listener = null;


    public ProgressReporter(OutputStream pStream) {
        this.stream = pStream;
    }


    public void setListener(ProgressListener pListener) {
        Preconditions.requireNonNull(pListener);
        listener = pListener;
    }

    public void clearListener() {
        listener = null;
    }


    public void reportProgress(int pBytes) {
        // Reads the field once into a local, so a clearListener between the check and the call
        // cannot cause a null dereference.
        ProgressListener current = listener;
        if (current != null)
            current.reportProgress(pBytes);
    }


    /**
     * The long overload goes to the listener's reportResumeOffset(long), which FileDownloader treats
     * as a resume offset, not a chunk.
     */
    public void reportBytes(long pBytes) {
        ProgressListener current = listener;
        if (current != null)
            current.reportResumeOffset(pBytes);
    }


    public OutputStream getStream() {
        return stream;
    }
}
