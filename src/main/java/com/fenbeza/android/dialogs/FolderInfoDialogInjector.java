/*
 * Static setter that assigns the endpoint manager to FolderInfoDialog's package-private field;
 * same-package access is what allows it.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.endpoints.EndpointManager;

public final class FolderInfoDialogInjector {
    public final static void injectEndpointManager(FolderInfoDialog paramFolderInfoDialog, EndpointManager paramEndpointManager) {
        paramFolderInfoDialog.endpointManager = paramEndpointManager;
    }
}
