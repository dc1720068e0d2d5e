/*
 * Supplies an ItemContextActionMenuViewModel for injection. get resolves five providers in a fixed
 * order: endpoint manager, access point manager, virtual file system manager, online state
 * manager, then SvaAuthIntentFactory. It passes the instances, with the stored ViewModelFactory,
 * to the static provideDialogPresenter. That method calls createItemContextActionMenuViewModel and
 * null-checks the result, and nothing is cached between calls.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.dialogs.actions.file.ItemContextActionMenuViewModel;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies an ItemContextActionMenuViewModel built by ViewModelFactory.createItemContextActionMenuViewModel.
 */
public final class ItemContextActionMenuViewModelFactory implements Factory<ItemContextActionMenuViewModel> {
  /**
   * Typed ViewModelFactory, whereas the other view model factories in this package hold a
   * ViewModelModule. Only createItemContextActionMenuViewModel is called on it.
   */
  private final ViewModelFactory viewModuleModule;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;
  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;

  /**
   * Stores the module and the providers as given, without null checks.
   */
  public ItemContextActionMenuViewModelFactory(ViewModelFactory viewModuleModule, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider) {
    this.viewModuleModule = viewModuleModule;
    this.endpointManagerProvider = endpointManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
  }

  @Override
  public ItemContextActionMenuViewModel get() {
    // Every provider is asked again on each call, so the view model receives whatever instances
    // they return at that moment. If a provider throws, the build stops before the module is
    // called.
    return provideDialogPresenter(viewModuleModule, endpointManagerProvider.get(), accessPointManagerProvider.get(), virtualFileSystemManagerProvider.get(), onlineStateManagerProvider.get(), svaAuthIntentFactoryProvider.get());
  }

  public static ItemContextActionMenuViewModelFactory create(ViewModelFactory viewModuleModule, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider) {
    return new ItemContextActionMenuViewModelFactory(viewModuleModule, endpointManagerProvider, accessPointManagerProvider, virtualFileSystemManagerProvider, onlineStateManagerProvider, svaAuthIntentFactoryProvider);
  }

    /**
     * The static form's name, provideDialogPresenter, does not follow its result type. Its
     * argument order matches createItemContextActionMenuViewModel exactly, and a null result makes
     * checkNotNull throw a NullPointerException with the message below.
     */
    public static ItemContextActionMenuViewModel provideDialogPresenter(ViewModelFactory viewModuleModule, EndpointManager endpointManager, AccessPointManager accessPointManager, VirtualFileSystemManager virtualFileSystemManager, OnlineStateManager onlineStateManager, SvaAuthIntentFactory svaAuthIntentFactory) {
        ItemContextActionMenuViewModel onlineAuthDialogModel = viewModuleModule.createItemContextActionMenuViewModel(endpointManager, accessPointManager, virtualFileSystemManager, onlineStateManager, svaAuthIntentFactory);
        Preconditions.checkNotNull(onlineAuthDialogModel, "Cannot return null from a non-@Nullable @Provides method");
        return (ItemContextActionMenuViewModel) onlineAuthDialogModel;
    }
}
