/*
 * Static setters that write each collaborator straight into a package-visible field of a
 * CheckInConflictDialog, each replacing any earlier value.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.activities.tasks.CheckoutUploadCheckinTaskFactory;
import com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory;
import com.fenbeza.android.activities.tasks.SaveCopyTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;

public final class CheckInConflictDialogInjector {

    public static void setConnectivity(
            final CheckInConflictDialog target,
            final OnlineStateManager instance) {

        // The OnlineStateManager is stored in the field named dialogCallbacks.
        target.dialogCallbacks = instance;
    }

    public static void setCheckInTask(
            final CheckInConflictDialog target,
            final CheckoutUploadCheckinTaskFactory instance) {

        // The CheckoutUploadCheckinTaskFactory is stored in the field named checkOutStarter.
        target.checkOutStarter = instance;
    }

    public static void setCheckOutTask(
            final CheckInConflictDialog target,
            final DiscardCheckoutTaskFactory instance) {

        // The DiscardCheckoutTaskFactory is stored in the field named checkInStarter.
        target.checkInStarter = instance;
    }

    public static void setUploadTask(
            final CheckInConflictDialog target,
            final SaveCopyTaskFactory instance) {

        // The SaveCopyTaskFactory is stored in copyStarter.
        target.copyStarter = instance;
    }

    public static void setEndpointManager(
            final CheckInConflictDialog target,
            final EndpointManager instance) {

        target.endpointManager = instance;
    }

    public static void setFileSystem(
            final CheckInConflictDialog target,
            final FilesFoldersDatabaseManager instance) {

        target.fileSystem = instance;
    }
}
