/*
 * Declares the application's Dagger object graph as a list of provision methods, plus one method
 * that opens a child injector for upload staging. ComponentHolder keeps the built graph in a
 * static field. initialize builds it through DaggerAppComponent with AppModule and
 * CompanyUsersModule, both given the same Context, and getAppComponent hands it out. The factory
 * classes in this package show how some of these types are put together. For example, the Context
 * binding feeds ApidPreferencesFactory, DataViewHelperFactory and LocalFileManagerFactory, and
 * ApidPreferences feeds PushRegistrationFactory. Nothing can be fetched until initialize has run,
 * and a later initialize swaps in a new graph without touching objects already handed out.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.activities.AccountSettingsViewModel;
import com.fenbeza.android.activities.ContactPickerViewModel;
import com.fenbeza.android.activities.FeedbackViewModel;
import com.fenbeza.android.activities.FileVersionsViewModel;
import com.fenbeza.android.activities.ImageViewerViewModel;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.MSPlacesAuthViewModel;
import com.fenbeza.android.activities.NewsFeedViewModel;
import com.fenbeza.android.activities.PanoramaSupportViewModel;
import com.fenbeza.android.activities.SettingsViewModel;
import com.fenbeza.android.activities.SvaAuthenticationViewModel;
import com.fenbeza.android.activities.TutorialViewModel;
import com.fenbeza.android.activities.UploadViewModel;
import com.fenbeza.android.activities.VideoStreamingViewModel;
import com.fenbeza.android.activities.base.BaseActivityCallbacks;
import com.fenbeza.android.activities.base.FenbezaViewModel;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.activities.login.LoginViewModel;
import com.fenbeza.android.activities.login.SignUpViewModel;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.search.FileSearchViewModel;
import com.fenbeza.android.activities.search.SearchFiltersViewModel;
import com.fenbeza.android.dialogs.sort.SharedLinkFilterViewModel;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantViewModel;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsViewModel;
import com.fenbeza.android.auth.AuthRouter;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.companyusers.CompanyUsersModule;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.DialogFactory;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.CurrentFileContextActionMenuViewModel;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenuViewModel;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkDownloadsViewModel;
import com.fenbeza.android.dialogs.actions.link.SharedLinkContextMenuViewModel;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.imageloader.ThumbnailLoader;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.jobs.CoroutineWorkerFactory;
import com.fenbeza.android.jobs.JobScheduler;
import com.fenbeza.android.log.LogHistory;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.pii.PiiCache;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.preferences.FilesPreferences;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.preferences.WopiPreferences;
import com.fenbeza.android.provider.ContentLoader;
import com.fenbeza.android.provider.DocProviderUtils;
import com.fenbeza.android.provider.documents.DocumentFactory;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.ActionsQueueServiceManager;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;
import com.fenbeza.android.utils.DeviceInfo;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.ExternalStorage;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.utils.WipeMaker;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;
import com.fenbeza.android.webapi.models.syncp.FileVersionFactory;
import com.fenbeza.android.widgets.expandable3levellist.PasscodePresenter;

import com.fenbeza.android.sync.AndroidBitmapDecoder;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory;
import com.fenbeza.android.activities.tasks.CheckOutTaskFactory;
import com.fenbeza.android.activities.base.FenbezaActivityHelperFactory;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.activities.tasks.OpenFileTaskFactory;
import com.fenbeza.android.push.PushNotificationProcessor;
import com.fenbeza.android.activities.tasks.RenameFileOrFolderTaskFactory;
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory;
import com.fenbeza.android.activities.helpers.SelectFileHelperFactory;
import com.fenbeza.android.activities.tasks.FollowTaskFactory;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger implements each method here in DaggerAppComponent by returning whatever the binding for
 * its return type yields. Whether a getter gives the same object on every call therefore depends
 * on that binding's scope, not on this interface.
 */
public interface AppComponent {
    ThumbnailLoader getThumbnailLoader();

    ContentLoader getContentLoader();

    /**
     * DeviceInfo is one of the seven inputs FenbezaHttpClientFactory resolves each time it builds
     * a FenbezaHttpClient.
     */
    DeviceInfo getDeviceInfo();

    /**
     * MdmManager also feeds FenbezaHttpClientFactory, where the module parameter that receives it
     * is named optionsStrore.
     */
    MdmManager getMdmManager();

    /**
     * LocalFileManagerFactory builds this type from the Context, TemporaryFileManager and
     * ExternalStorage bindings, so all three must resolve before a LocalFileManager can exist.
     */
    LocalFileManager getLocalFileManager();

