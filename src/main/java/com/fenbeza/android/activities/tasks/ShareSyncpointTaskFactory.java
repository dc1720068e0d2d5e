/*
 * Builds ShareSyncpointTask objects, combining the caller's per-share arguments with three
 * dependencies drawn from injected Providers. The providers are stored once and queried on every
 * create call, so whether tasks share these instances depends on how the providers are bound. The
 * two create methods differ only in how the target folder is given, which selects a different
 * ShareSyncpointTask constructor.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.Participant;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;

import javax.inject.Provider;

import java.util.List;

public final class ShareSyncpointTaskFactory {
  private final Provider<AccessPointSyncManager> filesystemProvider;
  
  private final Provider<ApiHelper> webApiHelperProvider;
  
  private final Provider<SvaAuthIntentFactory> helperProvider;
  
  /**
   * Only keeps the providers; nothing is resolved until a task is created.
   */
  public ShareSyncpointTaskFactory(Provider<AccessPointSyncManager> filesystemProvider, Provider<ApiHelper> webApiHelperProvider, Provider<SvaAuthIntentFactory> helperProvider) {
    this.filesystemProvider = filesystemProvider;
    this.webApiHelperProvider = webApiHelperProvider;
    this.helperProvider = helperProvider;
  }
  
  /**
   * Forwards every argument unchanged and in the same order, then appends the three provider
   * values.
   */
  public ShareSyncpointTask createSharingTask(ErrorMessagePresenter errorPresenter, Endpoint endpoint, long syncpointId, Long folderId, List<Participant> participants, String message, boolean firstFlag, ResharingPermission resharingPermission, boolean secondFlag, ShareSyncpointTask.ShareSyncpointCallback callback) {
    // The providers are asked at creation time, so each call fetches its dependencies anew.
    return new ShareSyncpointTask(errorPresenter, endpoint, syncpointId, folderId, participants, message, firstFlag, resharingPermission, secondFlag, callback, this.filesystemProvider.get(), this.webApiHelperProvider.get(), this.helperProvider.get());
  }
  
  /**
   * Same as createSharingTask, but the folder is given as a VfsFenbezaFolder and the syncpoint
   * id is boxed.
   */
  public ShareSyncpointTask createFolderSharingTask(ErrorMessagePresenter errorPresenter, Endpoint endpoint, Long syncpointId, VfsFenbezaFolder folder, List<Participant> participants, String message, boolean firstFlag, ResharingPermission resharingPermission, boolean secondFlag, ShareSyncpointTask.ShareSyncpointCallback callback) {
    // Passing a folder object instead of an id makes this resolve to a different
    // ShareSyncpointTask constructor than createSharingTask.
    return new ShareSyncpointTask(errorPresenter, endpoint, syncpointId, folder, participants, message, firstFlag, resharingPermission, secondFlag, callback, this.filesystemProvider.get(), this.webApiHelperProvider.get(), this.helperProvider.get());
  }
}
