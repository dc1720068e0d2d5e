/*
 * Source for a plain file whose path comes from the Uri. Name, size and existence come from
 * java.io.File, content from a FileInputStream, and the MIME type from the file extension through
 * MimeTypeMap.
 */
package com.fenbeza.android.sync.upload.source;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fenbeza.android.utils.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * File source implementation for the regular files that could be easily taken without
 * any hassle.
 */
class RegularFileSource implements ExternalFileSource {

    private String uri_;

    /**
     * @param uri   Uri to the regular file that should be used in the app.
     */
    RegularFileSource(Uri uri) {
        Preconditions.requireNonNullWithMessage(uri, "Uri for regular file source can not be null");
        uri_ = uri.toString();
    }

    private File getFile() {
        return new File(getUri().getPath());
    }

    @Override
    public boolean exists() {
        File file = getFile();
        // Directories count as not existing.
        return file.exists() && !file.isDirectory();
    }

    @Override
    public InputStream getContent(Context context) {
        try {
            return new FileInputStream(getUri().getPath());
        } catch (FileNotFoundException e) {
            // A missing or unreadable file gives null instead of an exception.
            return null;
        }
    }

    @Override
    public String getFileName() {
        return getFile().getName();
    }

    @Override
    public long getFileSize() {
        // File.length returns 0 for a file that does not exist.
        return getFile().length();
    }

    @Override
    public String getMimeType() {
        String ext = FilenameUtils.getExtension(getFile().getName());
        // No extension gives null without asking MimeTypeMap; "notes.txt" looks up "txt".
        if (TextUtils.isEmpty(ext)) return null;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    @Override
    public Uri getUri() {
        return Uri.parse(uri_);
    }
}
