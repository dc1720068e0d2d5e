package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.FileVersionsViewModel;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.activities.tasks.GetFileVersionListTaskFactory;
import com.fenbeza.android.activities.tasks.RevertFileVersionTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.DialogFactory;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.imageloader.ThumbnailLoader;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.policy.dlp.FolderAccessDlpHandlerFactory;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a FileVersionsViewModel through ViewModelModule.createFileVersionsViewModel. Only the
 * static entry point exists here, so callers must supply every dependency already resolved.
 */
public final class FileVersionsViewModelFactory implements Factory<FileVersionsViewModel> {
    /**
     * All thirty-eight dependencies are passed by position, in exactly the order received. Adding,
     * removing or reordering a parameter here must be matched in createFileVersionsViewModel and
     * at every caller. No argument is checked for null on the way in; only the result is checked.
     * The CoroutineScope argument is passed unchanged into the module method's coroutineScope position.
     */
    public static FileVersionsViewModel provideFileVersionsViewModel(ViewModelModule viewModelModule, Context context, EndpointManager endpointManager, LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager, PolicyManager policyManager, AccessPointManager accessPointManager, FilesFoldersDatabaseManager filesFoldersDatabaseManager, ActionsQueue actionsQueue, ActionsQueueProcessor actionsQueueProcessor, SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock, PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher, IntentHelper intentHelper, ApiHelper apiHelper, FileOpenHelperFactory fileOpenHelperFactory, EndpointSessionControllerFactory endpointSessionControllerFactory, VfsItemRemoverFactory vfsItemRemoverFactory, FragmentDialogControllerFactory fragmentDialogControllerFactory, ProgressPresenterFactory progressPresenterFactory, MessagePresenterFactory messagePresenterFactory, UploadController uploadController, MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher, SvaAuthIntentFactory svaAuthIntentFactory, InsightNotificationManager insightNotificationManager, ActivityFinisher activityFinisher, GetFileVersionListTaskFactory getFileVersionListTaskFactory, ParentFolderFinder parentFolderFinder, RevertFileVersionTaskFactory revertFileVersionTaskFactory, FolderAccessDlpHandlerFactory folderAccessDlpHandlerFactory, Serializer serializer, CoroutineScope coroutineScope, DataViewHelper dataViewHelper, ThumbnailLoader thumbnailLoader, DialogFactory dialogFactory) {
        FileVersionsViewModel viewModel = viewModelModule.createFileVersionsViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher, getFileVersionListTaskFactory, parentFolderFinder, revertFileVersionTaskFactory, folderAccessDlpHandlerFactory, serializer, coroutineScope, dataViewHelper, thumbnailLoader, dialogFactory);
        // A null view model throws NullPointerException with this message, so a caller never
        // receives a missing view model silently.
        Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return (FileVersionsViewModel) viewModel;
    }
}
