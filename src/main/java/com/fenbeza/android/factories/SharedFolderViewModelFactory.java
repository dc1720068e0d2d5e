package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderIntentHelperFactory;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsViewModel;
import com.fenbeza.android.activities.tasks.LoadParticipantsTaskFactory;
import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the view model through ViewModelFactory.createSharedFolderManageParticipantsViewModel
 * rather than through an AppModule method. viewModelFactory is only the receiver and is not
 * forwarded.
 */
public final class SharedFolderViewModelFactory implements Factory<SharedFolderManageParticipantsViewModel> {
  
  /**
   * The thirty-five remaining arguments are forwarded by position, in exactly the order received.
   * Every one arrives already resolved, so all of them exist before the view model is built.
   * Adding, removing or reordering a parameter must be mirrored in
   * createSharedFolderManageParticipantsViewModel.
   */
  public static SharedFolderManageParticipantsViewModel proxyProvideSharedFolderViewModel(ViewModelFactory viewModelFactory, Context context, EndpointManager manager, LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager, PolicyManager policyManager, AccessPointManager accessPointManager, FilesFoldersDatabaseManager crawler, ActionsQueue queue, ActionsQueueProcessor actionsQueueProcessor, SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock, PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher, IntentHelper intentHelper, ApiHelper apiHelper, FileOpenHelperFactory helperFactory, EndpointSessionControllerFactory sessionControllerFactory, VfsItemRemoverFactory vfsItemRemoverFactory, FragmentDialogControllerFactory dialogControllerFactory, ProgressPresenterFactory progressPresenterFactory, MessagePresenterFactory messagePresenterFactory, UploadController uploadController, MixPanelManager mixPanelManager, DecryptedFileWatcher fileWatcher, ShareFolderIntentHelperFactory shareFolderIntentHelperFactory, ShareFolderHelper shareFolderHelper, SyncPresenterFactory syncPresenterFactory, UpdateParticipantTaskFactory updateParticipantTaskFactory, LoadParticipantsTaskFactory loadParticipantsTaskFactory, kotlinx.coroutines.CoroutineScope coroutineScope, SvaAuthIntentFactory svaAuthIntentFactory, InsightNotificationManager notificationManager, ActivityFinisher activityFinisher) {
    // A null return throws NullPointerException with the given message.
    return Preconditions.checkNotNull(viewModelFactory.createSharedFolderManageParticipantsViewModel(context, manager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, crawler, queue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, helperFactory, sessionControllerFactory, vfsItemRemoverFactory, dialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, fileWatcher, shareFolderIntentHelperFactory, shareFolderHelper, syncPresenterFactory, updateParticipantTaskFactory, loadParticipantsTaskFactory, coroutineScope, svaAuthIntentFactory, notificationManager, activityFinisher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
