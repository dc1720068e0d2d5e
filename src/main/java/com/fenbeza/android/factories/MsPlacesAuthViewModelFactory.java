/*
 * Builds the MSPlacesAuthViewModel by passing thirty-two already resolved dependencies, with the
 * ViewModelModule, to the module's createMsPlacesAuthViewModel, and rejects a null result. Unlike
 * helpers that forward providers, every argument here is a finished instance, so all dependencies,
 * including the several factory objects, must exist before the call. The class is abstract and
 * declares no get(), so it is used only through its static method.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.MSPlacesAuthViewModel;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.MSPlacesAuthTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.AuthRouter;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.connectivity.OnlineStateManager;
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
import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory for the MSPlacesAuthViewModel binding of ViewModelModule.
 */
public abstract class MsPlacesAuthViewModelFactory implements Factory<MSPlacesAuthViewModel>{
  /**
   * The parameters follow the exact order the module method expects, with the Context first and
   * the ActivityFinisher last. Several of them are factories rather than providers, such as
   * EndpointSessionControllerFactory and VfsItemRemoverFactory, and they are passed as plain
   * objects. The parameter named accessPointTaskFactory is an MSPlacesAuthTaskFactory, so match
   * arguments by type, not by name, when rewiring.
   */
  public static MSPlacesAuthViewModel provideMsPlacesAuthViewModel(ViewModelModule module, Context context,
      EndpointManager endpointManager, LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager,
      PolicyManager policyManager, AccessPointManager accessPointManager,
      FilesFoldersDatabaseManager filesFoldersDatabaseManager,
      ActionsQueue actionsQueue, ActionsQueueProcessor actionsQueueProcessor,
      SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock,
      PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher,
      IntentHelper intentHelper, ApiHelper apiHelper, FileOpenHelperFactory fileOpenHelperFactory,
      EndpointSessionControllerFactory endpointSessionControllerFactory,
      VfsItemRemoverFactory vfsItemRemoverFactory, FragmentDialogControllerFactory fragmentDialogControllerFactory,
      ProgressPresenterFactory progressPresenterFactory, MessagePresenterFactory messagePresenterFactory,
      UploadController uploadController, MixPanelManager mixPanelManager,
      DecryptedFileWatcher decryptedFileWatcher, AuthRouter authRouter,
      MSPlacesAuthTaskFactory accessPointTaskFactory, CoroutineScope coroutineScope,
      SvaAuthIntentFactory svaAuthIntentFactory, InsightNotificationManager insightNotificationManager,
      ActivityFinisher activityFinisher) {

    // Calls createMsPlacesAuthViewModel rather than a provide-prefixed method, so a rename on the
    // module side must be mirrored here. Arguments pass straight through in the order received. If
    // the module returns null, checkNotNull throws NullPointerException with the given message, so
    // callers never receive a null view model.
    return Preconditions.checkNotNull(module.createMsPlacesAuthViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, authRouter, accessPointTaskFactory, coroutineScope, svaAuthIntentFactory, insightNotificationManager, activityFinisher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
