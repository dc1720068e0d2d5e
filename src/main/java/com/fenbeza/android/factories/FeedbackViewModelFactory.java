package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.FeedbackViewModel;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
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
import com.fenbeza.android.utils.feedback.SendFeedbackTaskFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds FeedbackViewModel through ViewModelModule.provideFeedbackViewModel. Its dependency list
 * matches FenbezaViewModelFactory's up to activityFinisher, then adds getCoroutineScope and
 * getSendFeedbackTaskFactory at the end.
 */
public final class FeedbackViewModelFactory implements Factory<FeedbackViewModel> {
  /**
   * Takes already resolved instances, not providers, so every dependency must exist before this is
   * called. All 31 arguments are passed straight through in declared order, and their types are
   * distinct, so a reordering fails to compile rather than miswiring.
   */
  public static FeedbackViewModel proxyProvideFeedbackViewModel(
      ViewModelModule instance,
      Context context,
      EndpointManager endpointManager,
      LogoutManager logoutManager,
      LogoutMaker logoutMaker,
      OnlineStateManager onlineStateManager,
      PolicyManager policyManager,
      AccessPointManager fileSystemRootCache,
      FilesFoldersDatabaseManager fileSystemNodesDatabase,
      ActionsQueue actionsQueue,
      ActionsQueueProcessor actionsQueueProcessor,
      SynchronizationActionFactory synchronizationActionFactory,
      PasscodeLock passcodeLock,
      PasscodeEnforcer passcodeEnforcer,
      Clock clock,
      EndpointSwitcher endpointSwitcher,
      IntentHelper intentHelper,
      ApiHelper apiHelper,
      FileOpenHelperFactory fileOpenHelperFactory,
      EndpointSessionControllerFactory endpointSessionControllerFactory,
      VfsItemRemoverFactory vfsItemRemoverFactory,
      FragmentDialogControllerFactory fragmentDialogControllerFactory,
      ProgressPresenterFactory progressPresenterFactory,
      MessagePresenterFactory messagePresenterFactory,
      UploadController uploadController,
      MixPanelManager mixPanelManager,
      DecryptedFileWatcher decryptedFileWatcher,
      SvaAuthIntentFactory svaAuthIntentFactory,
      InsightNotificationManager insightNotificationManager,
      ActivityFinisher activityFinisher,
      kotlinx.coroutines.CoroutineScope getCoroutineScope,
      SendFeedbackTaskFactory getSendFeedbackTaskFactory) {
    // If provideFeedbackViewModel returns null, checkNotNull throws NullPointerException with this
    // message. Callers therefore never receive null.
    return Preconditions.checkNotNull(instance.provideFeedbackViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, fileSystemRootCache, fileSystemNodesDatabase, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher, getCoroutineScope, getSendFeedbackTaskFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
