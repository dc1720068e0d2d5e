package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.MockHelpersDetector;
import com.fenbeza.android.activities.AccountSettingsViewModel;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.DataViewHelper;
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
import com.fenbeza.android.utils.QuotaInfoManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

/**
 * Produces an AccountSettingsViewModel by calling ViewModelModule.provideHomeViewModel. The module
 * method's name does not match the returned type, so trace by the call, not by the type name.
 */
public final class ActivityFactory2 implements Factory<AccountSettingsViewModel> {
    /**
     * The 33 dependencies are forwarded positionally, and their order must match the module
     * method's parameter list. Unlike SharedLinkViewModelFactory, this list includes
     * DataViewHelper, QuotaInfoManager and MockHelpersDetector, and omits the shared-link
     * dependencies. No argument is null-checked.
     */
    public static AccountSettingsViewModel createActivity(ViewModelModule viewModelModule, Context context, EndpointManager endpointManager, LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager, PolicyManager policyManager, AccessPointManager accessPointManager, FilesFoldersDatabaseManager filesFoldersDatabaseManager, ActionsQueue actionsQueue, ActionsQueueProcessor actionsQueueProcessor, SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock, PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher, IntentHelper intentHelper, ApiHelper apiHelper, DataViewHelper dataViewHelper, FileOpenHelperFactory fileOpenHelperFactory, EndpointSessionControllerFactory endpointSessionControllerFactory, VfsItemRemoverFactory vfsItemRemoverFactory, FragmentDialogControllerFactory fragmentDialogControllerFactory, ProgressPresenterFactory progressPresenterFactory, MessagePresenterFactory messagePresenterFactory, QuotaInfoManager quotaInfoManager, MockHelpersDetector mockHelpersDetector, UploadController uploadController, MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher, SvaAuthIntentFactory svaAuthIntentFactory, InsightNotificationManager insightNotificationManager, ActivityFinisher activityFinisher, CoroutineScope coroutineScope) {
        AccountSettingsViewModel provideHomeViewModel = viewModelModule.provideHomeViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, dataViewHelper, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, quotaInfoManager, mockHelpersDetector, uploadController, mixPanelManager, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher, coroutineScope);
        // A null view model from the module throws NullPointerException here.
        Preconditions.checkNotNull(provideHomeViewModel, "Cannot return null from a non-@Nullable @Provides method");
        return provideHomeViewModel;
    }
}
