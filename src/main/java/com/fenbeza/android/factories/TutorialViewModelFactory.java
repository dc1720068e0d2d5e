package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.TutorialViewModel;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.preferences.AccountUsagePreferences;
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
 * Static-only factory for TutorialViewModel. It has no fields and stores no providers. Every
 * dependency arrives already resolved, so the caller has built all of them before this runs.
 */
public final class TutorialViewModelFactory implements Factory<TutorialViewModel> {
  /**
   * Arguments are forwarded by position to createTutorialViewModel, in the order declared here.
   * The compiler catches a type mismatch but not two swapped arguments of the same type, so change
   * both lists together when adding or reordering a parameter. coroutineScope is passed through
   * unchanged as the last argument. If the module returns null, a NullPointerException with the
   * message below is thrown.
   */
  public static TutorialViewModel create(ViewModelModule module,
      Context context, EndpointManager endpointManager, LogoutManager logoutManager,
      LogoutMaker logoutMaker, OnlineStateManager onlineStateManager,
      PolicyManager policyManager, AccessPointManager fileSystemManager,
      FilesFoldersDatabaseManager filesFoldersDatabaseManager, ActionsQueue actionsQueue,
      ActionsQueueProcessor actionsQueueProcessor,
      SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock,
      PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher,
      IntentHelper intentHelper, ApiHelper webApiHelper,
      FileOpenHelperFactory fileOpenHelperFactory,
      EndpointSessionControllerFactory endpointSessionControllerFactory,
      VfsItemRemoverFactory fileRemoverFactory,
      FragmentDialogControllerFactory fragmentDialogControllerFactory,
      ProgressPresenterFactory progressPresenterFactory,
      MessagePresenterFactory messagePresenterFactory,
      AccountUsagePreferences accountUsagePreferences, UploadController uploadController,
      MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher,
      OfficeAppResolver nativeAppResolver, SvaAuthIntentFactory svaAuthIntentFactory,
      InsightNotificationManager insightNotificationManager,
      ActivityFinisher activityFinisher,
      kotlinx.coroutines.CoroutineScope coroutineScope) {
    return Preconditions.checkNotNull(module.createTutorialViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, fileSystemManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, webApiHelper, fileOpenHelperFactory, endpointSessionControllerFactory, fileRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, accountUsagePreferences, uploadController, mixPanelManager, decryptedFileWatcher, nativeAppResolver, svaAuthIntentFactory, insightNotificationManager, activityFinisher, coroutineScope), "Cannot return null from a non-@Nullable @Provides method");
  }
}
