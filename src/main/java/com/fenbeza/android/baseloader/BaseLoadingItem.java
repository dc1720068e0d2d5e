/*
 * Holds the state of one queued transfer item: its location, a listener, byte progress, a resume
 * offset and a lifecycle status of Waiting, InProgress, Paused, Canceled, Complete or Failed.
 * Subclasses supply the streams and URLs and react to transitions through onStatusChanged. Every
 * status change goes through setStatus, which guards the field with the item's monitor. Progress
 * and the resume offset are set without that lock.
 */
package com.fenbeza.android.baseloader;

import android.content.Context;

import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;

public abstract class BaseLoadingItem {

    private final int itemId;
    private FileFolderLocation location;
    private Status status = Status.Waiting;
    private ItemListener listener;
    private Throwable failure;

    private long progress = 0L;
    /**
     * Stays -1 until setResumeOffset is called.
     */
    protected long resumeOffset = -1;

    protected Context context;

    public enum Status {
        Waiting,
        InProgress,
        Paused,
        Canceled,
        Complete,
        Failed,
    }

    protected BaseLoadingItem(Context context, int id, FileFolderLocation loc, ItemListener listener) {
        this.context = context;
        this.itemId = id;
        this.location = loc;
        this.listener = listener;
    }

    public abstract OutputStream openOutputStream() throws FileNotFoundException;

    public abstract List<URL> getUrls();

    public abstract InputStream openInputStream() throws IOException;

    protected abstract void onStatusChanged(Status newStatus) ;

    /**
     * A repeated transition to the same status is ignored, except for InProgress, which is
     * reported on every call so onStatusChanged fires again after resumeFrom updates progress. The
     * hook runs after the synchronized block, so subclasses are not called while this item's
     * monitor is held.
     */
    private void setStatus(final Status pStatus) {
        synchronized (this) {
            if (this.status == pStatus && pStatus != Status.InProgress) {
                return;
            }
            this.status = pStatus;
        }
        onStatusChanged(pStatus);
    }

    protected void setProgress(long newProgress) {
        progress = newProgress;
    }

    protected void onDateSet(Date date) {
        // empty hook
    }

    public long getProgress() {
        return progress;
    }

    public int getItemId() {
        return itemId;
    }

    public Throwable getFailure() {
        return failure;
    }

    public long getResumeOffset() {
        return resumeOffset;
    }

    public String getName() {
        return location.getName();
    }

    protected ItemListener getListener() {
        return listener;
    }

    public FileFolderLocation getLocation() {
        return location;
    }

    public synchronized Status getStatus() {
        return status;
    }

    public long getAccessPointId() {
        return this.location.getAccessPointId();
    }

    public String getVirtualPath() {
        return this.location.getVirtualPath();
    }

    void markPaused() {
        setStatus(Status.Paused);
    }

    void markWaiting() {
        setStatus(Status.Waiting);
    }

    public final void abort() {
        setStatus(Status.Canceled);
    }

    public final void markComplete() {
        setStatus(Status.Complete);
    }

    public final void markInProgress() {
        setStatus(Status.InProgress);
    }

    protected void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing once the item is Canceled, Paused or Failed, so a resume cannot revive a
     * stopped item. In any other state, progress becomes resumePos and InProgress is reported
     * again.
     */
    public final void resumeFrom(long resumePos) {
        final Status status = this.status;
        if (status == Status.Canceled || status == Status.Paused || status == Status.Failed) {
            return;
        }
        setProgress(resumePos);
        setStatus(Status.InProgress);
    }

    void cancel() {
        setStatus(Status.Canceled);
    }

    /**
     * The cause is stored before the status change, so onStatusChanged(Failed) can already read it
     * through getFailure.
     */
    public final void fail(Throwable e) {
        failure = e;
        setStatus(Status.Failed);
    }

    public interface ItemListener {
        void onFileLoading(BaseLoadingItem url);
    }

    /**
     * Storing an offset also resets progress to zero.
     */
    public void setResumeOffset(long resumeOffset) {
        this.resumeOffset = resumeOffset;
        this.progress = 0L;
    }
}
