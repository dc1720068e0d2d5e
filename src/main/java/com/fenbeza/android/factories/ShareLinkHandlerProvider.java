package com.fenbeza.android.factories;

import android.content.Context;

import com.android.ex.chips.RecipientEntryValidator;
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
import com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareLinkViewModel;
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
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a ShareLinkViewModel through ViewModelModule using only the static method below.
 */
public final class ShareLinkHandlerProvider implements Factory<ShareLinkViewModel> {
    /**
     * Unlike the Provider-based factories in this package, this method takes resolved instances.
     * Every one of the thirty-seven dependencies is created before the view model exists, even
     * those the view model may never use. A failure while building any of them surfaces before
     * this method runs, not inside the view model. The same list is handed to the module in the
     * same order. Adding, removing or reordering a parameter needs the same change in
     * createShareLinkViewModel and in every caller of this method.
     */
    public static ShareLinkViewModel provideShareLinkHandler(ViewModelModule instance,
                                                             Context context,
                                                             EndpointManager endpointManager,
                                                             LogoutManager logoutManager,
                                                             LogoutMaker logoutMaker,
                                                             OnlineStateManager onlineState,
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
                                                             ApiHelper webApiService,
                                                             FileOpenHelperFactory fileOpenHelperFactory,
                                                             EndpointSessionControllerFactory endpointSessionControllerFactory,
                                                             VfsItemRemoverFactory vfsItemRemoverFactory,
                                                             FragmentDialogControllerFactory fragmentDialogControllerFactory,
                                                             ProgressPresenterFactory progressPresenterFactory,
                                                             MessagePresenterFactory messagePresenterFactory,
                                                             UploadController uploadController,
                                                             MixPanelManager mixPanelManager,
                                                             DecryptedFileWatcher decryptedFileWatcher,
                                                             SharedLinksUtils sharedLinksUtils,
                                                             CompanyUsersRecipientsProviderFactory companyUsersRecipientProviderFactory,
                                                             GroupRecipientProviderFactory groupUsersRecipientProviderFactory,
                                                             RecipientEntryValidator ezChipsQueryProvider,
                                                             CompanyUsersManager companyUsersRecipientProvider,
                                                             VirtualFileSystemManager virtualFileSystemManager,
                                                             SvaAuthIntentFactory svaAuthIntentFactory,
                                                             SharingErrorMessageBuilder sharingErrorMessageBuilder,
                                                             ParticipantErrorTranslator participantErrorTranslator,
                                                             InsightNotificationManager insightNotificationManager,
                                                             ActivityFinisher activityFinisher) {
        // All arguments are forwarded unchanged and in declared order. The Context is passed as
        // given, so whichever Context the caller supplies is the one the view model keeps. A null
        // result throws NullPointerException with the message shown.
        return Preconditions.checkNotNull(instance.createShareLinkViewModel(context, endpointManager, logoutManager, logoutMaker, onlineState, policyManager, accessPointManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, webApiService, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, sharedLinksUtils, companyUsersRecipientProviderFactory, groupUsersRecipientProviderFactory, ezChipsQueryProvider, companyUsersRecipientProvider, virtualFileSystemManager, svaAuthIntentFactory, sharingErrorMessageBuilder, participantErrorTranslator, insightNotificationManager, activityFinisher), "Cannot return null from a non-@Nullable @Provides method");
    }
}
