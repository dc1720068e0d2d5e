package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.actions.folder.FolderContextActionMenuViewModel;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DialogFactory3 implements Factory<FolderContextActionMenuViewModel> {
    /**
     * Forwards the four managers to createPolicyDialogModel. The result is typed
     * FolderContextActionMenuViewModel, and a null result throws NullPointerException.
     */
    public static FolderContextActionMenuViewModel provideDialog(ViewModelModule instance, EndpointManager endpointManager, AccessPointManager accessPointManager, VirtualFileSystemManager virtualFileSystemManager, PolicyManager policyManager) {
        FolderContextActionMenuViewModel createPolicyDialogModel = instance.createPolicyDialogModel(endpointManager, accessPointManager, virtualFileSystemManager, policyManager);
        Preconditions.checkNotNull(createPolicyDialogModel, "Cannot return null from a non-@Nullable @Provides method");
        return createPolicyDialogModel;
    }
}
