/*
 * Told when loading starts or stops, and when a folder has loaded, with a message and load mode.
 */
package com.fenbeza.android.activities.tasks;

public interface FolderContentListener {
    void onLoadingChanged(final boolean inProcess);

    void onFolderLoaded(
            final String eventMessage, final LoadFolderContentTask.LoadContentMode mode);
}
