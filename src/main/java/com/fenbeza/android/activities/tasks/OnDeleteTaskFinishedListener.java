package com.fenbeza.android.activities.tasks;

/**
 * Told when a confirmed delete finished, so the screen can reload what it shows.
 */
public interface OnDeleteTaskFinishedListener {
    /**
     * @param deletePath the path of the deleted item
     * @param loadFrom   where the screen should reload its content from
     */
    void onDeleteFinished(String deletePath, LoadFolderContentTask.LoadContentMode loadFrom);
}
