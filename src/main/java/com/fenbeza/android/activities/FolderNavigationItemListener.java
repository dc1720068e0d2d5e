/*
 * Implements TaskCallbacks on behalf of a FolderNavigationActivity. showMessage shows a short
 * toast built from an activity string resource, and showItem starts a rename prompt for the item
 * it is given. The activity and the endpoint are fixed at construction and reused on every call.
 * The rename path depends on fields that FolderNavigationActivityInjector fills.
 */
package com.fenbeza.android.activities;

import android.widget.Toast;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.tasks.TaskCallbacks;
import com.fenbeza.android.dialogs.presenter.ItemDialogPresenterImpl;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

class FolderNavigationItemListener implements TaskCallbacks {
    /**
     * The field is final, so the listener stays tied to one activity for its whole life.
     */
    final FolderNavigationActivity activity;
    final Endpoint endpoint;

    FolderNavigationItemListener(FolderNavigationActivity activity, Endpoint endpoint) {
        this.activity = activity;
        this.endpoint = endpoint;
    }

    @Override
    public void onConflictCancelled() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onChecked(boolean isChecked) {

    }

    @Override
    public void showMessage(String message) {
        // The toast text is the string resource could_not_check_in_file_in_offline_mode, read
        // through the activity, which also serves as the Context.
        Toast.makeText(activity, activity.getString(R.string.could_not_check_in_file_in_offline_mode), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showItem(VfsRealItem item) {

        // A new rename task is built on each call. It receives the item, the activity twice, a
        // presenter made by syncPresenterFactory from the activity's task dialog and dialog
        // factory, a new ItemDialogPresenterImpl over the activity, and this listener's endpoint.
        // promptRename is then called on that task.
        activity.fileActionTaskFactory.create(item, activity, activity.syncPresenterFactory.createPresenter(activity, activity.getTaskDialog(), activity.getDialogFactory()),
                new ItemDialogPresenterImpl(activity), endpoint, activity).promptRename();
    }

    @Override
    public void showPath(String path) {

    }
}
