package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.VideoStreamingViewModel;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.AccessPointTokenCache;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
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
 * Supplies VideoStreamingViewModel through ViewModelModule. The class holds no state, so each call
 * builds anew through the module.
 */
public final class VideoStreamingViewModelFactory implements Factory<VideoStreamingViewModel> {
   /**
    * The collaborators match the upload view model's provider up to activityFinisher. After that,
    * AccessPointTokenCache stands where that one takes the coroutine scope, dispatcher, insights
    * service and calendar permission. All 30 are passed on in the order received.
    */
   public static VideoStreamingViewModel provideVideoStreamingViewModel(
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
      AccessPointTokenCache accessPointTokenCache
   ) {
      // Every argument type is distinct, so an order that no longer matches
      // createVideoStreamingViewModel fails to compile. A null from the module becomes a
      // NullPointerException with this message.
      return (VideoStreamingViewModel)Preconditions.checkNotNull(
         module.createVideoStreamingViewModel(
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
            accessPointTokenCache
         ),
         "Cannot return null from a non-@Nullable @Provides method"
      );
   }
}
