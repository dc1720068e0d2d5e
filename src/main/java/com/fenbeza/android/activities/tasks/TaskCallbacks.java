package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

/**
 * Outcome of the SharePoint check-out / check-in / discard tasks and of the check-in conflict dialog.
 */
public interface TaskCallbacks {
    /** The user cancelled the conflict dialog. */
    void onConflictCancelled();

    void onSuccess();

    /** The task failed; reason is shown to the user. */
    void showError(String reason);

    /** Discarding a check-out finished; isChecked tells whether the file was discarded already. */
    void onChecked(boolean isChecked);

    /** The task could not run (e.g. offline); reason tells why. */
    void showMessage(String reason);

    /** The file was checked out and can be worked on. */
    void showItem(VfsRealItem item);

    /** Discarding a check-out failed; reason tells why. */
    void showPath(String reason);
}
