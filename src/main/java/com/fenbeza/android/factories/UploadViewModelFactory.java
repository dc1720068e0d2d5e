package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.UploadViewModel;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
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
import com.fenbeza.android.utils.CalendarPermission;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Supplies UploadViewModel through ViewModelModule. The class holds no state, so every call builds
 * whatever the module returns for the arguments given.
 */
public final class UploadViewModelFactory implements Factory<UploadViewModel> {
   /**
    * Passes all 33 collaborators to ViewModelModule.createUploadViewModel in the order they
    * arrive. Nothing is cached, so each call yields a fresh result from the module. The
    * coroutineScope and dispatcher are handed through unchanged.
    */
   public static UploadViewModel provideUploadViewModel(
      ViewModelModule module,
      Context context,
      EndpointManager endpointManager,
      LogoutManager logoutManager,
      LogoutMaker logoutMaker,
      OnlineStateManager onlineStateManager,
      PolicyManager policyManager,
      AccessPointManager accessPointManager,
      FilesFoldersDatabaseManager filesFoldersDatabaseManager,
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
      kotlinx.coroutines.CoroutineScope coroutineScope,
      CoroutineDispatcher dispatcher,
      InsightsService insightsService,
      CalendarPermission calendarPermission
   ) {
      // Every argument has a distinct type, so a reorder that no longer matches
      // createUploadViewModel fails to compile instead of silently swapping values. A null from
      // the module becomes a NullPointerException with this message, so callers never receive
      // null. A binding that may legitimately be null would have to be declared @Nullable.
      return (UploadViewModel)Preconditions.checkNotNull(
         module.createUploadViewModel(
            context,
            endpointManager,
            logoutManager,
            logoutMaker,
            onlineStateManager,
            policyManager,
            accessPointManager,
            filesFoldersDatabaseManager,
            actionsQueue,
            actionsQueueProcessor,
            synchronizationActionFactory,
            passcodeLock,
            passcodeEnforcer,
            clock,
            endpointSwitcher,
            intentHelper,
            apiHelper,
            fileOpenHelperFactory,
            endpointSessionControllerFactory,
            vfsItemRemoverFactory,
            fragmentDialogControllerFactory,
            progressPresenterFactory,
            messagePresenterFactory,
            uploadController,
            mixPanelManager,
            decryptedFileWatcher,
            svaAuthIntentFactory,
            insightNotificationManager,
            activityFinisher,
            coroutineScope,
            dispatcher,
            insightsService,
            calendarPermission
         ),
         "Cannot return null from a non-@Nullable @Provides method"
      );
   }
}
