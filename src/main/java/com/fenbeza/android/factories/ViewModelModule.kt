/*
 * Builds view models, presenters and a few helpers by passing already-built managers, task
 * factories, coroutine scopes and dispatchers straight to their constructors. The class has no
 * fields and keeps nothing it returns, so each call yields a fresh object, and two results share
 * state only through the dependency objects the caller hands in. Most methods take one common
 * block of twenty-nine dependencies, the list provideFenbezaViewModel declares, and add
 * screen-specific ones where the target constructor expects them, often just before
 * svaAuthenticationHelper. Some calls name their arguments and others rely on position, and that
 * choice decides whether argument order must match the constructor.
 */
package com.fenbeza.android.factories

import android.content.Context
import com.fenbeza.android.GlobalApplicationSettings
import com.fenbeza.android.MockHelpersDetector
import com.fenbeza.android.activities.AccountSettingsViewModel
import com.fenbeza.android.activities.FeedbackViewModel
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.base.BaseActivityCallbacks
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.login.SignUpViewModel
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.SignUpTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.cache.CacheManager
import com.fenbeza.android.dialogs.actions.link.SharedLinkContextMenuViewModel
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.CurrentFileContextActionMenuViewModel
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.OwnedFileActionMenuViewModel
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.preferences.PasscodePreferences
import com.fenbeza.android.preferences.WopiPreferences
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.AndroidBitmapDecoder
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.QuotaInfoManager
import com.fenbeza.android.utils.feedback.SendFeedbackTaskFactory
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.widgets.expandable3levellist.PasscodePresenter
import com.fenbeza.android.widgets.expandable3levellist.SettingsCacheSizeViewModel
import com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import com.fenbeza.android.activities.ImageViewerViewModel
import com.fenbeza.android.activities.TutorialViewModel
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory
import com.fenbeza.android.activities.tasks.CheckInTaskFactory
import com.fenbeza.android.activities.tasks.CheckOutTaskFactory
import com.fenbeza.android.activities.tasks.LoadSharedLinkListTaskFactory
import com.fenbeza.android.activities.tasks.RenameFileOrFolderTaskFactory
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory
import com.fenbeza.android.activities.tasks.FollowTaskFactory
import com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory
import com.fenbeza.android.dialogs.DialogFactory
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory
import com.fenbeza.android.endpoints.RolSyncManager
import com.fenbeza.android.insights.InsightsService
import com.fenbeza.android.preferences.AccountUsagePreferences
import com.fenbeza.android.sync.filesystem.SharedLinkRepository
import com.fenbeza.android.utils.json.Serializer
import com.android.ex.chips.RecipientEntryValidator
import com.fenbeza.android.activities.ContactPickerViewModel
import com.fenbeza.android.activities.MSPlacesAuthViewModel
import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder
import com.fenbeza.android.activities.helpers.VfsItemActions
import com.fenbeza.android.activities.helpers.officeapps.AuthorizeParamsParser
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilderFactory
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantViewModel
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderIntentHelperFactory
import com.fenbeza.android.activities.tasks.MSPlacesAuthTaskFactory
import com.fenbeza.android.activities.tasks.ShareSyncpointTaskFactory
import com.fenbeza.android.activities.tasks.contacts.LoadCompanyContactsTaskFactory
import com.fenbeza.android.activities.tasks.contacts.LoadPhoneContactsTaskFactory
import com.fenbeza.android.auth.AuthRouter
import com.fenbeza.android.companyusers.CompanyUsersManager
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory
import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory
import com.fenbeza.android.policy.dlp.ShareFolderDlpHandlerFactory
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder
import com.fenbeza.android.activities.PanoramaSupportViewModel
import com.fenbeza.android.activities.SvaAuthenticationViewModel
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkDownloadsViewModel
import com.fenbeza.android.activities.tasks.SendConfirmationCodeTaskFactory
import com.fenbeza.android.auth.AuthSession
import com.fenbeza.android.log.LogHistory
import com.fenbeza.android.mdm.MdmManager
import com.fenbeza.android.preferences.AuthPreferences
import com.fenbeza.android.activities.FileVersionsViewModel
import com.fenbeza.android.activities.PasscodeViewModel
import com.fenbeza.android.activities.SettingsViewModel
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder
import com.fenbeza.android.activities.tasks.GetFileVersionListTaskFactory
import com.fenbeza.android.activities.tasks.RemoteWipeLogoutListener
import com.fenbeza.android.activities.tasks.RevertFileVersionTaskFactory
import com.fenbeza.android.imageloader.ThumbnailLoader
import com.fenbeza.android.policy.dlp.FolderAccessDlpHandlerFactory
import com.fenbeza.android.activities.NewsFeedViewModel
import com.fenbeza.android.activities.helpers.EventGroupProcessorFactory
import com.fenbeza.android.activities.helpers.PasswordStrengthChecker
import com.fenbeza.android.activities.helpers.SelectFileHelperFactory
import com.fenbeza.android.activities.search.FileSearchViewModel
import com.fenbeza.android.activities.search.SearchFiltersViewModel
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper
import com.fenbeza.android.activities.tasks.DeleteSharedLinkTaskFactory
import com.fenbeza.android.activities.tasks.FollowAllTaskFactory
import com.fenbeza.android.activities.tasks.NewsFeedLoaderTaskFactory
import com.fenbeza.android.activities.tasks.SearchTaskFactory
import com.fenbeza.android.filters.FilesAndFoldersFilterManager
import com.fenbeza.android.sync.SynchronizationManager
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager
import com.fenbeza.android.sync.filesystem.VirtualPathResolver
import com.fenbeza.android.widgets.PasswordPolicyHelper
import java.security.SecureRandom
import com.fenbeza.android.activities.login.LoginViewModel
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilder
import com.fenbeza.android.activities.sharing.sharedlink.CreateSharedLinkViewModel
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsViewModel
import com.fenbeza.android.activities.tasks.CreateSharedLinkTaskFactory
import com.fenbeza.android.activities.tasks.LoadParticipantsTaskFactory
import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory
import com.fenbeza.android.imageloader.FileIconLoader

/*
 * Creates view models, list adapters and helpers from the dependencies passed in.
 */
class ViewModelModule {
    /**
     * Builds a SignUpViewModel from six inputs, so it stands apart from the large shared
     * dependency block that most view models here receive. It takes no logout, passcode, sync or
     * dialog dependencies. It also receives a CoroutineDispatcher rather than a CoroutineScope,
     * and that dispatcher is handed on unchanged as mainDispatcher. Each call constructs a new
     * view model and keeps no reference to it. Two sign-up screens that need the same endpoint
     * manager or settings object therefore share it only if the caller passes the same instances
     * both times.
     */
    fun provideSignUpViewModel(
        context: Context,
        endpointManager: EndpointManager,
        globalApplicationSettings: GlobalApplicationSettings,
        apiRequestHelper: ApiHelper,
        signUpTaskFactory: SignUpTaskFactory,
        mainDispatcher: CoroutineDispatcher
    ): SignUpViewModel {
        // Every argument carries its label, so the order of the lines below does not have to
        // follow the constructor. Renaming a constructor parameter breaks this call at compile
        // time instead of shifting values into the wrong slot. Positional calls further down lack
        // that protection when neighbouring parameters have types that can accept each other's
        // values.
        return SignUpViewModel(
            context = context,
            endpointManager = endpointManager,
            globalApplicationSettings = globalApplicationSettings,
            apiRequestHelper = apiRequestHelper,
            signUpTaskFactory = signUpTaskFactory,
            mainDispatcher = mainDispatcher
        )
    }

