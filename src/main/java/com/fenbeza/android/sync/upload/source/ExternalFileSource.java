/*
 * Serializable description of a selected file: whether it exists, how to open it, and its name,
 * size, MIME type and Uri.
 */
package com.fenbeza.android.sync.upload.source;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.io.Serializable;

public interface ExternalFileSource extends Serializable {
    boolean exists();

    InputStream getContent(Context context);

    String getFileName();

    long getFileSize();

    String getMimeType();

    Uri getUri();
}
