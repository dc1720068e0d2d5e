/*
 * Content source that takes its file name from the last path segment of its Uri instead of
 * querying the resolver; everything else is inherited.
 */
package com.fenbeza.android.sync.upload.source;

import android.content.Context;
import android.net.Uri;

/**
 * File source for Google Photo app.
 */
public class GooglePhotoFileSource extends ContentFileSource {

    GooglePhotoFileSource(Context context, Uri uri) {
        super(context, uri);
    }

    @Override
    public String getFileName() {
        final Uri uri = getUri();
        return uri.getLastPathSegment();
    }

}
