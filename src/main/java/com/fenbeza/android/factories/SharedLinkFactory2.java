package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator;
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilder;
import com.fenbeza.android.activities.sharing.sharedlink.CreateSharedLinkViewModel;
import com.fenbeza.android.activities.tasks.CreateSharedLinkTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory;
import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies CreateSharedLinkViewModel from ViewModelModule.createSharedLinkViewModel.
 */
public final class SharedLinkFactory2 implements Factory<CreateSharedLinkViewModel> {
    /**
     * All 40 dependencies arrive as instances the caller has already resolved, not as providers,
     * so every one exists before the view model is built. Together with the module they make 41
     * parameters. They must stay in the same order as the module method's parameters, and this
     * signature and the forwarding call below must change together.
     */
    public static CreateSharedLinkViewModel provideSharedLink(ViewModelModule module, Context context, EndpointManager endpointManager, LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager, PolicyManager policyManager, AccessPointManager accessPointManager, FilesFoldersDatabaseManager databaseManager, ActionsQueue actionsQueue, ActionsQueueProcessor queueProcessor, SynchronizationActionFactory actionFactory, PasscodeLock passcodeLock, PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher, IntentHelper intentHelper, ApiHelper apiHelper, FileOpenHelperFactory fileOpenHelperFactory, EndpointSessionControllerFactory sessionControllerFactory, VfsItemRemoverFactory itemRemoverFactory, FragmentDialogControllerFactory dialogControllerFactory, ProgressPresenterFactory progressPresenterFactory, MessagePresenterFactory messagePresenterFactory, UploadController uploadController, MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher, SharedLinksUtils sharedLinksUtils, SyncOptionsHolder syncOptionsHolder, CreateSharedLinkTaskFactory sharedLinkTaskFactory, CompanyUsersRecipientsProviderFactory usersRecipientsProviderFactory, GroupRecipientProviderFactory groupRecipientProviderFactory, VirtualFileSystemManager virtualFileSystemManager, CompanyUsersManager companyUsersManager, com.android.ex.chips.RecipientEntryValidator chips, SvaAuthIntentFactory svaAuthIntentFactory, SharingErrorMessageBuilder errorMessageBuilder, ParticipantErrorTranslator participantErrorTranslator, InsightNotificationManager insightNotificationManager, FileIconLoader fileIconLoader, ActivityFinisher finisher) {
                // Adds no logic beyond the null check that follows. Any wiring change belongs in
                // the module method.
                CreateSharedLinkViewModel createSharedLinkViewModel = module.createSharedLinkViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, databaseManager, actionsQueue, queueProcessor, actionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, sessionControllerFactory, itemRemoverFactory, dialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, sharedLinksUtils, syncOptionsHolder, sharedLinkTaskFactory, usersRecipientsProviderFactory, groupRecipientProviderFactory, virtualFileSystemManager, companyUsersManager, chips, svaAuthIntentFactory, errorMessageBuilder, participantErrorTranslator, insightNotificationManager, fileIconLoader, finisher);
                // A null view model fails here with NullPointerException instead of later, in
                // whatever receives it.
                Preconditions.checkNotNull(createSharedLinkViewModel, "Cannot return null from a non-@Nullable @Provides method");
                return createSharedLinkViewModel;
    }
}
