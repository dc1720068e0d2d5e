/*
 * Pairs a File with an UploadDestination and the file's lastModified value taken at construction,
 * so isModified can later report whether the file changed since.
 */
package com.fenbeza.android.activities.helpers.upload;

import com.fenbeza.android.utils.UploadDestination;

import java.io.File;

/**
 * Upload snapshot: remembers a file's modification time for an upload destination.
 */
public class UploadSnapshot {

    private final UploadDestination destination;
    private final File file;
    private final long lastModified;

    public UploadSnapshot(File file, UploadDestination destination) {
        this.destination = destination;
        this.file = file;
        this.lastModified = file.lastModified();
    }

    public UploadDestination getDestination() {
        return destination;
    }

    public File getFile() {
        return file;
    }

    /**
     * Any difference counts, in either direction; a file deleted after capture reads 0 and is
     * therefore reported as modified.
     */
    public boolean isModified() {
        return lastModified != file.lastModified();
    }
}
