/*
 * Declares the single step that turns a Uri into an ExternalFileSource.
 */
package com.fenbeza.android.sync.upload.source;

import android.net.Uri;

public interface FileSourceResolver {
    ExternalFileSource resolve(Uri uri);
}
