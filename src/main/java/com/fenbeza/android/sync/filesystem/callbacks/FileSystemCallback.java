/*
 * Callback interface whose single method receives an AccessPointDiff entry.
 */
package com.fenbeza.android.sync.filesystem.callbacks;

import com.fenbeza.android.sync.filesystem.AccessPointDiff;

public interface FileSystemCallback {
    void onFileEntry(AccessPointDiff entry);
}