    MainHandler getMainHandler();

    /**
     * Utility is the last argument FenbezaHttpClientFactory passes to
     * AppModule.provideFenbezaHttpClient.
     */
    Utility getUtility();

    SettingsViewModel getSettingsViewModel();

    PanoramaSupportViewModel getPanoramaSupportViewModel();

    WebApiManager getWebApiManager();

    /**
     * The Context binding is read by ApidPreferencesFactory, DataViewHelperFactory,
     * LocalFileManagerFactory, PasscodePresenterFactory and UploadUriContainerFactoryFactory. Each
     * of them calls the Context provider again on every get, so a failure here surfaces from all
     * of their products.
     */
    Context getContext();

    LogoutMaker getLogoutMaker();

    InsightsService getInsightsService();

    VfsStore getVfsStore();

    SharedLinkViewModel getSharedLinkViewModel();

    ShareFolderHelper getShareFolderHelper();

    ActionsQueueServiceManager getActionsQueueServiceManager();

    MSPlacesAuthViewModel getMSPlacesAuthViewModel();

    /**
     * InsightNotificationManager is the third input PushRegistrationFactory resolves before it
     * calls AppModule.provideFcmRegistrar.
     */
    InsightNotificationManager getInsightNotificationManager();

    /**
     * PasscodePreferences feeds PasscodePresenterFactory, which stores its provider in a field
     * named apidPreferencesProvider. It is not the ApidPreferences type that
     * PushRegistrationFactory uses.
     */
    PasscodePreferences getPasscodePreferences();

    Serializer getSerializer();

    /**
     * EndpointManager is an input to three factories here:
     * CurrentFileContextActionMenuViewModelFactory, PasscodePresenterFactory (field
     * syncConditionManagerProvider) and PushRegistrationFactory. For example, if its provider
     * throws, then getCurrentFileContextActionMenuViewModel, getPasscodePresenter and
     * getPushRegistration all throw.
     */
    EndpointManager getEndpointManager();

    FilesPreferences getFilesPreferences();

    GlobalApplicationSettings getGlobalApplicationSettings();

    PiiCache getPiiCache();

    VideoStreamingViewModel getVideoStreamingViewModel();

    VirtualFileSystemManager getVirtualFileSystemManager();

    FileSearchViewModel getFileSearchViewModel();

    RolSyncManager getRolSyncManager();

    LoginViewModel getLoginViewModel();

    /**
     * OnlineStateManager feeds FenbezaHttpClientFactory, which hands it to the module as the
     * connectivityMonitor argument.
     */
    OnlineStateManager getOnlineStateManager();

    FileVersionsViewModel getFileVersionsViewModel();

    WopiPreferences getWopiPreferences();

    DocumentFactory getDocumentFactory();

    /**
     * CurrentFileContextActionMenuViewModelFactory produces this type from EndpointManager and AccessPointManager
     * through ViewModelModule.
     */
    CurrentFileContextActionMenuViewModel getCurrentFileContextActionMenuViewModel();

    /**
     * AccessPointManager is the second input of CurrentFileContextActionMenuViewModelFactory,
     * which keeps its provider in a field named transferManagerFactoryProvider.
     */
    AccessPointManager getAccessPointManager();

    ActivityFinisher getActivityFinisher();

    SvaAuthenticationViewModel getSvaAuthenticationViewModel();

    VfsStorageManager getVfsStorageManager();

    /**
     * The binding is keyed on the full parameterized type. A FenbezaViewModel bound with
     * another type argument, or as a raw type, does not satisfy this getter.
     */
    FenbezaViewModel<BaseActivityCallbacks> getFenbezaViewModel();

    SharedLinksUtils getSharedLinksUtils();

    ActionsQueue getActionsQueue();

    /**
     * For the VFS items that reach the database without injection (VfsDatabase.getInstance).
     */
    VfsDatabase getVfsDatabase();

    OfficeAppResolver getOfficeAppsResolver();

    /**
     * Clock feeds FenbezaHttpClientFactory as the clockUtils argument of
     * AppModule.provideFenbezaHttpClient.
     */
    Clock getClock();

    /**
     * The caller supplies the module instance the child injector is built with.
     * ComponentHolder.getUploadStagingInjector passes a new UploadStagingModule on each call, so
     * no module state carries over between injectors made that way.
     */
    UploadStagingInjector createUploadStagingInjector(UploadStagingModule module);

    SharedLinkFilterViewModel getSharedLinkFilterViewModel();

    SignUpViewModel getSignUpViewModel();

