/*
 * Creates a DeleteItemTask from the five caller-supplied values, passing them through unchanged.
 * It holds no state and no injected dependencies.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.Endpoint;

public final class DeleteItemTaskFactory {
    public DeleteItemTask create(Context context, ErrorMessagePresenter dialog, Endpoint endpoint,
            long itemId, DeleteItemTask.DeleteCallback callback) {
        return new DeleteItemTask(context, dialog, endpoint, itemId, callback);
    }
}
