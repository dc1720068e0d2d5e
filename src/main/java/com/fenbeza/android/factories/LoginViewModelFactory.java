/*
 * Builds the login screen's LoginViewModel by calling ViewModelModule.createLoginViewModel and
 * checking that the result is not null. The inputs cover endpoint, logout, passcode and policy
 * handling, the sync actions queue and its processor, and the files and folders database. They
 * also include dialog, progress and message presenters, uploads, insights and notifications.
 * Unlike the instance-based factories in this package, the class offers no working get(), so
 * whoever calls the static method supplies every argument itself.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.login.LoginViewModel;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.InsightsService;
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
 * Declared abstract and inherits get() from Factory without implementing it, so it cannot be
 * instantiated directly and acts only as a container for createLoginViewModel.
 */
public abstract class LoginViewModelFactory implements Factory<LoginViewModel> {
  /**
   * Takes thirty already-resolved dependencies and forwards them in the same order to
   * ViewModelModule.createLoginViewModel. Several are themselves factories, such as the dialog,
   * presenter and file-open ones, rather than finished objects. Nothing is deferred, so the caller
   * must build all thirty before the view model can be made.
   */
  public static LoginViewModel createLoginViewModel(ViewModelModule instance, Context context,
      EndpointManager endpointManager, LogoutManager logoutManager, LogoutMaker logoutMaker,
      OnlineStateManager onlineStateManager, PolicyManager policyManager,
      AccessPointManager accessPointManager,
      FilesFoldersDatabaseManager filesFoldersDatabaseManager, ActionsQueue actionsQueue,
      ActionsQueueProcessor actionsQueueProcessor,
      SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock,
      PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher,
      IntentHelper intentHelper, ApiHelper apiHelper, FileOpenHelperFactory fileOpenHelperFactory,
      EndpointSessionControllerFactory endpointSessionControllerFactory,
      VfsItemRemoverFactory vfsItemRemoverFactory,
      FragmentDialogControllerFactory fragmentDialogControllerFactory,
      ProgressPresenterFactory progressPresenterFactory,
      MessagePresenterFactory messagePresenterFactory, UploadController uploadController,
      MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher,
      InsightsService insightsService, SvaAuthIntentFactory svaAuthIntentFactory,
      InsightNotificationManager insightNotificationManager, ActivityFinisher activityFinisher) {
    // Arguments are forwarded unchanged and none is null-checked here, so a null argument reaches
    // the module as is; only the returned view model is checked, and a null result throws
    // NullPointerException with this message. Adding or removing a dependency means changing both
    // this signature and this call at the matching position, since the module method takes them by
    // position.
    return Preconditions.checkNotNull(instance.createLoginViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, insightsService, svaAuthIntentFactory, insightNotificationManager, activityFinisher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
