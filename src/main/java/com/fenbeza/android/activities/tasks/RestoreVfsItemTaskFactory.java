/*
 * Creates RestoreVfsItemTask objects from a caller-supplied endpoint, item, context and optional
 * callback. It resolves the virtual file system manager, parent folder finder and API helper from
 * their providers on each create call, in that order, to fill the task's @Provided parameters.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

public class RestoreVfsItemTaskFactory {
  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final Provider<ParentFolderFinder> shareFolderProvider;

  private final Provider<ApiHelper> webApiHelperProvider;

  public RestoreVfsItemTaskFactory(
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<ParentFolderFinder> shareFolderProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.shareFolderProvider = shareFolderProvider;
    this.webApiHelperProvider = webApiHelperProvider;
  }

  public RestoreVfsItemTask create(Endpoint endpoint,
      VfsRealItem item, Context context, ItemUpdateListener callback) {
    // Dependencies are read from the providers on every call instead of being stored by the
    // factory.
    return new RestoreVfsItemTask(endpoint,
        item, context, callback, virtualFileSystemManagerProvider.get(),
        shareFolderProvider.get(), webApiHelperProvider.get());
  }

}