    /**
     * Builds the generic FenbezaViewModel from the twenty-nine dependencies that open most other
     * factory methods in this class. The list runs from context through
     * progressDialogHelperFactory, then polarisSDK, mixPanelManager, decryptedStorageFileObserver,
     * svaAuthenticationHelper, notificationManager and activityFinisher. Screen-specific view
     * models below keep this sequence for their shared part and insert their extras into it.
     * Comparing a new factory's parameters with this list is a quick way to spot a dependency that
     * was left out or duplicated.
     */
    fun provideFenbezaViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): FenbezaViewModel<BaseActivityCallbacks> {
        // The explicit type argument pins the callback type to BaseActivityCallbacks, the same
        // type the declared return value carries. Because all twenty-nine arguments are named and
        // each label equals the local name, the call compiles in any order. It breaks only if a
        // constructor parameter is renamed or a new one without a default value is added.
        return FenbezaViewModel<BaseActivityCallbacks>(
            context = context,
            endpointManager = endpointManager,
            logoutManager = logoutManager,
            logoutMaker = logoutMaker,
            onlineStateManager = onlineStateManager,
            policyManager = policyManager,
            accessPointsDatabaseManager = accessPointsDatabaseManager,
            filesFoldersDatabaseManager = filesFoldersDatabaseManager,
            actionsQueue = actionsQueue,
            actionsQueueProcessor = actionsQueueProcessor,
            androidSynchronizationActionFactory = androidSynchronizationActionFactory,
            passcodeLocker = passcodeLocker,
            passcodeLauncher = passcodeLauncher,
            clock = clock,
            endpointsToggler = endpointsToggler,
            intentHelper = intentHelper,
            apiRequestHelper = apiRequestHelper,
            fileOpenHelperFactory = fileOpenHelperFactory,
            bookmarkLoginHelperFactory = bookmarkLoginHelperFactory,
            vfsItemRemoverFactory = vfsItemRemoverFactory,
            downloadDialogHelperFactory = downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory = fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory = progressDialogHelperFactory,
            polarisSDK = polarisSDK,
            mixPanelManager = mixPanelManager,
            decryptedStorageFileObserver = decryptedStorageFileObserver,
            svaAuthenticationHelper = svaAuthenticationHelper,
            notificationManager = notificationManager,
            activityFinisher = activityFinisher
        )
    }

    /**
     * Builds a CurrentFileContextActionMenuViewModel from just the endpoint manager and the access
     * point manager. It takes none of the logout, passcode or dialog dependencies that the larger
     * view models here receive. The trailing comma after the last parameter is accepted Kotlin
     * syntax and does not add a parameter.
     */
    fun provideCurrentFileMenuItems(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager,
    ): CurrentFileContextActionMenuViewModel {
        // The two arguments go in by position, so they must stay in the constructor's declared
        // order. The same pair of inputs feeds provideItemDialogHelper and
        // provideCurrentFileMenuActions. Menus built by these three methods are separate objects
        // and share only the two manager instances the caller supplies.
        return CurrentFileContextActionMenuViewModel(endpointManager, accessPointsDatabaseManager)
    }

    /**
     * Returns a SharedLinkContextMenuViewModel, whatever the method name suggests. It is built
     * from the same endpoint manager and access point manager pair that the two current-file menu
     * methods use. Callers should rely on the declared return type rather than on the name when
     * deciding what this method gives them.
     */
    fun provideItemDialogHelper(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager,
    ): SharedLinkContextMenuViewModel {
        // Positional call with the endpoint manager first and the access point manager second. A
        // new instance is created on every call, so two shared-link menus never share internal
        // state through this method.
        return SharedLinkContextMenuViewModel(endpointManager, accessPointsDatabaseManager)
    }

    /**
     * Returns a PasscodePresenter rather than a list adapter. It is wired with the context, the
     * passcode lock, the passcode preferences, the policy manager and the endpoint manager. The
     * PasscodeLock and PasscodePreferences types also reach
     * createPasscodeViewModelWithPreferences. A presenter and a passcode view model see the same
     * lock and preferences only when the caller passes the same instances to both methods.
     */
    fun provideExpandableListAdapter(
        context: Context,
        passcodeLocker: PasscodeLock,
        passcodePreferences: PasscodePreferences,
        policyManager: PolicyManager,
        endpointManager: EndpointManager,
    ): PasscodePresenter {
        // The five arguments are positional and must match the presenter constructor's order
        // exactly. Inserting a dependency means adding it at the same index here and in the
        // constructor. Otherwise every later argument shifts by one, and the call compiles only if
        // the shifted types still happen to fit.
        return PasscodePresenter(
            context,
            passcodeLocker,
            passcodePreferences,
            policyManager,
            endpointManager
        )
    }

    /**
     * Returns an OwnedFileActionMenuViewModel built from the same two managers as
     * provideCurrentFileMenuItems. The difference between the two menus therefore comes only from
     * the class built, not from the inputs. Swapping which method a caller uses changes the menu
     * type while keeping the same dependencies.
     */
    fun provideCurrentFileMenuActions(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager,
    ): OwnedFileActionMenuViewModel {
        // Positional, with the endpoint manager first and the access point manager second, the
        // same order as the other two menu factories above.
        return OwnedFileActionMenuViewModel(endpointManager, accessPointsDatabaseManager)
    }

    /**
     * Returns a new AndroidBitmapDecoder built with no arguments, whatever the method name says.
     * Because nothing is passed in, every instance starts in the same configuration. The result
     * has the type that createImageViewerViewModel accepts as its androidBitmapFactory parameter.
     */
    fun provideSyncRunner(): AndroidBitmapDecoder {
        // A new decoder is made on each call. Two view models that receive results from separate
        // calls therefore hold different decoder objects.
        return AndroidBitmapDecoder()
    }

    /**
     * Builds a WopiPreferencesViewModel whose only dependency is the WopiPreferences object.
     * Whatever the view model reads or writes goes through that one preferences instance. Passing
     * the same instance to several screens keeps them reading the same stored values.
     */
    fun provideWopiListAdapter(wopiPreferencesManager: WopiPreferences): WopiPreferencesViewModel {
        // The parameter name wopiPreferencesManager is used as it stands; its type is
        // WopiPreferences. It is passed positionally as the view model's single constructor
        // argument.
        return WopiPreferencesViewModel(wopiPreferencesManager)
    }

    /**
     * Returns a SettingsCacheSizeViewModel wired to a context, the CacheManager and a
     * DataViewHelper. The same DataViewHelper type is also taken by
     * provideAccountSettingsViewModel and createFileVersionsViewModel. Those screens see a shared
     * helper only if their callers pass one object to each method.
     */
    fun provideCachedListAdapter(
        context: Context,
        cacheManager: CacheManager,
        dataViewHelper: DataViewHelper
    ): SettingsCacheSizeViewModel {
        // The three arguments are positional, in the order context, cache manager, data view
        // helper, which must match the constructor's declaration.
        return SettingsCacheSizeViewModel(context, cacheManager, dataViewHelper)
    }

    /**
     * The first 29 parameters repeat provideFenbezaViewModel's names in the same order.
     * mainScope is 30th and sendFeedbackTaskFactory 31st, matching the positions the call below
     * relies on.
     */
    fun provideFeedbackViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope: CoroutineScope,
        sendFeedbackTaskFactory: SendFeedbackTaskFactory
    ): FeedbackViewModel {
        // The constructor's first parameter is called ctx, so that label is the only one that
        // differs from the local name. Kotlin accepts positional arguments after named ones only
        // while each named argument sits at its own position. Moving a named line such as clock =
        // clock above policyManager would therefore turn the trailing mainScope and
        // sendFeedbackTaskFactory into a compile error. To reorder freely, those two lines need
        // labels as well.
        return FeedbackViewModel(
            ctx = context,
            endpointManager = endpointManager,
            logoutManager = logoutManager,
            logoutMaker = logoutMaker,
            onlineStateManager = onlineStateManager,
            policyManager = policyManager,
            accessPointsDatabaseManager = accessPointsDatabaseManager,
            filesFoldersDatabaseManager = filesFoldersDatabaseManager,
            actionsQueue = actionsQueue,
            actionsQueueProcessor = actionsQueueProcessor,
            androidSynchronizationActionFactory = androidSynchronizationActionFactory,
            passcodeLocker = passcodeLocker,
            passcodeLauncher = passcodeLauncher,
            clock = clock,
            endpointsToggler = endpointsToggler,
            intentHelper = intentHelper,
            apiRequestHelper = apiRequestHelper,
            fileOpenHelperFactory = fileOpenHelperFactory,
            bookmarkLoginHelperFactory = bookmarkLoginHelperFactory,
            vfsItemRemoverFactory = vfsItemRemoverFactory,
            downloadDialogHelperFactory = downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory = fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory = progressDialogHelperFactory,
            polarisSDK = polarisSDK,
            mixPanelManager = mixPanelManager,
            decryptedStorageFileObserver = decryptedStorageFileObserver,
            svaAuthenticationHelper = svaAuthenticationHelper,
            notificationManager = notificationManager,
            activityFinisher = activityFinisher,
            mainScope,
            sendFeedbackTaskFactory
        )
    }

    /**
     * Builds an AccountSettingsViewModel from thirty-three dependencies, the shared block plus
     * four extras. dataViewHelper is inserted as the 18th parameter, straight after
     * apiRequestHelper. quotaInfoManager and buildHelper come 25th and 26th, after
     * progressDialogHelperFactory, and mainScope comes last. The extras sit in the middle of the
     * shared list, so this method's order differs from provideFenbezaViewModel. Copying the
     * parameter block from another factory without moving them would feed values into the wrong
     * slots of the call below.
     */
    fun provideAccountSettingsViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        dataViewHelper: DataViewHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        quotaInfoManager: QuotaInfoManager,
        buildHelper: MockHelpersDetector,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope: CoroutineScope
    ): AccountSettingsViewModel {
        // The constructor is Java, so the arguments go in its parameter order.
        return AccountSettingsViewModel(
            context,
            endpointManager,
            logoutManager,
            logoutMaker,
            onlineStateManager,
            policyManager,
            accessPointsDatabaseManager,
            filesFoldersDatabaseManager,
            actionsQueue,
            actionsQueueProcessor,
            androidSynchronizationActionFactory,
            passcodeLocker,
            passcodeLauncher,
            clock,
            endpointsToggler,
            intentHelper,
            apiRequestHelper,
            dataViewHelper,
            fileOpenHelperFactory,
            bookmarkLoginHelperFactory,
            vfsItemRemoverFactory,
            downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory,
            quotaInfoManager,
            buildHelper,
            polarisSDK,
            mixPanelManager,
            decryptedStorageFileObserver,
            svaAuthenticationHelper,
            notificationManager,
            activityFinisher,
            mainScope
        )
    }

    // Part of the view model module: the factory functions that create the tutorial,
    // shared link and image viewer view models from their dependencies.
    fun createTutorialViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        tutorialPreferences: AccountUsagePreferences,
        polarisSDK: UploadController,
        mixPanelManager : MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        wopiService: OfficeAppResolver,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope: CoroutineScope,
    ): TutorialViewModel =
        TutorialViewModel(
            context = context,
            endpointManager = endpointManager,
            logoutManager = logoutManager,
            logoutMaker = logoutMaker,
            onlineStateManager = onlineStateManager,
            policyManager = policyManager,
            accessPointsDatabaseManager = accessPointsDatabaseManager,
            filesFoldersDatabaseManager = filesFoldersDatabaseManager,
            actionsQueue = actionsQueue,
            actionsQueueProcessor = actionsQueueProcessor,
            androidSynchronizationActionFactory = androidSynchronizationActionFactory,
            passcodeLocker = passcodeLocker,
            passcodeLauncher = passcodeLauncher,
            clock = clock,
            endpointsToggler = endpointsToggler,
            intentHelper = intentHelper,
            apiRequestHelper = apiRequestHelper,
            fileOpenHelperFactory = fileOpenHelperFactory,
            bookmarkLoginHelperFactory = bookmarkLoginHelperFactory,
            vfsItemRemoverFactory = vfsItemRemoverFactory,
            downloadDialogHelperFactory = downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory = fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory = progressDialogHelperFactory,
            tutorialPreferences = tutorialPreferences,
            polarisSDK = polarisSDK,
            mixPanelManager = mixPanelManager,
            decryptedStorageFileObserver = decryptedStorageFileObserver,
            wopiService = wopiService,
            svaAuthenticationHelper = svaAuthenticationHelper,
            notificationManager = notificationManager,
            activityFinisher = activityFinisher,
            mainScope = mainScope
        )

    /**
     * Builds a new SharedLinkViewModel on every call and keeps no reference to it. It shares the
     * common leading parameters with the other factories in this class. It adds the shared-link
     * dependencies: loadSharedLinkListTaskFactory, fenbezaEndpointsUpdater,
     * sharedLinksDatabaseManager, sharedLinksUtils and insightsService. Arguments are named, so
     * the parameter list and the call may be reordered independently, but every name must stay
     * equal to the constructor's parameter name. Adding a dependency to the view model means
     * adding it both to this parameter list and to the call. Like the tutorial factory, it takes
     * mainScope from the caller and receives no separate dispatcher.
     */
    fun createSharedLinkViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory : SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        loadSharedLinkListTaskFactory: LoadSharedLinkListTaskFactory,
        fenbezaEndpointsUpdater: RolSyncManager,
        sharedLinksDatabaseManager: SharedLinkRepository,
        sharedLinksUtils: SharedLinksUtils,
        insightsService: InsightsService,
        polarisSDK: UploadController,
        mixPanelManager : MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope: CoroutineScope,
    ): SharedLinkViewModel =
        SharedLinkViewModel(
            ctx = context,
            endpointManager = endpointManager,
            logoutManager = logoutManager,
            logoutMaker = logoutMaker,
            onlineStateManager = onlineStateManager,
            policyManager = policyManager,
            accessPointsDatabaseManager = accessPointsDatabaseManager,
            filesFoldersDatabaseManager = filesFoldersDatabaseManager,
            actionsQueue = actionsQueue,
            actionsQueueProcessor = actionsQueueProcessor,
            androidSynchronizationActionFactory = androidSynchronizationActionFactory,
            passcodeLocker = passcodeLocker,
            passcodeLauncher = passcodeLauncher,
            clock = clock,
            endpointsToggler = endpointsToggler,
            intentHelper = intentHelper,
            apiRequestHelper = apiRequestHelper,
            fileOpenHelperFactory= fileOpenHelperFactory,
            bookmarkLoginHelperFactory = bookmarkLoginHelperFactory,
            vfsItemRemoverFactory = vfsItemRemoverFactory,
            downloadDialogHelperFactory = downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory = fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory = progressDialogHelperFactory,
            loadSharedLinkListTaskFactory = loadSharedLinkListTaskFactory,
            endpointsUpdater = fenbezaEndpointsUpdater,
            sharedLinksDatabaseManager = sharedLinksDatabaseManager,
            sharedLinksUtils = sharedLinksUtils,
            insightsService = insightsService,
            polarisSDK = polarisSDK,
            mixPanelManager = mixPanelManager,
            decryptedStorageFileObserver = decryptedStorageFileObserver,
            svaAuthenticationHelper = svaAuthenticationHelper,
            notificationManager = notificationManager,
            activityFinisher = activityFinisher,
            mainScope = mainScope
        )

    /**
     * Builds an ImageViewerViewModel from the shared dependencies plus file-operation task
     * factories, a SyncPresenterFactory, a CoroutineScope and background dispatcher, an
     * AndroidBitmapDecoder and a Serializer. The declared parameter order differs from the call.
     * Here passcodeLocker precedes androidSynchronizationActionFactory and
     * fileFolderInfoDialogsFactory comes last, while the call passes fileFolderInfoDialogsFactory
     * right after androidSynchronizationActionFactory. This works only because every argument in
     * the call is named. Converting the call to positional form would require re-sorting it to the
     * constructor's order.
     */
    fun createImageViewerViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,

        passcodeLocker: PasscodeLock,
        androidSynchronizationActionFactory : SynchronizationActionFactory,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,

        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        followTaskFactory: FollowTaskFactory,
        applyFavoriteSyncSettingsTask2Factory: ApplyFavoriteSyncSettingsTaskFactory,
        checkInTaskFactory: CheckInTaskFactory,
        checkOutTaskFactory: CheckOutTaskFactory,
        discardCheckoutTaskFactory : DiscardCheckoutTaskFactory,
        renameFileOrFolderTaskFactory: RenameFileOrFolderTaskFactory,
        defaultTaskDialogHelperFactory: SyncPresenterFactory,
        restoreVfsItemTaskFactory: RestoreVfsItemTaskFactory,
        polarisSDK: UploadController,
        mixPanelManager : MixPanelManager,
        decryptedStorageFileObserver : DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope : CoroutineScope,
        bgDispatcher: CoroutineDispatcher,
        androidBitmapFactory: AndroidBitmapDecoder,
        jsonParser : Serializer,

        fileFolderInfoDialogsFactory: DialogFactory,
    ): ImageViewerViewModel =
        ImageViewerViewModel(
            ctx = context,
            endpointManager = endpointManager,
            logoutManager = logoutManager,
            logoutMaker = logoutMaker,
            onlineStateManager = onlineStateManager,
            policyManager = policyManager,
            accessPointsDatabaseManager = accessPointsDatabaseManager,
            filesFoldersDatabaseManager = filesFoldersDatabaseManager,
            actionsQueue = actionsQueue,
            actionsQueueProcessor = actionsQueueProcessor,
            androidSynchronizationActionFactory = androidSynchronizationActionFactory,
            fileFolderInfoDialogsFactory = fileFolderInfoDialogsFactory,
            passcodeLocker = passcodeLocker,
            passcodeLauncher = passcodeLauncher,
            clock = clock,
            endpointsToggler = endpointsToggler,
            intentHelper = intentHelper,
            apiRequestHelper = apiRequestHelper,
            fileOpenHelperFactory = fileOpenHelperFactory,
            bookmarkLoginHelperFactory = bookmarkLoginHelperFactory,

            vfsItemRemoverFactory = vfsItemRemoverFactory,
            downloadDialogHelperFactory = downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory = fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory = progressDialogHelperFactory,
            followTaskFactory = followTaskFactory,
            applyFavoriteSyncSettingsTask2Factory = applyFavoriteSyncSettingsTask2Factory,
            checkInTaskFactory = checkInTaskFactory,
            checkOutTaskFactory = checkOutTaskFactory,
            discardCheckoutTaskFactory = discardCheckoutTaskFactory,
            renameFileOrFolderTaskFactory = renameFileOrFolderTaskFactory,
            defaultTaskDialogHelperFactory = defaultTaskDialogHelperFactory,
            restoreVfsItemTaskFactory = restoreVfsItemTaskFactory,
            polarisSDK = polarisSDK,
            mixPanelManager = mixPanelManager,
            decryptedStorageFileObserver = decryptedStorageFileObserver,
            svaAuthenticationHelper = svaAuthenticationHelper,
            notificationManager = notificationManager,
            activityFinisher = activityFinisher,
            mainScope = mainScope,
            bgDispatcher = bgDispatcher,
            androidBitmapFactory = androidBitmapFactory,
            jsonParser = jsonParser
        )

    /*
     * Holds factory functions that create view models, such as the MS Places auth,
     * contact picker and share folder add participant ones, from their injected dependencies.
     */
    fun createMsPlacesAuthViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        loginHelper: AuthRouter,
        msPlacesAuthTaskFactory: MSPlacesAuthTaskFactory,
        mainScope: CoroutineScope,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): MSPlacesAuthViewModel {
        // Positional call, so the order below is the constructor's order and not the parameter
        // list's. msPlacesAuthTaskFactory goes in before loginHelper even though the method
        // declares them the other way round. A fresh AuthorizeParamsParser is created with no
        // arguments as the 30th argument. Each view model therefore owns its own parser, and
        // callers cannot supply a different one through this method.
        return MSPlacesAuthViewModel(
                context,
                endpointManager,
                logoutManager,
                logoutMaker,
                onlineStateManager,
                policyManager,
                accessPointsDatabaseManager,
                filesFoldersDatabaseManager,
                actionsQueue,
                actionsQueueProcessor,
                androidSynchronizationActionFactory,
                passcodeLocker,
                passcodeLauncher,
                clock,
                endpointsToggler,
                intentHelper,
                apiRequestHelper,
                fileOpenHelperFactory,
                bookmarkLoginHelperFactory,
                vfsItemRemoverFactory,
                downloadDialogHelperFactory,
                fullscreenProgressDialogHelperFactory,
                progressDialogHelperFactory,
                polarisSDK,
                mixPanelManager,
                decryptedStorageFileObserver,
                msPlacesAuthTaskFactory,
                loginHelper,
                mainScope,
                AuthorizeParamsParser(),
                svaAuthenticationHelper,
                notificationManager,
                activityFinisher
        )
    }

    /**
     * Builds a ContactPickerViewModel that adds loaders for phone and company contacts, a
     * ContactsCursorBuilder and a CoroutineScope. These extras sit after
     * decryptedStorageFileObserver and before svaAuthenticationHelper. The view model's own scope
     * and contact sources all come from the caller, and nothing is created inside this method.
     */
    fun createContactPickerViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        loadPhoneContactsTaskFactory: LoadPhoneContactsTaskFactory,
        loadCompanyContactsTaskFactory: LoadCompanyContactsTaskFactory,
        contactsHelper: ContactsCursorBuilder,
        mainScope: CoroutineScope,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): ContactPickerViewModel {
        // In the positional call mainScope goes before contactsHelper, the reverse of the
        // parameter list. Keeping the parameter order does not mean the call can follow it,
        // because the constructor fixes the order used here.
        return ContactPickerViewModel(
                context,
                endpointManager,
                logoutManager,
                logoutMaker,
                onlineStateManager,
                policyManager,
                accessPointsDatabaseManager,
                filesFoldersDatabaseManager,
                actionsQueue,
                actionsQueueProcessor,
                androidSynchronizationActionFactory,
                passcodeLocker,
                passcodeLauncher,
                clock,
                endpointsToggler,
                intentHelper,
                apiRequestHelper,
                fileOpenHelperFactory,
                bookmarkLoginHelperFactory,
                vfsItemRemoverFactory,
                downloadDialogHelperFactory,
                fullscreenProgressDialogHelperFactory,
                progressDialogHelperFactory,
                polarisSDK,
                mixPanelManager,
                decryptedStorageFileObserver,
                loadPhoneContactsTaskFactory,
                loadCompanyContactsTaskFactory,
                mainScope,
                contactsHelper,
                svaAuthenticationHelper,
                notificationManager,
                activityFinisher
        )
    }

    /**
     * Builds a ShareFolderAddParticipantViewModel from forty-two parameters. It adds the file
     * system manager, company user and group recipient sources, a recipient validator, task and
     * dialog factories, DLP and error-message factories, a SyncOptionsHolder, a CoroutineScope and
     * an I/O dispatcher. Unlike the CreateSharedLinkViewModel overload, which takes a ready
     * SharingErrorMessageBuilder, this method takes a SharingErrorMessageBuilderFactory, so the
     * view model receives a factory rather than a built builder.
     */
    fun createShareFolderAddParticipantViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        vfsManager: VirtualFileSystemManager,
        companyUsersManager: CompanyUsersManager,
        companyUsersRecipientsProviderFactory: CompanyUsersRecipientsProviderFactory,
        groupRecipientsProviderFactory: GroupRecipientProviderFactory,
        recipientEntryValidator: RecipientEntryValidator,
        shareSyncpointTaskFactory: ShareSyncpointTaskFactory,
        defaultTaskDialogHelperFactory: SyncPresenterFactory,
        shareFolderIntentHelperFactory: ShareFolderIntentHelperFactory,
        folderDlpReactionFactoryFactory: ShareFolderDlpHandlerFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        systemState: SyncOptionsHolder,
        shareErrorResolverFactory: SharingErrorMessageBuilderFactory,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope: CoroutineScope,
        ioDispatcher: CoroutineDispatcher
    ): ShareFolderAddParticipantViewModel {
        // Builds a VfsItemActions from five of this method's own parameters: the files/folders
        // database manager, endpoint manager, access point manager, online state manager and SVA
        // helper. The helper therefore works on the same manager instances the view model
        // receives. A new one is made per call and reaches only this view model. It has to exist
        // before the constructor call because it is passed as that call's final argument.
        val vfsItemActions = VfsItemActions(
                filesFoldersDatabaseManager,
                endpointManager,
                accessPointsDatabaseManager,
                onlineStateManager,
                svaAuthenticationHelper
        )
        // Forty-three positional arguments: the forty-two parameters in their declared order, then
        // the VfsItemActions built just above. ioDispatcher is passed next to last, immediately
        // before vfsItemActions. Any dependency added to the constructor must be inserted at the
        // same index here.
        return ShareFolderAddParticipantViewModel(
                context,
                endpointManager,
                logoutManager,
                logoutMaker,
                onlineStateManager,
                policyManager,
                accessPointsDatabaseManager,
                filesFoldersDatabaseManager,
                actionsQueue,
                actionsQueueProcessor,
                androidSynchronizationActionFactory,
                passcodeLocker,
                passcodeLauncher,
                clock,
                endpointsToggler,
                intentHelper,
                apiRequestHelper,
                fileOpenHelperFactory,
                bookmarkLoginHelperFactory,
                vfsItemRemoverFactory,
                downloadDialogHelperFactory,
                fullscreenProgressDialogHelperFactory,
                progressDialogHelperFactory,
                vfsManager,
                companyUsersManager,
                companyUsersRecipientsProviderFactory,
                groupRecipientsProviderFactory,
                recipientEntryValidator,
                shareSyncpointTaskFactory,
                defaultTaskDialogHelperFactory,
                shareFolderIntentHelperFactory,
                folderDlpReactionFactoryFactory,
                polarisSDK,
                mixPanelManager,
                systemState,
                shareErrorResolverFactory,
                decryptedStorageFileObserver,
                svaAuthenticationHelper,
                notificationManager,
                activityFinisher,
                mainScope,
                ioDispatcher,
                vfsItemActions
        )
    }

    // Factory functions that build view models from their dependencies.
    fun providePanoramaSupportViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        logHistory: LogHistory,
        mdmManager: MdmManager,
        mainScope: CoroutineScope,
        bgDispatcher: CoroutineDispatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): PanoramaSupportViewModel {
        // Positional call that inserts logHistory, mdmManager, mainScope and bgDispatcher between
        // decryptedStorageFileObserver and svaAuthenticationHelper. It keeps the method's
        // parameter order exactly, so the parameter list mirrors the PanoramaSupportViewModel
        // constructor argument for argument. That makes a mismatch easy to spot by comparing the
        // two lists line by line.
        return PanoramaSupportViewModel(
            context,
            endpointManager,
            logoutManager,
            logoutMaker,
            onlineStateManager,
            policyManager,
            accessPointsDatabaseManager,
            filesFoldersDatabaseManager,
            actionsQueue,
            actionsQueueProcessor,
            androidSynchronizationActionFactory,
            passcodeLocker,
            passcodeLauncher,
            clock,
            endpointsToggler,
            intentHelper,
            apiRequestHelper,
            fileOpenHelperFactory,
            bookmarkLoginHelperFactory,
            vfsItemRemoverFactory,
            downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory,
            polarisSDK,
            mixPanelManager,
            decryptedStorageFileObserver,
            logHistory,
            mdmManager,
            mainScope,
            bgDispatcher,
            svaAuthenticationHelper,
            notificationManager,
            activityFinisher
        )
    }

    /**
     * Returns a SharedLinkDownloadsViewModel, not the SharedLinkViewModel that the first
     * createSharedLinkViewModel builds. Its extras are SharedLinksUtils and a
     * SharedLinkRepository, placed after decryptedStorageFileObserver. It receives no
     * CoroutineScope or dispatcher, unlike the neighbouring factories. Whatever threading the view
     * model needs must come from its other dependencies.
     */
    fun provideSharedLinkViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        sharedLinksUtils: SharedLinksUtils,
        sharedLinksDatabaseManager: SharedLinkRepository,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): SharedLinkDownloadsViewModel {
        // Thirty-one positional arguments packed three to a line. They follow the method's
        // parameter order, with sharedLinksUtils passed before sharedLinksDatabaseManager. Line
        // breaks carry no meaning, so a maintainer counting positions has to count arguments, not
        // lines.
        return SharedLinkDownloadsViewModel(
            context, endpointManager, logoutManager,
            logoutMaker, onlineStateManager, policyManager,
            accessPointsDatabaseManager, filesFoldersDatabaseManager, actionsQueue,
            actionsQueueProcessor, androidSynchronizationActionFactory, passcodeLocker,
            passcodeLauncher, clock, endpointsToggler,
            intentHelper, apiRequestHelper, fileOpenHelperFactory,
            bookmarkLoginHelperFactory, vfsItemRemoverFactory, downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory, progressDialogHelperFactory, polarisSDK,
            mixPanelManager, decryptedStorageFileObserver, sharedLinksUtils,
            sharedLinksDatabaseManager, svaAuthenticationHelper, notificationManager, activityFinisher
        )
    }

    /**
     * Builds an SvaAuthenticationViewModel from the shared block plus a
     * SendConfirmationCodeTaskFactory, AuthPreferences and a CoroutineScope, all inserted before
     * svaAuthenticationHelper. An AuthSession named machineInfo comes last, after
     * activityFinisher. It is the only extra placed after the shared block, so a new constructor
     * parameter must be checked against both positions.
     */
    fun provideSvaAuthenticationViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        sendConfirmationCodeTaskFactory: SendConfirmationCodeTaskFactory,
        authenticationPreferences: AuthPreferences,
        mainScope: CoroutineScope,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        machineInfo: AuthSession
    ): SvaAuthenticationViewModel {
        // Positional call. Its thirty-three arguments keep the parameter list's order, including
        // machineInfo as the final value after activityFinisher.
        return SvaAuthenticationViewModel(
            context, endpointManager, logoutManager, logoutMaker,
            onlineStateManager, policyManager, accessPointsDatabaseManager,
            filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor,
            androidSynchronizationActionFactory, passcodeLocker, passcodeLauncher, clock,
            endpointsToggler, intentHelper, apiRequestHelper,
            fileOpenHelperFactory, bookmarkLoginHelperFactory, vfsItemRemoverFactory,
            downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory, progressDialogHelperFactory,
            polarisSDK, mixPanelManager, decryptedStorageFileObserver,
            sendConfirmationCodeTaskFactory, authenticationPreferences, mainScope, svaAuthenticationHelper,
            notificationManager, activityFinisher, machineInfo
        )
    }

    /*
     * Builds the settings, passcode and file versions view models from their dependencies.
     */
    fun createSettingsViewModel(context : Context,
                                     endpointManager : EndpointManager,
                                     logoutManager : LogoutManager,
                                     logoutMaker: LogoutMaker,
                                     onlineStateManager: OnlineStateManager,
                                     policyManager : PolicyManager,
                                     accessPointsDatabaseManager : AccessPointManager,
                                     filesFoldersDatabaseManager : FilesFoldersDatabaseManager,
                                     actionsQueue : ActionsQueue,
                                     actionsQueueProcessor: ActionsQueueProcessor,
                                     androidSynchronizationActionFactory: SynchronizationActionFactory,
                                     passcodeLocker: PasscodeLock,
                                     passcodeLauncher: PasscodeEnforcer,
                                     clock: Clock,
                                     endpointsToggler: EndpointSwitcher,
                                     intentHelper : IntentHelper,
                                     apiRequestHelper: ApiHelper,
                                     fileOpenHelperFactory: FileOpenHelperFactory,
                                     bookmarkLoginHelperFactory : EndpointSessionControllerFactory,
                                     vfsItemRemoverFactory: VfsItemRemoverFactory,
                                     downloadDialogHelperFactory: FragmentDialogControllerFactory,
                                     fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
                                     progressDialogHelperFactory: MessagePresenterFactory,
                                     polarisSDK: UploadController,
                                     mixPanelManager: MixPanelManager,
                                     decryptedStorageFileObserver: DecryptedFileWatcher,
                                     svaAuthenticationHelper: SvaAuthIntentFactory,
                                     notificationManager: InsightNotificationManager,
                                     activityFinisher: ActivityFinisher,
                                     wopiService: OfficeAppResolver): SettingsViewModel {
        // Passes the twenty-nine shared dependencies by position, then wopiService as the
        // thirtieth and last argument. createTutorialViewModel also takes an OfficeAppResolver,
        // but places it in the middle and names it. An order that works for one constructor cannot
        // be copied to the other.
        return SettingsViewModel(context,
          endpointManager,
          logoutManager,
          logoutMaker,
          onlineStateManager,
          policyManager,
          accessPointsDatabaseManager,
          filesFoldersDatabaseManager,
          actionsQueue,
          actionsQueueProcessor,
          androidSynchronizationActionFactory,
          passcodeLocker,
          passcodeLauncher,
          clock,
          endpointsToggler,
          intentHelper,
          apiRequestHelper,
          fileOpenHelperFactory,
          bookmarkLoginHelperFactory,
          vfsItemRemoverFactory,
          downloadDialogHelperFactory,
          fullscreenProgressDialogHelperFactory,
          progressDialogHelperFactory,
          polarisSDK,
          mixPanelManager,
          decryptedStorageFileObserver,
          svaAuthenticationHelper,
          notificationManager,
          activityFinisher,
          wopiService)
    }

    /**
     * Builds a PasscodeViewModel from the shared block plus PasscodePreferences, which is the last
     * parameter. The same preferences type also reaches provideExpandableListAdapter. A passcode
     * screen and a passcode presenter agree on stored settings only if both receive the same
     * instance.
     */
    fun createPasscodeViewModelWithPreferences(context: Context, endpointManager: EndpointManager,
                                                logoutManager: LogoutManager, logoutMaker: LogoutMaker,
                                                onlineStateManager: OnlineStateManager,
                                                policyManager: PolicyManager,
                                                accessPointsDatabaseManager: AccessPointManager,
                                                filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
                                                actionsQueue: ActionsQueue,
                                                actionsQueueProcessor: ActionsQueueProcessor,
                                                androidSynchronizationActionFactory: SynchronizationActionFactory,
                                                passcodeLocker: PasscodeLock,
                                                passcodeLauncher: PasscodeEnforcer,
                                                clock: Clock, endpointsToggler: EndpointSwitcher,
                                                intentHelper: IntentHelper,
                                                apiRequestHelper: ApiHelper,
                                                fileOpenHelperFactory: FileOpenHelperFactory,
                                                bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
                                                vfsItemRemoverFactory: VfsItemRemoverFactory,
                                                downloadDialogHelperFactory: FragmentDialogControllerFactory,
                                                fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
                                                progressDialogHelperFactory: MessagePresenterFactory,
                                                polarisSDK: UploadController, mixPanelManager: MixPanelManager,
                                                decryptedStorageFileObserver: DecryptedFileWatcher,
                                                svaAuthenticationHelper: SvaAuthIntentFactory,
                                                notificationManager: InsightNotificationManager,
                                                activityFinisher: ActivityFinisher,
                                                passcodePreferences: PasscodePreferences) : PasscodeViewModel {
        // A RemoteWipeLogoutListener is created inline with no arguments as the thirtieth
        // argument, followed by passcodePreferences. The listener is not a parameter of this
        // method, so every view model gets its own listener object and callers have no way to
        // inject or replace it here.
        return PasscodeViewModel(context,
          endpointManager,
          logoutManager,
          logoutMaker,
          onlineStateManager,
          policyManager,
          accessPointsDatabaseManager,
          filesFoldersDatabaseManager,
          actionsQueue,
          actionsQueueProcessor,
          androidSynchronizationActionFactory,
          passcodeLocker,
          passcodeLauncher,
          clock,
          endpointsToggler,
          intentHelper,
          apiRequestHelper,
          fileOpenHelperFactory,
          bookmarkLoginHelperFactory,
          vfsItemRemoverFactory,
          downloadDialogHelperFactory,
          fullscreenProgressDialogHelperFactory,
          progressDialogHelperFactory,
          polarisSDK,
          mixPanelManager,
          decryptedStorageFileObserver,
          svaAuthenticationHelper,
          notificationManager,
          activityFinisher,
          RemoteWipeLogoutListener(), passcodePreferences)

    }

    /**
     * Builds a FileVersionsViewModel from the shared block plus eleven extras, all after
     * activityFinisher. They are file-version list and revert task factories, a
     * ParentFolderFinder, a FolderAccessDlpHandlerFactory, a Serializer, a CoroutineScope, a
     * DataViewHelper, a ThumbnailLoader and a DialogFactory. The parameter named
     * fileDownloadDlpReactionFactoryFactory has the FolderAccessDlpHandlerFactory type, and that
     * type decides what the view model receives.
     */
    fun createFileVersionsViewModel(context: Context, endpointManager: EndpointManager,
                                    logoutManager: LogoutManager,
                                    logoutMaker: LogoutMaker,
                                    onlineStateManager: OnlineStateManager,
                                    policyManager: PolicyManager,
                                    accessPointsDatabaseManager: AccessPointManager,
                                    filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
                                    actionsQueue: ActionsQueue,
                                    actionsQueueProcessor: ActionsQueueProcessor,
                                    androidSynchronizationActionFactory: SynchronizationActionFactory,
                                    passcodeLocker: PasscodeLock,
                                    passcodeLauncher: PasscodeEnforcer,
                                    clock: Clock,
                                    endpointsToggler: EndpointSwitcher,
                                    intentHelper: IntentHelper,
                                    apiRequestHelper: ApiHelper,
                                    fileOpenHelperFactory: FileOpenHelperFactory,
                                    bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
                                    vfsItemRemoverFactory: VfsItemRemoverFactory,
                                    downloadDialogHelperFactory: FragmentDialogControllerFactory,
                                    fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
                                    progressDialogHelperFactory: MessagePresenterFactory,
                                    polarisSDK: UploadController, mixPanelManager: MixPanelManager,
                                    decryptedStorageFileObserver: DecryptedFileWatcher,
                                    svaAuthenticationHelper: SvaAuthIntentFactory,
                                    notificationManager: InsightNotificationManager,
                                    activityFinisher: ActivityFinisher,
                                    getFileVersionListTaskFactory: GetFileVersionListTaskFactory,
                                    parentFolderFinder:
                                    ParentFolderFinder,
                                    revertFileToVersionTaskFactory: RevertFileVersionTaskFactory,
                                    fileDownloadDlpReactionFactoryFactory: FolderAccessDlpHandlerFactory,
                                    jsonParser: Serializer,
                                    mainScope: CoroutineScope,
                                    dataViewHelper: DataViewHelper,
                                    thumbnailLoader: ThumbnailLoader,
                                    fileFolderInfoDialogsFactory: DialogFactory): FileVersionsViewModel {
        // Forty positional arguments in the parameter list's order. jsonParser and mainScope share
        // one line, so the line count is one less than the argument count.
        return FileVersionsViewModel(context,
          endpointManager,
          logoutManager,
          logoutMaker,
          onlineStateManager,
          policyManager,
          accessPointsDatabaseManager,
          filesFoldersDatabaseManager,
          actionsQueue,
          actionsQueueProcessor,
          androidSynchronizationActionFactory,
          passcodeLocker,
          passcodeLauncher,
          clock,
          endpointsToggler,
          intentHelper,
          apiRequestHelper,
          fileOpenHelperFactory,
          bookmarkLoginHelperFactory,
          vfsItemRemoverFactory,
          downloadDialogHelperFactory,
          fullscreenProgressDialogHelperFactory,
          progressDialogHelperFactory,
          polarisSDK,
          mixPanelManager,
          decryptedStorageFileObserver,
          svaAuthenticationHelper,
          notificationManager,
          activityFinisher,
          getFileVersionListTaskFactory,
          parentFolderFinder,
          revertFileToVersionTaskFactory,
          fileDownloadDlpReactionFactoryFactory,
          jsonParser, mainScope,
          dataViewHelper,
          thumbnailLoader,
          fileFolderInfoDialogsFactory)
    }

    // Builds the view models for the news feed and the search screens, and a widget helper,
    // from their injected dependencies.
    fun createFileSearchViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        defaultTaskDialogHelperFactory: SyncPresenterFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        filesAndFoldersFilterManager: FilesAndFoldersFilterManager,
        restoreVfsItemTaskFactory: RestoreVfsItemTaskFactory,
        searchTaskFactory: SearchTaskFactory,
        applyFavoriteSyncSettingsTask2Factory: ApplyFavoriteSyncSettingsTaskFactory,
        followTaskFactory: FollowTaskFactory,
        jsonParser: Serializer,
        shareFolderHelper: ShareFolderHelper,
        folderRefresher: VirtualPathResolver,
        synchronizationManager: SynchronizationManager,
        syncpointsRefresher: AccessPointSyncManager,
        mainScope: CoroutineScope,
        bgDispatcher: CoroutineDispatcher,
        selectFileHelperFactory: SelectFileHelperFactory,
    ): FileSearchViewModel {
        // The view model's last constructor parameter keeps its default value
        return FileSearchViewModel(
            context,
            endpointManager,
            logoutManager,
            logoutMaker,
            onlineStateManager,
            policyManager,
            accessPointsDatabaseManager,
            filesFoldersDatabaseManager,
            actionsQueue,
            actionsQueueProcessor,
            androidSynchronizationActionFactory,
            passcodeLocker,
            passcodeLauncher,
            clock,
            endpointsToggler,
            intentHelper,
            apiRequestHelper,
            fileOpenHelperFactory,
            bookmarkLoginHelperFactory,
            vfsItemRemoverFactory,
            defaultTaskDialogHelperFactory,
            downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory,
            polarisSDK,
            mixPanelManager,
            decryptedStorageFileObserver,
            svaAuthenticationHelper,
            notificationManager,
            activityFinisher,
            filesAndFoldersFilterManager,
            restoreVfsItemTaskFactory,
            searchTaskFactory,
            applyFavoriteSyncSettingsTask2Factory,
            followTaskFactory,
            jsonParser,
            shareFolderHelper,
            folderRefresher,
            synchronizationManager,
            syncpointsRefresher,
            mainScope,
            bgDispatcher,
            selectFileHelperFactory
        )
    }

    /**
     * Returns a SearchFiltersViewModel built from exactly the twenty-nine shared dependencies, in
     * provideFenbezaViewModel's order and with no extras. It has no CoroutineScope or dispatcher.
     * The two methods take identical parameter lists and differ only in the class they build.
     */
    fun createSearchViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
    ): SearchFiltersViewModel {
        // Positional call with the twenty-nine shared arguments in their reference order. Any
        // extra dependency the constructor gains must be added both here and to the parameter list
        // above.
        return SearchFiltersViewModel(
            context,
            endpointManager,
            logoutManager,
            logoutMaker,
            onlineStateManager,
            policyManager,
            accessPointsDatabaseManager,
            filesFoldersDatabaseManager,
            actionsQueue,
            actionsQueueProcessor,
            androidSynchronizationActionFactory,
            passcodeLocker,
            passcodeLauncher,
            clock,
            endpointsToggler,
            intentHelper,
            apiRequestHelper,
            fileOpenHelperFactory,
            bookmarkLoginHelperFactory,
            vfsItemRemoverFactory,
            downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory,
            polarisSDK,
            mixPanelManager,
            decryptedStorageFileObserver,
            svaAuthenticationHelper,
            notificationManager,
            activityFinisher
        )
    }

    /**
     * Builds a NewsFeedViewModel whose thirteen extras follow activityFinisher. They are a
     * SharedLinkRepository, a RolSyncManager, feed-loading, shared-link-deleting, favourite-sync,
     * follow-all, follow and restore task factories, SharedLinksUtils, a Serializer, an
     * EventGroupProcessorFactory, a CoroutineScope and a DialogFactory. fenbezaEndpointsUpdater
     * keeps that name here, while the first createSharedLinkViewModel passes a value of the same
     * type under the label endpointsUpdater.
     */
    fun createNewsFeedViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        sharedLinksDatabaseManager: SharedLinkRepository,
        fenbezaEndpointsUpdater: RolSyncManager,
        newsFeedLoaderTaskFactory: NewsFeedLoaderTaskFactory,
        deleteSharedLinkTaskFactory: DeleteSharedLinkTaskFactory,
        applyFavoriteSyncSettingsTask2Factory: ApplyFavoriteSyncSettingsTaskFactory,
        followAllTaskFactory: FollowAllTaskFactory,
        followTaskFactory: FollowTaskFactory,
        restoreVfsItemTaskFactory: RestoreVfsItemTaskFactory,
        sharedLinksUtils: SharedLinksUtils,
        parser: Serializer,
        newsFeedEventGroupHelperFactory: EventGroupProcessorFactory,
        mainScope: CoroutineScope,
        fileFolderInfoDialogsFactory: DialogFactory,
    ): NewsFeedViewModel {
        // Forty-two positional arguments that follow the parameter list one for one, ending with
        // mainScope and then fileFolderInfoDialogsFactory.
        return NewsFeedViewModel(
            context,
            endpointManager,
            logoutManager,
            logoutMaker,
            onlineStateManager,
            policyManager,
            accessPointsDatabaseManager,
            filesFoldersDatabaseManager,
            actionsQueue,
            actionsQueueProcessor,
            androidSynchronizationActionFactory,
            passcodeLocker,
            passcodeLauncher,
            clock,
            endpointsToggler,
            intentHelper,
            apiRequestHelper,
            fileOpenHelperFactory,
            bookmarkLoginHelperFactory,
            vfsItemRemoverFactory,
            downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory,
            polarisSDK,
            mixPanelManager,
            decryptedStorageFileObserver,
            svaAuthenticationHelper,
            notificationManager,
            activityFinisher,
            sharedLinksDatabaseManager,
            fenbezaEndpointsUpdater,
            newsFeedLoaderTaskFactory,
            deleteSharedLinkTaskFactory,
            applyFavoriteSyncSettingsTask2Factory,
            followAllTaskFactory,
            followTaskFactory,
            restoreVfsItemTaskFactory,
            sharedLinksUtils,
            parser,
            newsFeedEventGroupHelperFactory,
            mainScope,
            fileFolderInfoDialogsFactory
        )
    }

    /**
     * Returns a PasswordPolicyHelper rather than a widget. It is built from a context, a
     * SecureRandom, a PasswordStrengthChecker and SharedLinksUtils. The random generator is
     * supplied by the caller, so this method neither creates nor seeds one. Whatever the helper
     * draws comes from that injected instance.
     */
    fun createWidget(
        context: Context,
        secureRandom: SecureRandom,
        passHelper: PasswordStrengthChecker,
        sharedLinksUtils: SharedLinksUtils
    ): PasswordPolicyHelper {
        // Positional, in the order context, secureRandom, passHelper, sharedLinksUtils, which must
        // match the constructor.
        return PasswordPolicyHelper(context, secureRandom, passHelper, sharedLinksUtils)
    }

    /*
     * View model factory. Builds the view models for shared folder participants,
     * shared links and login, wiring each one to the managers, helpers and
     * factories it needs.
     */
    fun createSharedFolderManageParticipantsViewModel(
        context: Context, endpointManager: EndpointManager, logoutManager: LogoutManager,
        logoutMaker: LogoutMaker, onlineStateManager: OnlineStateManager, policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager, filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue, actionsQueueProcessor: ActionsQueueProcessor, androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock, passcodeLauncher: PasscodeEnforcer,
        clock: Clock, endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper, apiRequestHelper: ApiHelper, fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory, vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory, fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController, mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        shareFolderIntentHelperFactory: ShareFolderIntentHelperFactory,
        shareFolderHelper: ShareFolderHelper,
        defaultTaskDialogHelperFactory: SyncPresenterFactory,
        updateParticipantTaskFactory: UpdateParticipantTaskFactory,
        loadParticipantsTaskFactory: LoadParticipantsTaskFactory,
        mainScope: CoroutineScope,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): SharedFolderManageParticipantsViewModel {
        // Thirty-five positional arguments. The shared block is split around seven extras placed
        // before svaAuthenticationHelper: shareFolderIntentHelperFactory, shareFolderHelper,
        // defaultTaskDialogHelperFactory, updateParticipantTaskFactory,
        // loadParticipantsTaskFactory and mainScope. The call keeps the parameter list's order
        // exactly.
        return SharedFolderManageParticipantsViewModel(
            context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager,
            accessPointsDatabaseManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor,
            androidSynchronizationActionFactory, passcodeLocker,
            passcodeLauncher, clock, endpointsToggler,
            intentHelper, apiRequestHelper, fileOpenHelperFactory,
            bookmarkLoginHelperFactory, vfsItemRemoverFactory,
            downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory,
            polarisSDK, mixPanelManager, decryptedStorageFileObserver, shareFolderIntentHelperFactory,
            shareFolderHelper, defaultTaskDialogHelperFactory, updateParticipantTaskFactory,
            loadParticipantsTaskFactory, mainScope, svaAuthenticationHelper, notificationManager,
            activityFinisher
        )
    }

    /**
     * Overloads the other createSharedLinkViewModel but returns a CreateSharedLinkViewModel. It
     * takes forty parameters against thirty-five, and the parameter types differ, so Kotlin picks
     * between the two by argument count, types and any labels used. This version takes a built
     * SharingErrorMessageBuilder, a ParticipantErrorTranslator, recipient providers, a validator
     * and a FileIconLoader. It receives no CoroutineScope.
     */
    fun createSharedLinkViewModel(
        context: Context, endpointManager: EndpointManager, logoutManager: LogoutManager,
        logoutMaker: LogoutMaker, onlineStateManager: OnlineStateManager, policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager, filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue, actionsQueueProcessor: ActionsQueueProcessor, androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock, passcodeLauncher: PasscodeEnforcer,
        clock: Clock, endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper, apiRequestHelper: ApiHelper, fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory, vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory, fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController, mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        sharedLinksUtils: SharedLinksUtils, systemState: SyncOptionsHolder,
        createSharedLinkTaskFactory: CreateSharedLinkTaskFactory,
        companyUsersRecipientsProviderFactory: CompanyUsersRecipientsProviderFactory,
        recipientsProviderFactory: GroupRecipientProviderFactory,
        vfsManager: VirtualFileSystemManager,
        companyUsersManager: CompanyUsersManager,
        entryValidator: RecipientEntryValidator,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        shareErrorResolver: SharingErrorMessageBuilder,
        participantErrorTranslator: ParticipantErrorTranslator,
        notificationManager: InsightNotificationManager,
        imageLoader: FileIconLoader,
        activityFinisher: ActivityFinisher
    ): CreateSharedLinkViewModel {

        // Positional call that matches the parameter list's order, with sharedLinksUtils and
        // systemState right after decryptedStorageFileObserver. The recipient, validation,
        // error-message and icon dependencies are interleaved with svaAuthenticationHelper and
        // notificationManager near the end.
        return CreateSharedLinkViewModel(
            context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager,
            accessPointsDatabaseManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor,
            androidSynchronizationActionFactory,
            passcodeLocker, passcodeLauncher, clock, endpointsToggler,
            intentHelper, apiRequestHelper, fileOpenHelperFactory,
            bookmarkLoginHelperFactory, vfsItemRemoverFactory,
            downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory, progressDialogHelperFactory,
            polarisSDK, mixPanelManager, decryptedStorageFileObserver,
            sharedLinksUtils, systemState,
            createSharedLinkTaskFactory, companyUsersRecipientsProviderFactory,
            recipientsProviderFactory,
            vfsManager, companyUsersManager,
            entryValidator, svaAuthenticationHelper, shareErrorResolver, participantErrorTranslator, notificationManager,
            imageLoader,
            activityFinisher
        )
    }

    /**
     * Builds a LoginViewModel from the shared block plus one extra, an InsightsService, inserted
     * after decryptedStorageFileObserver and before svaAuthenticationHelper. Like several
     * factories here, it gets no CoroutineScope or dispatcher from this method.
     */
    fun createLoginViewModel(
        context: Context, endpointManager: EndpointManager, logoutManager: LogoutManager,
        logoutMaker: LogoutMaker, onlineStateManager: OnlineStateManager, policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager, filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue, actionsQueueProcessor: ActionsQueueProcessor, androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock, passcodeLauncher: PasscodeEnforcer,
        clock: Clock, endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper, apiRequestHelper: ApiHelper, fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory, vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory, fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController, mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        insightsService: InsightsService,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): LoginViewModel {

        // Thirty positional arguments in the parameter list's order, with insightsService in the
        // twenty-seventh slot. A constructor change that moves or adds a parameter has to be
        // mirrored here at the same index.
        return LoginViewModel(
            context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager,
            accessPointsDatabaseManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor,
            androidSynchronizationActionFactory,
            passcodeLocker, passcodeLauncher, clock, endpointsToggler,
            intentHelper, apiRequestHelper, fileOpenHelperFactory,
            bookmarkLoginHelperFactory, vfsItemRemoverFactory,
            downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory, progressDialogHelperFactory,
            polarisSDK, mixPanelManager, decryptedStorageFileObserver, insightsService, svaAuthenticationHelper,
            notificationManager,
            activityFinisher
        )
    }
}
