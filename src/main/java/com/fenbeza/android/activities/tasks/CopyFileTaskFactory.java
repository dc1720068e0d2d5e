/*
 * Builds CopyFileTask instances by combining the per-call arguments with six collaborators
 * obtained from injected providers. Each create call asks every provider for an instance through
 * get(), so whether tasks share collaborators depends on how those providers are bound. The field
 * names do not match the types they provide, so only the order of arguments in create decides
 * which collaborator lands in which task parameter.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.dialogs.presenter.NotEncryptedWarningPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.utils.FileSystemHolder;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

public final class CopyFileTaskFactory {
  private final Provider<AccessPointManager> filesystemProvider;
  private final Provider<ActionsQueue> actionsQueueProvider;
  private final Provider<SynchronizationActionFactory> syncManagerProvider;
  private final Provider<OpenFileTaskFactory> stateStoreProvider;
  private final Provider<FileSystemHolder> preferencesProvider;
  private final Provider<ApiHelper> webApiHelperProvider;

  public CopyFileTaskFactory(Provider<AccessPointManager> filesystemProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<SynchronizationActionFactory> syncManagerProvider,
      Provider<OpenFileTaskFactory> stateStoreProvider,
      Provider<FileSystemHolder> preferencesProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    this.filesystemProvider = filesystemProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.stateStoreProvider = stateStoreProvider;
    this.preferencesProvider = preferencesProvider;
    this.webApiHelperProvider = webApiHelperProvider;
  }

  /**
   * The nine caller arguments come first, in the order received. The six provider results follow
   * in field declaration order, from the AccessPointManager through to the ApiHelper.
   */
  public CopyFileTask create(Context context, Endpoint session, VfsFenbezaFile file,
      long accesspointId, String eTag, long lastModifiedEpochMs,
      AndroidSynchronizationAction.ActionEventHandler monitor, CopyFileTask.Callback callback,
      NotEncryptedWarningPresenter encryptionWarningPresenter) {
    return new CopyFileTask(context, session, file, accesspointId, eTag, lastModifiedEpochMs,
        monitor, callback, encryptionWarningPresenter, filesystemProvider.get(),
        actionsQueueProvider.get(), syncManagerProvider.get(), stateStoreProvider.get(),
        preferencesProvider.get(), webApiHelperProvider.get());
  }
}
