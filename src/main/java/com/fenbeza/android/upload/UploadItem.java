/*
 * Base for upload entries whose bytes come from an UploadUriContainer. Besides BaseLoadingItem's
 * progress, it keeps a resumable session's offset and upload URL. The constructor stores the
 * container's file length as the resume offset, so for uploads that value is the total size to
 * send.
 */
package com.fenbeza.android.upload;

import android.content.Context;

import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.sync.UploadUriContainer;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;

public abstract class UploadItem extends BaseLoadingItem {
    private final UploadUriContainer container;

    private long offset;
    private String uploadUrl;

    public UploadItem(Context context, UploadUriContainer container, int itemId, FileFolderLocation location,
                      ItemListener listener) {
        super(context, itemId, location, listener);
        this.container = container;
        // FileUploader.load fails the item as having an unknown size when this value is negative.
        setResumeOffset(container.getFileLength());
    }

    @Override
    public OutputStream openOutputStream() {
        return null;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return container.getInputStream(context);
    }

    @Override
    public List<URL> getUrls() {
        return null;
    }

    public long getOffset() {
        return offset;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    @Override
    protected void onStatusChanged(Status newStatus) {
        // The date is stamped before the listener runs, so a listener reacting to Complete already
        // sees it.
        if (newStatus == Status.Complete) {
            onDateSet(new Date());
        }
        if (getListener() != null) {
            getListener().onFileLoading(this);
        }
    }

    /**
     * Sets all three values in one call; FileUploader passes either the total length or the
     * server's chunk size as offset, and null as the URL when no session exists.
     */
    public void updateProgress(long progress, long offset, String uploadUrl) {
        setProgress(progress);
        this.offset = offset;
        this.uploadUrl = uploadUrl;
    }
}
