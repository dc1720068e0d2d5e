/*
 * Static setters that assign the SynchronizationManager and DataViewHelper to UsageSpaceDialog's
 * package-private fields, one per method; being in the same package gives them that access.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.sync.SynchronizationManager;

public final class UsageSpaceDialogInjector {
    public final static void injectSynchronizationManager(UsageSpaceDialog paramUsageSpaceDialog, SynchronizationManager paramSynchronizationManager) {
        paramUsageSpaceDialog.synchronizationManager = paramSynchronizationManager;
    }

    public final static void injectDataViewHelper(UsageSpaceDialog paramUsageSpaceDialog, DataViewHelper paramDataViewHelper) {
        paramUsageSpaceDialog.dataViewHelper = paramDataViewHelper;
    }
}
