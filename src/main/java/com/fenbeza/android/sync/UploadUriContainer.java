package com.fenbeza.android.sync;

import android.content.Context;
import android.net.Uri;

import com.fenbeza.android.sync.upload.source.ExternalFileSource;
import com.fenbeza.android.sync.upload.source.FileSourceResolver;

import java.io.InputStream;
import java.io.Serializable;

/**
 * The Uri of a file to upload with the source that reads it. It is stored with the queued upload
 * actions, so it keeps the Uri as text and the resolved (serializable) source.
 */
public class UploadUriContainer implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String uri;
    private final ExternalFileSource source;

    public UploadUriContainer(Uri uri, FileSourceResolver resolver) {
        this.uri = uri.toString();
        this.source = resolver.resolve(uri);
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    public long getFileLength() {
        return source.getFileSize();
    }

    public InputStream getInputStream(Context context) {
        return source.getContent(context);
    }
}
