/*
 * Static setters that assign the endpoint manager, PiiCache and online state manager to
 * FileLockInfoDialog's package-private fields, one field per method. Being in the same package is
 * what lets them write those fields directly.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.pii.PiiCache;

public final class FileLockInfoDialogInjector {
    public final static void injectEndpointManager(FileLockInfoDialog paramFileLockInfoDialog, EndpointManager paramEndpointManager) {
        paramFileLockInfoDialog.endpointManager = paramEndpointManager;
    }

    public final static void injectPiiCache(FileLockInfoDialog paramFileLockInfoDialog, PiiCache paramPiiCache) {
        paramFileLockInfoDialog.piiCache = paramPiiCache;
    }

    public final static void injectOnlineStateManager(FileLockInfoDialog paramFileLockInfoDialog, OnlineStateManager paramOnlineStateManager) {
        paramFileLockInfoDialog.onlineStateManager = paramOnlineStateManager;
    }
}
