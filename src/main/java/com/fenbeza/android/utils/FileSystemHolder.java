/*
 * Constructed from an AccessPointManager and declares no fields or methods of its own.
 */
package com.fenbeza.android.utils;

import com.fenbeza.android.sync.filesystem.AccessPointManager;

public class FileSystemHolder {

    public FileSystemHolder(AccessPointManager accessPointManager) {
    }
}
