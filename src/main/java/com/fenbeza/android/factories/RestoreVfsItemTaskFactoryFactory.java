/*
 * Offers one static helper that asks the ProviderModule for the RestoreVfsItemTaskFactory. It
 * forwards the virtual file system, parent-folder finder and API helper providers unresolved. The
 * class is abstract and has no get().
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public abstract class RestoreVfsItemTaskFactoryFactory implements Factory<RestoreVfsItemTaskFactory> {
  public static RestoreVfsItemTaskFactory provideRestoreVfsItemTaskFactory(ProviderModule module,
      Provider<VirtualFileSystemManager> virtualFileSystemProvider,
      Provider<ParentFolderFinder> shareFolderProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    // A null result from the module raises NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideRestoreVfsItemTaskFactory(virtualFileSystemProvider, shareFolderProvider, webApiHelperProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
