/*
 * Static setters that fill ShareFolderOptionsDialog's package-visible updateRequestTask and
 * endpointManager fields, which sendUpdateRequest uses to look up the endpoint and build the
 * update task.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.activities.tasks.UpdateResharingPermissionTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;

public final class ShareFolderOptionsDialogInjector {

    public static void setUpdateRequestTask(
            final ShareFolderOptionsDialog target,
            final UpdateResharingPermissionTaskFactory instance) {

        target.updateRequestTask = instance;
    }

    public static void setEndpointManager(
            final ShareFolderOptionsDialog target,
            final EndpointManager instance) {

        target.endpointManager = instance;
    }
}
