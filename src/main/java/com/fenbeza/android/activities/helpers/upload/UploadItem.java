/*
 * Holds one upload request: the File, its FileFolderLocation and UploadDestination in final
 * fields, plus the file's modification time read once at construction. isModified compares that
 * stored time with the file's current time.
 */
package com.fenbeza.android.activities.helpers.upload;

import com.fenbeza.android.utils.UploadDestination;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;

public class UploadItem {

    private final File file;
    private final FileFolderLocation location;
    private final UploadDestination destination;
    private final long lastModified;

    public UploadItem(File file, FileFolderLocation location, UploadDestination destination) {
        this.file = file;
        // file must be non-null because lastModified() is called on it here. File.lastModified()
        // yields 0 for a missing file, so a file created after this point later reads as modified.
        this.lastModified = file.lastModified();
        this.location = location;
        this.destination = destination;
    }

    public UploadDestination getDestination() {
        return destination;
    }

    public File getFile() {
        return file;
    }

    public FileFolderLocation getLocation() {
        return location;
    }

    /**
     * Tests inequality, not order. With 5000 captured, a current value of 5000 gives false, 6000
     * gives true, and 4000 also gives true.
     */
    public boolean isModified() {
        return lastModified != file.lastModified();
    }
}
