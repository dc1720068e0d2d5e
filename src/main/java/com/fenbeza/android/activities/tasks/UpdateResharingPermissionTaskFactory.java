/*
 * Creates UpdateResharingPermissionTask objects from caller-supplied arguments only; it has no
 * injected dependencies and keeps no state.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.dialogs.ShareFolderOptionsDialog.ShareFolderOptionsListener;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;

public final class UpdateResharingPermissionTaskFactory {
  public UpdateResharingPermissionTaskFactory() {
  }

  public UpdateResharingPermissionTask create(Context context,
      ErrorMessagePresenter dialogs, Endpoint endpoint, long shareId,
      boolean enabled, ResharingPermission resharingPermission,
      ShareFolderOptionsListener listener) {
    // Arguments pass straight through in the task constructor's order, so each call yields a new,
    // independent task.
    return new UpdateResharingPermissionTask(context,
        dialogs, endpoint, shareId, enabled, resharingPermission, listener);
  }
}
