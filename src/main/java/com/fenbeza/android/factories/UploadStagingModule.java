/*
 * Builds objects for upload staging: a view model assembled from 38 dependencies, an
 * ExternalFileResolver made from a file source resolver and a bitmap decoder, and an Android
 * bitmap decoder. Every method creates a new object with new on each call and keeps no state, so
 * the class holds nothing between calls. The BitmapDecoder from createSyncTarget is the type
 * createUploadPipeline takes, so the two can be chained.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.UploadStagingViewModel;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.UploadHelper;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.UploadConflictTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.AndroidBitmapDecoder;
import com.fenbeza.android.sync.BitmapDecoder;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.upload.ExternalFileFactory;
import com.fenbeza.android.sync.upload.ExternalFileResolver;
import com.fenbeza.android.sync.upload.source.FileSourceResolver;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.SecureSettingsReader;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.helpers.ApiHelper;

/**
 * Not final, and its methods are protected, so a subclass can override any of them to return a
 * different implementation.
 */
public class UploadStagingModule {

  /**
   * Takes every dependency already resolved and forwards all 38 unchanged, in the same order as
   * its parameters, to the UploadStagingViewModel constructor; no argument is checked for null
   * here.
   */
  protected UploadStagingViewModel createUploadStagingViewModel(
      Context context, EndpointManager endpointManager,
      LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager,
      PolicyManager policyManager, AccessPointManager accessPointManager,
      FilesFoldersDatabaseManager filesFoldersDatabaseManager, ActionsQueue actionsQueue,
      ActionsQueueProcessor actionsQueueProcessor,
      SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock,
      PasscodeEnforcer passcodeEnforcer, Clock clock,
      EndpointSwitcher endpointSwitcher, IntentHelper intentHelper, ApiHelper apiHelper,
      FileOpenHelperFactory fileOpenHelperFactory,
      EndpointSessionControllerFactory endpointSessionControllerFactory,
      VfsItemRemoverFactory vfsItemRemoverFactory,
      FragmentDialogControllerFactory dialogControllerFactory,
      ProgressPresenterFactory progressPresenterFactory,
      MessagePresenterFactory messagePresenterFactory,
      UploadController uploadController, MixPanelManager mixPanelManager,
      DecryptedFileWatcher decryptedFileWatcher,
      SvaAuthIntentFactory svaAuthIntentFactory,
      InsightNotificationManager insightNotificationManager,
      ActivityFinisher activityFinisher,
      FileSourceResolver fileSourceResolver, LocalFileManager localFileManager,
      UploadConflictTaskFactory uploadConflictTaskFactory, SyncPresenterFactory syncPresenterFactory,
      SecureSettingsReader secureSettingsReader, DataViewHelper dataViewHelper, UploadHelper uploadHelper,
      Utility utility,
      kotlinx.coroutines.CoroutineScope scope) {
    // Because this uses new, the result is never null and is a distinct view model on every call;
    // the argument order must match the constructor's parameter order.
    return new UploadStagingViewModel(context, endpointManager, logoutManager, logoutMaker,
        onlineStateManager, policyManager, accessPointManager, filesFoldersDatabaseManager,
        actionsQueue, actionsQueueProcessor, synchronizationActionFactory,
        passcodeLock, passcodeEnforcer, clock, endpointSwitcher,
        intentHelper, apiHelper, fileOpenHelperFactory, endpointSessionControllerFactory,
        vfsItemRemoverFactory, dialogControllerFactory, progressPresenterFactory,
        messagePresenterFactory,
        uploadController, mixPanelManager, decryptedFileWatcher, svaAuthIntentFactory,
        insightNotificationManager, activityFinisher, fileSourceResolver, localFileManager,
        uploadConflictTaskFactory, syncPresenterFactory, secureSettingsReader,
        dataViewHelper, uploadHelper, utility, scope);

  }

  /**
   * Returns the concrete ExternalFileFactory typed as ExternalFileResolver, so callers see only
   * the resolver type; both arguments go unchanged to its constructor.
   */
  protected ExternalFileResolver createUploadPipeline(FileSourceResolver fileSourceResolver, BitmapDecoder bitmapDecoder) {
    // A new factory per call, so no instance is shared between two pipelines made by this method.
    return new ExternalFileFactory(fileSourceResolver, bitmapDecoder);
  }

  /**
   * Takes no arguments and returns a new AndroidBitmapDecoder each call, typed as the
   * BitmapDecoder that createUploadPipeline accepts.
   */
  protected BitmapDecoder createSyncTarget() {
    return new AndroidBitmapDecoder();
  }

}
