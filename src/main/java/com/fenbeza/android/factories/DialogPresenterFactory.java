package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.dialogs.actions.file.ItemContextActionMenuViewModel;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies an ItemContextActionMenuViewModel built by ViewModelModule.createOnlineAuthDialogModel.
 */
public final class DialogPresenterFactory implements Factory<ItemContextActionMenuViewModel> {
    /**
     * The five dependencies are forwarded as resolved instances, in declaration order. A null view
     * model throws NullPointerException with the message below.
     */
    public static ItemContextActionMenuViewModel provideDialogPresenter(ViewModelModule viewModuleModule, EndpointManager endpointManager, AccessPointManager accessPointManager, VirtualFileSystemManager virtualFileSystemManager, OnlineStateManager onlineStateManager, SvaAuthIntentFactory svaAuthIntentFactory) {
        ItemContextActionMenuViewModel onlineAuthDialogModel = viewModuleModule.createOnlineAuthDialogModel(endpointManager, accessPointManager, virtualFileSystemManager, onlineStateManager, svaAuthIntentFactory);
        Preconditions.checkNotNull(onlineAuthDialogModel, "Cannot return null from a non-@Nullable @Provides method");
        return (ItemContextActionMenuViewModel) onlineAuthDialogModel;
    }
}
