/*
 * Passes through the platform's primary external storage queries: its mount state, whether it is
 * emulated or removable, and the public directory for a given type name.
 */
package com.fenbeza.android.utils;

import android.os.Environment;

import java.io.File;

public class ExternalStorage {

    public String getStorageState() {
        return Environment.getExternalStorageState();
    }

    public boolean isEmulated() {
        return Environment.isExternalStorageEmulated();
    }

    public boolean isRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    public File getPublicDirectory(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }
}
