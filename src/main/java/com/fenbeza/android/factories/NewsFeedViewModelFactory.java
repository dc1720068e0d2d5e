package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.NewsFeedViewModel;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.EventGroupProcessorFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory;
import com.fenbeza.android.activities.tasks.DetailedShareableLinkTaskFactory;
import com.fenbeza.android.activities.tasks.FollowAllTaskFactory;
import com.fenbeza.android.activities.tasks.NewsFeedLoaderTaskFactory;
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory;
import com.fenbeza.android.activities.tasks.ShareLinkTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.DialogFactory;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;

/**
 * Builds the NewsFeedViewModel by handing every dependency to
 * ViewModelModule.createNewsFeedViewModel. The caller supplies instances it has already resolved,
 * so nothing is deferred at this point.
 */
public final class NewsFeedViewModelFactory implements dagger.internal.Factory<NewsFeedViewModel> {
    /**
     * All 42 forwarded parameters have distinct types, and their order must match the parameter
     * list of createNewsFeedViewModel. The ViewModelModule is only used as the receiver and is not
     * passed along. Adding a second parameter of a type already in this list removes the one guard
     * against two arguments being swapped unnoticed.
     */
    public static NewsFeedViewModel create(ViewModelModule viewModelModule,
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
                                           SvaAuthIntentFactory svaAuthIntentFactory,
                                           InsightNotificationManager insightNotificationManager,
                                           ActivityFinisher activityFinisher,
                                           SharedLinkRepository sharedLinkRepository,
                                           RolSyncManager rolSyncManager,
                                           NewsFeedLoaderTaskFactory newsFeedLoaderTaskFactory,
                                           DetailedShareableLinkTaskFactory detailedShareableLinkTaskFactory,
                                           ApplyFavoriteSyncSettingsTaskFactory favoriteSyncSettingsTaskFactory,
                                           FollowAllTaskFactory followAllTaskFactory,
                                           ShareLinkTaskFactory shareLinkTaskFactory,
                                           RestoreVfsItemTaskFactory restoreVfsItemTaskFactory,
                                           SharedLinksUtils sharedLinksUtils,
                                           Serializer serializer,
                                           EventGroupProcessorFactory eventGroupProcessorFactory,
                                           kotlinx.coroutines.CoroutineScope coroutineScope,
                                           DialogFactory dialogFactory) {
        // checkNotNull turns a null result from the module into a NullPointerException carrying
        // this message, so callers never receive null. Nothing is cached here: each call builds
        // through the module again.
        return dagger.internal.Preconditions.checkNotNull(viewModelModule.createNewsFeedViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, databaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, sessionControllerFactory, vfsItemRemoverFactory, dialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher, sharedLinkRepository, rolSyncManager, newsFeedLoaderTaskFactory, detailedShareableLinkTaskFactory, favoriteSyncSettingsTaskFactory, followAllTaskFactory, shareLinkTaskFactory, restoreVfsItemTaskFactory, sharedLinksUtils, serializer, eventGroupProcessorFactory, coroutineScope, dialogFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