    /**
     * PushRegistrationFactory produces this type through AppModule.provideFcmRegistrar. It needs
     * SyncConditionManager, EndpointManager, InsightNotificationManager and ApidPreferences.
     */
    PushRegistration getPushRegistration();

    UploadViewModel getUploadViewModel();

    /**
     * PasscodeLock feeds PasscodePresenterFactory, which holds its provider in a field named
     * authPreferencesProvider. It has no link to getAuthPreferences.
     */
    PasscodeLock getPasscodeLock();

    /**
     * PolicyManager feeds PasscodePresenterFactory through a field named endpointManagerProvider.
     */
    PolicyManager getPolicyManager();

    CoroutineDispatcher getCoroutineDispatcher();

    AuthPreferences getAuthPreferences();

    AccessPointSyncManager getAccessPointSyncManager();

    FeedbackViewModel getFeedbackViewModel();

    JobScheduler getJobScheduler();

    ApiHelper getWebApiHelper();

    AuthenticationManager getAuthenticationManager();

    CacheManager getCacheManager();

    SynchronizationSettings getSynchronizationSettings();

    ContactPickerViewModel getContactPickerViewModel();

    /**
     * Nested type of LocalFileManager. LocalFileManagerFactory takes this as an input when it builds
     * LocalFileManager.
     */
    LocalFileManager.TemporaryFileManager getTemporaryFileManager();

    /**
     * Building a DecryptedFileWatcher resolves this binding first, so a failure here also surfaces
     * from getDecryptedFileWatcher.
     */
    SynchronizationServiceHandler getSynchronizationServiceHandler();

    /**
     * FileVersionFactoryFactory produces this type. It hands ProviderModule a Provider of DataViewHelper
     * rather than an instance.
     */
    FileVersionFactory getFileVersionFactory();

    /**
     * If ExternalStorage cannot be provided, getLocalFileManager fails too, since
     * LocalFileManagerFactory resolves this binding on every get.
     */
    ExternalStorage getExternalStorage();

    FileContextActionMenuViewModel getFileContextActionMenuViewModel();

    MixPanelManager getMixPanelManager();

    /**
     * DecryptedFileWatcherFactory produces this type from the SynchronizationServiceHandler binding.
     */
    DecryptedFileWatcher getDecryptedFileWatcher();

    VfsItemActions getVfsItemActions();

    WipeMaker getWipeMaker();

    CoroutineDispatcher getIoDispatcher();

    ParentFolderFinder getParentFolderFinder();

    /**
     * PasscodePresenterFactory produces this type through
     * ViewModelModule.provideExpandableListAdapter.
     */
    PasscodePresenter getPasscodePresenter();

    SharedLinkContextMenuViewModel getSharedLinkContextMenuViewModel();

    FilesAndFoldersFilterManager getFilesAndFoldersFilterManager();

    IntentHelper getIntentHelper();

    /**
     * SyncConditionManager is the first argument PushRegistrationFactory passes to
     * AppModule.provideFcmRegistrar, so a failure here also surfaces from getPushRegistration.
     */
    SyncConditionManager getSyncConditionManager();

    LogHistory getLogHistory();

    NewsFeedViewModel getNewsFeedViewModel();

    AccountSettingsViewModel getAccountSettingsViewModel();

    CoroutineWorkerFactory getWorkerFactory();

    DocProviderUtils getDocProviderUtils();

    PasscodeEnforcer getPasscodeEnforcer();

    SyncOptionsHolder getSyncOptionsHolder();

    /**
     * Refills the transient dependencies of a synchronization action read back from the queue.
     */
    com.fenbeza.android.sync.AndroidSynchronizationAction.Injector getActionInjector();

    FenbezaAccessProvider getFenbezaAccessProvider();

    AndroidBitmapDecoder getAndroidBitmapDecoder();

    ApplyFavoriteSyncSettingsTaskFactory getApplyFavoriteSyncSettingsTaskFactory();

    CheckOutTaskFactory getCheckOutTaskFactory();

    com.fenbeza.android.activities.tasks.CheckInTaskFactory getCheckInTaskFactory();

    com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory getDiscardCheckoutTaskFactory();

    FenbezaActivityHelperFactory getFenbezaActivityHelperFactory();

    FileIconLoader getFileIconLoader();

    OpenFileTaskFactory getOpenFileTaskFactory();

    PushNotificationProcessor getPushNotificationProcessor();

    RenameFileOrFolderTaskFactory getRealItemTaskFactory();

    RestoreVfsItemTaskFactory getRestoreVfsItemTaskFactory();

    SelectFileHelperFactory getSelectFileHelperFactory();

