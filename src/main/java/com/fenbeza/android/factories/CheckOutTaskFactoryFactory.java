/*
 * Supplies a CheckOutTaskFactory for injection by handing
 * ProviderModule.provideCheckOutTaskFactory the OnlineStateManager, FilesFoldersDatabaseManager
 * and ApiHelper providers themselves rather than resolved objects. Because get() calls none of the
 * providers, building the CheckOutTaskFactory creates none of those dependencies; when they are
 * resolved is up to the module's result. A null result from the module throws
 * NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.CheckOutTaskFactory;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CheckOutTaskFactoryFactory implements Factory<CheckOutTaskFactory> {
  private final ProviderModule module;
  private final Provider<OnlineStateManager> provider;
  private final Provider<FilesFoldersDatabaseManager> provider2;
  private final Provider<ApiHelper> provider3;

  public CheckOutTaskFactoryFactory(ProviderModule module, Provider<OnlineStateManager> provider, Provider<FilesFoldersDatabaseManager> provider2, Provider<ApiHelper> provider3) {
    this.module = module;
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
  }

  @Override
  public CheckOutTaskFactory get() {
    // Passes the stored provider fields unchanged, in the order the module method takes them:
    // OnlineStateManager, FilesFoldersDatabaseManager, ApiHelper. Each call reaches the module
    // again.
    return provideCheckOutTaskFactory(module, provider, provider2, provider3);
  }

  /**
   * create only forwards its arguments to the constructor.
   */
  public static CheckOutTaskFactoryFactory create(ProviderModule module, Provider<OnlineStateManager> provider, Provider<FilesFoldersDatabaseManager> provider2, Provider<ApiHelper> provider3) {
    return new CheckOutTaskFactoryFactory(module, provider, provider2, provider3);
  }

    public static CheckOutTaskFactory provideCheckOutTaskFactory(ProviderModule module, Provider<OnlineStateManager> provider, Provider<FilesFoldersDatabaseManager> provider2, Provider<ApiHelper> provider3) {
        CheckOutTaskFactory checkOutTaskFactory = module.provideCheckOutTaskFactory(provider, provider2, provider3);
        Preconditions.checkNotNull(checkOutTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return checkOutTaskFactory;
    }
}
