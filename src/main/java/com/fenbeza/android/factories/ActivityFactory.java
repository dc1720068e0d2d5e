package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.PasscodeViewModel;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PasscodePreferences;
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
 * Builds PasscodeViewModel through ViewModelModule.createPasscodeViewModel, which has the widest
 * dependency list in this package.
 */
public final class ActivityFactory implements Factory<PasscodeViewModel> {
  /**
   * All thirty dependencies arrive already resolved, so each must exist before the view model is
   * built; none is deferred through a Provider or Lazy. They are passed on in the same order.
   * Because every parameter type is distinct, a misordered argument fails to compile. A null view
   * model throws NullPointerException instead of reaching the caller.
   */
  public static PasscodeViewModel provideActivity(ViewModelModule instance, Context context,
      EndpointManager endpointManager, LogoutManager logoutManager, LogoutMaker logoutMaker,
      OnlineStateManager onlineStateManager, PolicyManager policy,
      AccessPointManager accessPointManager, FilesFoldersDatabaseManager fileSystem,
      ActionsQueue actionsQueue, ActionsQueueProcessor actionsQueueProcessorSync,
      SynchronizationActionFactory actions, PasscodeLock passcodeLock,
      PasscodeEnforcer passcodeEnforcer, Clock utils, EndpointSwitcher endpointSwitcher,
      IntentHelper intentHelper, ApiHelper apiHelper,
      FileOpenHelperFactory fileOpenHelperFactory,
      EndpointSessionControllerFactory endpointSessionControllerFactory,
      VfsItemRemoverFactory vfsItemRemoverFactory,
      FragmentDialogControllerFactory fragmentDialogControllerFactory,
      ProgressPresenterFactory progressPresenterFactory,
      MessagePresenterFactory messagePresenterFactory, UploadController uploader,
      MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher,
      SvaAuthIntentFactory svaAuthIntentFactory,
      InsightNotificationManager insightNotificationManager, ActivityFinisher activityFinisher,
      PasscodePreferences passcodePreferences) {
    return Preconditions.checkNotNull(instance.createPasscodeViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policy, accessPointManager, fileSystem, actionsQueue, actionsQueueProcessorSync, actions, passcodeLock, passcodeEnforcer, utils, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploader, mixPanelManager, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher, passcodePreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
