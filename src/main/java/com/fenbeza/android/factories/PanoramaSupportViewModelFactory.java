package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.PanoramaSupportViewModel;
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
import com.fenbeza.android.log.LogHistory;
import com.fenbeza.android.mdm.MdmManager;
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

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds PanoramaSupportViewModel through ViewModelModule.createPanoramaSupportViewModel, using
 * instances the caller has already resolved.
 */
public final class PanoramaSupportViewModelFactory implements dagger.internal.Factory<PanoramaSupportViewModel> {
    /**
     * The 33 forwarded parameters start with the same 26 as NewsFeedViewModelFactory.create, in
     * the same order, and then diverge. Here LogHistory, MdmManager, coroutineScope and a
     * CoroutineDispatcher come before SvaAuthIntentFactory. The news feed list instead puts
     * SvaAuthIntentFactory directly after DecryptedFileWatcher. Copying an argument list from one
     * factory to the other past that point breaks the match.
     */
    public static PanoramaSupportViewModel create(ViewModelModule viewModelModule,
                                                  Context context,
                                                  EndpointManager endpointManager,
                                                  LogoutManager logoutManager,
                                                  LogoutMaker logoutMaker,
                                                  OnlineStateManager onlineStateManager,
                                                  PolicyManager policyManager,
                                                  AccessPointManager accessPointManager,
                                                  FilesFoldersDatabaseManager databaseManager,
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
                                                  EndpointSessionControllerFactory sessionControllerFactory,
                                                  VfsItemRemoverFactory vfsItemRemoverFactory,
                                                  FragmentDialogControllerFactory dialogControllerFactory,
                                                  ProgressPresenterFactory progressPresenterFactory,
                                                  MessagePresenterFactory messagePresenterFactory,
                                                  UploadController uploadController,
                                                  MixPanelManager mixPanelManager,
                                                  DecryptedFileWatcher decryptedFileWatcher,
                                                  LogHistory logHistory,
                                                  MdmManager mdmManager,
                                                  kotlinx.coroutines.CoroutineScope coroutineScope,
                                                  CoroutineDispatcher backgroundDispatcher,
                                                  SvaAuthIntentFactory svaAuthIntentFactory,
                                                  InsightNotificationManager insightNotificationManager,
                                                  ActivityFinisher activityFinisher) {
        // The argument order must match createPanoramaSupportViewModel. A null result becomes a
        // NullPointerException with this message, so callers never get null.
        return dagger.internal.Preconditions.checkNotNull(viewModelModule.createPanoramaSupportViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, databaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, sessionControllerFactory, vfsItemRemoverFactory, dialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, logHistory, mdmManager, coroutineScope, backgroundDispatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher), "Cannot return null from a non-@Nullable @Provides method");
    }
}
