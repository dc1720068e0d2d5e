package com.fenbeza.android.sync.upload;

import android.net.Uri;

/**
 * Resolves external file using provided Uri. Could produce ExternalFile object or throw 
 * ExternalFileException in case file resolving could not be done.
 */
public interface ExternalFileResolver {

    /**
     * Returns an ExternalFile or throws ExternalFileException.
     */
    ExternalFile resolve(Uri uri);
}