    FollowTaskFactory getShareLinkTaskFactory();

    SvaAuthIntentFactory getSvaAuthIntentFactory();

    SyncPresenterFactory getSyncPresenterFactory();

    SynchronizationActionFactory getSynchronizationActionFactory();

    UpdateParticipantTaskFactory getUpdateParticipantTaskFactory();

    UploadController getUploadController();

    VfsItemRemoverFactory getVfsItemRemoverFactory();

    ActionsQueueProcessor getActionsQueueProcessor();

    AuthRouter getAuthRouter();

    ImageViewerViewModel getImageViewerViewModel();

    FilesFoldersDatabaseManager getFilesFoldersDatabaseManager();

    SearchFiltersViewModel getSearchFiltersViewModel();

    VirtualPathResolver getVirtualPathResolver();

    DialogFactory getDialogFactory();

    /**
     * DataViewHelperFactory builds this from the Context binding through
     * AppModule.provideDataViewHelper. FileVersionFactoryFactory takes it only as a Provider and
     * never resolves it itself.
     */
    DataViewHelper getDataViewHelper();

    ShareFolderAddParticipantViewModel getShareFolderAddParticipantViewModel();

    SynchronizationManager getSynchronizationManager();

    SharedLinkDownloadsViewModel getSharedLinkDownloadsViewModel();

    TutorialViewModel getTutorialViewModel();

    SharedFolderManageParticipantsViewModel getSharedFolderManageParticipantsViewModel();

    AuthSession getAuthSession();

    /**
     * The source of the token that keys the obfuscated preferences. Not the AuthSession: that
     * reads obfuscated preferences while it is built, so it can't key them.
     */
    AuthPreferences getTokenProvider();

    com.fenbeza.android.preferences.AppSettings getAppSettings();

    com.fenbeza.android.sync.DataUsageTracker getDataUsageTracker();

    com.fenbeza.android.preferences.LegacyPreferences getKeyStorage();

    com.fenbeza.android.preferences.LegacyPreferences getSettingsPreferences();

    com.fenbeza.android.preferences.LegacyPreferences getAccountPreferences();

    com.fenbeza.android.preferences.LegacyPreferences getSyncPreferences();

    com.fenbeza.android.preferences.LegacyPreferences getUploadPreferences();

    com.fenbeza.android.preferences.LegacyPreferences getEncryptedPreferences();

    com.fenbeza.android.activities.helpers.OpenedDocumentTracker getOpenedDocumentTracker();

    com.fenbeza.android.activities.PasscodeViewModel getPasscodeViewModel();

    com.fenbeza.android.widgets.expandable3levellist.ExpandableAdapterFactory getExpandableAdapterFactory();

    com.fenbeza.android.activities.sharing.sharedlink.CreateSharedLinkViewModel getCreateSharedLinkViewModel();

    com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareLinkViewModel getShareLinkViewModel();

    com.android.ex.chips.RecipientEntryValidator getRecipientEntryValidator();

    com.fenbeza.android.widgets.PasswordPolicyHelper getPasswordPolicyHelper();

    /**
     * Process-wide holder for the one AppComponent. initialize must run before getAppComponent or
     * getUploadStagingInjector. The methods are package-private, so only this package can reach them.
     */
    final class ComponentHolder {
        /**
         * Null until initialize runs. Nothing here sets it back to null.
         */
        private static AppComponent component;

        /**
         * Replaces any earlier graph: each call builds a new component, and callers already
         * holding the old one keep using it. AppModule and CompanyUsersModule both receive the
         * Context passed here.
         */
        static void initialize(final Context context) {
            // The assignment happens only after build returns, so a build that throws leaves the
            // previous value of component, possibly null, in place.
            component = DaggerAppComponent.builder()
                    .appModule(new AppModule(context))
                    .companyUsersModule(new CompanyUsersModule(context)).build();
        }

        /**
         * True from the first successful initialize onward.
         */
        static boolean isInitialized(){
            return component != null;
        }

        /**
         * Precondition: initialize has run. This path reads the field without the check done in
         * getAppComponent. An
         * early call therefore throws NullPointerException, not IllegalStateException. Each call
         * builds a new module and injector.
         */
        static UploadStagingInjector getUploadStagingInjector(){
            return component.createUploadStagingInjector(new UploadStagingModule());
        }

        /**
         * Fails fast with IllegalStateException when initialize has not run, rather than handing out
         * null.
         */
        static AppComponent getAppComponent() {
            if (!isInitialized()) {
                throw new IllegalStateException("Dagger app component is not initialized yet!");
            }

            return component;
        }
    }
}
