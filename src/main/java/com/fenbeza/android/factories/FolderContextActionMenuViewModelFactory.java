/*
 * Supplies FolderContextActionMenuViewModel instances by asking a ViewModelFactory, not a Dagger
 * module, to build one from four managers. get() resolves the EndpointManager, AccessPointManager,
 * VirtualFileSystemManager and PolicyManager providers in that order and passes the results to
 * provideDialog, which checks the result for null. No view model is kept, so every get() calls
 * createFolderContextActionMenuViewModel again.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.actions.folder.FolderContextActionMenuViewModel;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FolderContextActionMenuViewModelFactory implements Factory<FolderContextActionMenuViewModel> {
  /**
   * Held for the object's lifetime and reused on every get(); it is the target of each
   * createFolderContextActionMenuViewModel call.
   */
  private final ViewModelFactory instance;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;
  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;
  private final Provider<PolicyManager> policyManagerProvider;

  public FolderContextActionMenuViewModelFactory(ViewModelFactory instance, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider, Provider<PolicyManager> policyManagerProvider) {
    this.instance = instance;
    this.endpointManagerProvider = endpointManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.policyManagerProvider = policyManagerProvider;
  }

  @Override
  public FolderContextActionMenuViewModel get() {
    // All four managers are resolved before provideDialog runs, so an exception from any provider
    // means the ViewModelFactory is never called.
    return provideDialog(instance, endpointManagerProvider.get(), accessPointManagerProvider.get(), virtualFileSystemManagerProvider.get(), policyManagerProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same arguments in the same order.
   */
  public static FolderContextActionMenuViewModelFactory create(ViewModelFactory instance, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider, Provider<PolicyManager> policyManagerProvider) {
    return new FolderContextActionMenuViewModelFactory(instance, endpointManagerProvider, accessPointManagerProvider, virtualFileSystemManagerProvider, policyManagerProvider);
  }

    /**
     * Forwards the four managers to createFolderContextActionMenuViewModel. The result is typed
     * FolderContextActionMenuViewModel, and a null result throws NullPointerException.
     */
    public static FolderContextActionMenuViewModel provideDialog(ViewModelFactory instance, EndpointManager endpointManager, AccessPointManager accessPointManager, VirtualFileSystemManager virtualFileSystemManager, PolicyManager policyManager) {
        FolderContextActionMenuViewModel createPolicyDialogModel = instance.createFolderContextActionMenuViewModel(endpointManager, accessPointManager, virtualFileSystemManager, policyManager);
        Preconditions.checkNotNull(createPolicyDialogModel, "Cannot return null from a non-@Nullable @Provides method");
        return createPolicyDialogModel;
    }
}
