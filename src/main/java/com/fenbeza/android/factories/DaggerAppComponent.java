/*
 * Wires the application's object graph in three stages. The Builder collects six modules and the
 * constructor stores them. initialize then gives each binding a provider, and the interface
 * getters either call get on one of those providers or assemble an object on the spot. initialize
 * only stores providers and never calls get, so nothing is built until a getter, an injector or a
 * worker map asks for it. Eleven bindings that must be handed to other providers before their own
 * provider can be built start as DelegateFactory placeholders and receive their real provider
 * later in the same method. Two inner classes read the same fields: one builds the per-worker map
 * from worker class to provider, the other injects the upload staging screen and its preview
 * fragment.
 */
package com.fenbeza.android.factories;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import com.fenbeza.android.companyusers.CompanyUsersModule;
import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.sharedlinks.BaseInsightsWorker;
import com.fenbeza.android.insights.wiring.InsightsModule;

import java.util.LinkedHashMap;
import java.util.Map;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The application component, in the form Dagger generates for {@link AppComponent}: one provider a
 * binding, built from the checked-in factories over the modules. Managers, stores and helpers are
 * kept once per component (DoubleCheck); view models are made anew on every call.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The six module instances stay fixed for the component's whole life. Lambdas and create calls
   * in initialize reach them only through these fields, so whichever instance the Builder supplied
   * or defaulted is the one every binding uses.
   */
  private final AppModule appModule;
  private final CompanyUsersModule companyUsersModule;
  private final InsightsModule insightsModule;
  private final ProviderModule providerModule;
  /**
   * Both ViewModelFactory and ViewModelModule supply view models, and initialize fixes which one
   * each binding goes through. The video streaming, upload, file context menu, shared link filter
   * and share link view models use viewModelFactory. Most other view models use viewModelModule.
   */
  private final ViewModelFactory viewModelFactory;
  private final ViewModelModule viewModelModule;

  /**
   * Every provider field from here on is assigned inside initialize, not in the constructor body,
   * so none can be final. A create call in initialize reads the fields passed to it at that
   * moment. If such a field were still unassigned, the factory would keep null, which makes the
   * assignment order in initialize part of the wiring.
   */
  private Provider<android.content.Context> contextProvider;
  private Provider<com.fenbeza.android.activities.helpers.DataViewHelper> dataViewHelperProvider;
  private Provider<com.fenbeza.android.imageloader.FileIconLoader> fileIconLoaderProvider;
  private Provider<com.fenbeza.android.endpoints.database.EndpointDao> endpointDaoProvider;
  private Provider<com.fenbeza.android.sync.filesystem.factory.VfsDatabase> vfsDatabaseProvider;
  private Provider<com.fenbeza.android.sync.filesystem.VfsStorageManager> vfsStorageManagerProvider;
  private Provider<com.fenbeza.android.services.FileDeletionScheduler> fileDeletionSchedulerProvider;
  private Provider<com.fenbeza.android.sync.filesystem.LocalFileManager.TemporaryFileManager> temporaryFileManagerProvider;
  private Provider<com.fenbeza.android.utils.ExternalStorage> externalStorageProvider;
  private Provider<com.fenbeza.android.sync.filesystem.LocalFileManager> localFileManagerProvider;
  private Provider<com.fenbeza.android.utils.json.Serializer> serializerProvider;
  private Provider<com.fenbeza.android.sync.filesystem.AccessPointManager> accessPointManagerProvider;
  private Provider<com.fenbeza.android.mdm.MdmManager> mdmManagerProvider;
  private Provider<com.fenbeza.android.sync.filesystem.VfsStore> vfsStoreProvider;
  private Provider<com.fenbeza.android.utils.EncryptionUtils> encryptionUtilsProvider;
  private Provider<com.fenbeza.android.preferences.AuthPreferences> authPreferencesProvider;
  private Provider<com.fenbeza.android.activities.tasks.DecryptFileTaskFactory> decryptFileTaskFactoryProvider;
  private Provider<com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;
  private Provider<com.fenbeza.android.sync.QueueSerializer> queueSerializerProvider;
  private Provider<com.fenbeza.android.sync.SyncConditionManager> syncConditionManagerProvider;
  private Provider<com.fenbeza.android.connectivity.OnlineStateManager> onlineStateManagerProvider;
  private Provider<com.fenbeza.android.sync.interfaces.SyncOptionsHolder> syncOptionsHolderProvider;
  private Provider<com.fenbeza.android.utils.MainHandler> mainHandlerProvider;
  private Provider<com.fenbeza.android.provider.ContentLoader> contentLoaderProvider;
  private Provider<com.fenbeza.android.activities.tasks.LoadSharedLinkListTaskFactory> loadSharedLinkListTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.tasks.MSPlacesAuthTaskFactory> mSPlacesAuthTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.sharing.sharefolder.ShareFolderIntentHelperFactory> shareFolderIntentHelperFactoryProvider;
  private Provider<com.fenbeza.android.sync.filesystem.AccessPointSyncManager> accessPointSyncManagerProvider;
  private Provider<com.fenbeza.android.companyusers.CompanyUsersDao> companyUsersDaoProvider;
  private Provider<com.fenbeza.android.preferences.CompanyUsersRefreshStore> companyUsersRefreshStoreProvider;
  private Provider<com.fenbeza.android.utils.Clock> clockProvider;
  private Provider<com.fenbeza.android.companyusers.CompanyUsersManager> companyUsersManagerProvider;
  private Provider<com.fenbeza.android.auth.logout.LogoutManager> logoutManagerProvider;
  private Provider<com.fenbeza.android.GlobalApplicationSettings> globalApplicationSettingsProvider;
  private Provider<com.fenbeza.android.endpoints.RolSyncManager> rolSyncManagerProvider;
  private Provider<com.fenbeza.android.pii.PiiCache> piiCacheProvider;
  private Provider<com.fenbeza.android.sharedlink.SharedLinkInMemoryCache> sharedLinkInMemoryCacheProvider;
  private Provider<com.fenbeza.android.insights.storage.InsightRepository> insightRepositoryProvider;
  private Provider<com.fenbeza.android.utils.HttpClientBuilderProvider> httpClientBuilderProviderProvider;
  private Provider<com.fenbeza.android.utils.RetryHandlerProvider> retryHandlerProviderProvider;
  private Provider<com.fenbeza.android.utils.DeviceInfo> deviceInfoProvider;
  private Provider<com.fenbeza.android.utils.SdkLevel> sdkLevelProvider;
  private Provider<com.fenbeza.android.utils.Utility> utilityProvider;
  private Provider<com.fenbeza.android.webapi.FenbezaHttpClient> fenbezaHttpClientProvider;
  private Provider<com.fenbeza.android.preferences.PasscodePreferences> passcodePreferencesProvider;
  private Provider<com.fenbeza.android.provider.DocProviderUtils> docProviderUtilsProvider;
  private Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;
  private Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineDispatcherProvider;
  private Provider<com.fenbeza.android.auth.AuthSession> authSessionProvider;
  private Provider<com.fenbeza.android.utils.WipeMaker> wipeMakerProvider;
  private Provider<com.fenbeza.android.utils.ActivityFinisher> activityFinisherProvider;
  private Provider<com.fenbeza.android.webapi.WebApiManager> webApiManagerProvider;
  private Provider<com.fenbeza.android.utils.SecureSettingsReader> secureSettingsReaderProvider;
  private Provider<com.fenbeza.android.utils.MixPanelManager> mixPanelManagerProvider;
  private Provider<com.fenbeza.android.utils.FileUriHelper> fileUriHelperProvider;
  private Provider<com.fenbeza.android.activities.helpers.ActivityChooser> activityChooserProvider;
  private Provider<com.fenbeza.android.sync.upload.source.FileSourceResolver> fileSourceResolverProvider;
  private Provider<com.fenbeza.android.activities.helpers.IntentHelper> intentHelperProvider;
  private Provider<com.fenbeza.android.notifications.InsightNotificationManager> insightNotificationManagerProvider;
  private Provider<com.fenbeza.android.insights.InsightsService> insightsServiceProvider;
  private Provider<com.fenbeza.android.preferences.PreferencesResetter> preferencesResetterProvider;
  private Provider<com.fenbeza.android.auth.AuthenticationManager> authenticationManagerProvider;
  private Provider<com.fenbeza.android.utils.ThreadPriorityRunnable.PriorityThreadFactory> priorityThreadFactoryProvider;
  private Provider<com.fenbeza.android.sync.ActionsQueueProcessorWorkerHandlerFactory> actionsQueueProcessorWorkerHandlerFactoryProvider;
  private Provider<com.fenbeza.android.sync.ActionsQueueProcessor> actionsQueueProcessorProvider;
  private Provider<com.fenbeza.android.cache.CollectorFactory> collectorFactoryProvider;
  private Provider<com.fenbeza.android.cache.CacheManager> cacheManagerProvider;
  private Provider<com.fenbeza.android.preferences.SynchronizationSettings> synchronizationSettingsProvider;
  private Provider<com.fenbeza.android.sync.SynchronizationManager> synchronizationManagerProvider;
  private Provider<com.fenbeza.android.sync.ActionsQueue> actionsQueueProvider;
  private Provider<com.fenbeza.android.activities.helpers.VfsItemActions> vfsItemActionsProvider;
  private Provider<com.fenbeza.android.webapi.models.SyncEventCreator> syncEventCreatorProvider;
  private Provider<com.fenbeza.android.activities.tasks.EncryptFileTaskFactory> encryptFileTaskFactoryProvider;
  private Provider<com.fenbeza.android.sync.UploadUriContainerFactory> uploadUriContainerFactoryProvider;
  private Provider<com.fenbeza.android.sync.SynchronizationActionFactory> synchronizationActionFactoryProvider;
  private Provider<com.fenbeza.android.sync.SynchronizationServiceHandler> synchronizationServiceHandlerProvider;
  private Provider<com.fenbeza.android.sync.filesystem.FolderDifferenceFactory> folderDifferenceFactoryProvider;
  private Provider<com.fenbeza.android.sync.filesystem.VirtualFileSystemManager> virtualFileSystemManagerProvider;
  /**
   * Holds a SwitchSyncpointStorageTypeTaskFactory despite the field name. The real PolicyManager
   * binding receives this provider.
   */
  private Provider<com.fenbeza.android.activities.tasks.SwitchSyncpointStorageTypeTaskFactory> accessPointTaskFactoryProvider;
  private Provider<com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider> fenbezaAccessProviderProvider;
  private Provider<com.fenbeza.android.policy.PolicyManager> policyManagerProvider;
  private Provider<com.fenbeza.android.webapi.ConnectorRequestFactory> connectorRequestFactoryProvider;
  private Provider<com.fenbeza.android.webapi.SharePointRequestFactory> sharePointRequestFactoryProvider;
  /**
   * Not the same type as rowsEndpointFactoryProvider. This is
   * com.fenbeza.android.endpoints.EndpointFactory, built by ProvideEndpointsFactory from the web
   * API manager, MixPanel, endpoint manager, main handler and the connector and SharePoint request
   * factories. The connector endpoint factory consumes it.
   */
  private Provider<com.fenbeza.android.endpoints.EndpointFactory> endpointFactoryProvider;
  private Provider<com.fenbeza.android.sync.filesystem.VfsItemFactory> vfsItemFactoryProvider;
  private Provider<com.fenbeza.android.sync.filesystem.factory.VfsItemFactoryProvider> vfsItemFactoryProviderProvider;
  private Provider<com.fenbeza.android.endpoints.ConnectorEndpointFactory> connectorEndpointFactoryProvider;
  private Provider<com.fenbeza.android.policy.dlp.DlpDialogs> dlpDialogsProvider;
  private Provider<com.fenbeza.android.policy.dlp.ShareFolderDlpHandlerFactory> shareFolderDlpHandlerFactoryProvider;
  private Provider<com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper> shareFolderHelperProvider;
  private Provider<com.fenbeza.android.activities.sharing.sharefolder.AccessPointFinder> accessPointFinderProvider;
  private Provider<com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder> parentFolderFinderProvider;
  private Provider<com.fenbeza.android.preferences.ApidPreferences> apidPreferencesProvider;
  private Provider<com.fenbeza.android.push.PushRegistration> pushRegistrationProvider;
  private Provider<com.fenbeza.android.auth.AccessPointTokenCache> accessPointTokenCacheProvider;
  private Provider<com.fenbeza.android.sync.filesystem.SharedLinkRepository> sharedLinkRepositoryProvider;
  private Provider<com.fenbeza.android.webapi.FenbezaRequestFactory> fenbezaRequestFactoryProvider;
  private Provider<com.fenbeza.android.endpoints.LegacyEndpointFactory> legacyEndpointFactoryProvider;
  private Provider<com.fenbeza.android.sync.filesystem.VfsDatabaseHelperFactory> vfsDatabaseHelperFactoryProvider;
  private Provider<com.fenbeza.android.sync.filesystem.factory.ContextVfsItemFactoryProvider> contextVfsItemFactoryProviderProvider;
  private Provider<com.fenbeza.android.endpoints.FenbezaEndpointFactory> fenbezaEndpointFactoryProvider;
  private Provider<com.fenbeza.android.webapi.UnsupportedRequestFactory> unsupportedRequestFactoryProvider;
  private Provider<com.fenbeza.android.endpoints.GlobalEndpointFactory> globalEndpointFactoryProvider;
  private Provider<com.fenbeza.android.endpoints.EndpointDeactivatorFactory> endpointDeactivatorFactoryProvider;
  /**
   * The database rows EndpointFactory. ServerEndpointsProvider builds it from the module and
   * context alone, and only the EndpointManager binding receives it.
   */
  private Provider<com.fenbeza.android.endpoints.database.rows.EndpointFactory> rowsEndpointFactoryProvider;
  private Provider<com.fenbeza.android.endpoints.EndpointManager> endpointManagerProvider;
  private Provider<com.fenbeza.android.webapi.helpers.ApiHelper> apiHelperProvider;
  private Provider<com.fenbeza.android.activities.helpers.SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private Provider<com.fenbeza.android.preferences.WopiPreferences> wopiPreferencesProvider;
  private Provider<com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver> officeAppResolverProvider;
  private Provider<com.fenbeza.android.imageloader.ThumbnailLoader> thumbnailLoaderProvider;
  private Provider<com.fenbeza.android.jobs.JobScheduler> jobSchedulerProvider;
  private Provider<com.fenbeza.android.notifications.NotificationBuilderFactory> notificationBuilderFactoryProvider;
  private Provider<com.fenbeza.android.sync.ActionsQueueServiceManager> actionsQueueServiceManagerProvider;
  private Provider<com.fenbeza.android.activities.LogoutMaker> logoutMakerProvider;
  private Provider<com.fenbeza.android.activities.passcode.PasscodeLock> passcodeLockProvider;
  private Provider<com.fenbeza.android.activities.helpers.PasscodeEnforcer> passcodeEnforcerProvider;
  private Provider<com.fenbeza.android.endpoints.EndpointSwitcher> endpointSwitcherProvider;
  private Provider<androidx.lifecycle.Lifecycle> lifecycleProvider;
  private Provider<com.fenbeza.android.sync.filesystem.VirtualPathResolver> virtualPathResolverProvider;
  private Provider<com.fenbeza.android.preferences.FilesPreferences> filesPreferencesProvider;
  private Provider<com.fenbeza.android.activities.tasks.OpenFileTaskFactory> openFileTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.helpers.upload.UploadController> uploadControllerProvider;
  private Provider<com.fenbeza.android.activities.tasks.OpenWopiTaskFactory> openWopiTaskFactoryProvider;
  private Provider<com.fenbeza.android.sync.DecryptedFileWatcher> decryptedFileWatcherProvider;
  private Provider<com.fenbeza.android.activities.helpers.FileOpenHelperFactory> fileOpenHelperFactoryProvider;
  private Provider<com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider;
  private Provider<com.fenbeza.android.activities.tasks.VfsItemRemoverFactory> vfsItemRemoverFactoryProvider;
  private Provider<com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider;
  private Provider<com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory> progressPresenterFactoryProvider;
  private Provider<com.fenbeza.android.dialogs.presenter.MessagePresenterFactory> messagePresenterFactoryProvider;
  private Provider<com.fenbeza.android.activities.SettingsViewModel> settingsViewModelProvider;
  private Provider<com.fenbeza.android.log.LogHistory> logHistoryProvider;
  private Provider<com.fenbeza.android.activities.PanoramaSupportViewModel> panoramaSupportViewModelProvider;
  /**
   * Holds the DeleteSharedLinkTaskFactory under a different name. SharedLinksUtils and the news
   * feed view model both receive it.
   */
  private Provider<com.fenbeza.android.activities.tasks.DeleteSharedLinkTaskFactory> detailedShareableLinkTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.helpers.SharedLinksUtils> sharedLinksUtilsProvider;
  private Provider<com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel> sharedLinkViewModelProvider;
  private Provider<com.fenbeza.android.auth.AuthRouter> authRouterProvider;
  private Provider<com.fenbeza.android.activities.MSPlacesAuthViewModel> mSPlacesAuthViewModelProvider;
  private Provider<com.fenbeza.android.activities.VideoStreamingViewModel> videoStreamingViewModelProvider;
  private Provider<com.fenbeza.android.dialogs.presenter.SyncPresenterFactory> syncPresenterFactoryProvider;
  private Provider<com.fenbeza.android.filters.FilesAndFoldersFilterManager> filesAndFoldersFilterManagerProvider;
  private Provider<com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory> restoreVfsItemTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.tasks.SearchTaskFactory> searchTaskFactoryProvider;
  /**
   * Holds the VfsItemStateLoaderFactory. Its only consumer in this component is
   * ApplyFavoriteSyncSettingsTaskFactory.
   */
  private Provider<com.fenbeza.android.activities.tasks.VfsItemStateLoaderFactory> vfsItemTaskFactoryProvider;
  /**
   * Holds the FavoriteSyncPlannerFactory, built from the synchronization settings and likewise
   * passed only to ApplyFavoriteSyncSettingsTaskFactory.
   */
  private Provider<com.fenbeza.android.activities.tasks.FavoriteSyncPlannerFactory> serviceTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory> applyFavoriteSyncSettingsTaskFactoryProvider;
  /**
   * Holds a FollowTaskFactory. getShareLinkTaskFactory returns it, and the search, news feed and
   * image viewer view models receive it.
   */
  private Provider<com.fenbeza.android.activities.tasks.FollowTaskFactory> shareLinkTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.tasks.CreateFolderTaskFactory> createFolderTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.helpers.SelectFileHelperFactory> selectFileHelperFactoryProvider;
  private Provider<com.fenbeza.android.activities.search.FileSearchViewModel> fileSearchViewModelProvider;
  private Provider<com.fenbeza.android.activities.login.LoginViewModel> loginViewModelProvider;
  private Provider<com.fenbeza.android.activities.tasks.GetFileVersionListTaskFactory> getFileVersionListTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.tasks.RevertFileVersionTaskFactory> revertFileVersionTaskFactoryProvider;
  private Provider<com.fenbeza.android.policy.dlp.FolderAccessDlpHandlerFactory> folderAccessDlpHandlerFactoryProvider;
  private Provider<com.fenbeza.android.dialogs.DialogFactory> dialogFactoryProvider;
  private Provider<com.fenbeza.android.activities.FileVersionsViewModel> fileVersionsViewModelProvider;
  private Provider<com.fenbeza.android.provider.documents.DocumentFactory> documentFactoryProvider;
  private Provider<com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.CurrentFileContextActionMenuViewModel> currentFileContextActionMenuViewModelProvider;
  private Provider<com.fenbeza.android.activities.tasks.SendConfirmationCodeTaskFactory> sendConfirmationCodeTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.SvaAuthenticationViewModel> svaAuthenticationViewModelProvider;
  /**
   * The base view model typed over BaseActivityCallbacks. Its binding passes only the shared list
   * of dependencies that every screen view model starts with.
   */
  private Provider<com.fenbeza.android.activities.base.FenbezaViewModel<com.fenbeza.android.activities.base.BaseActivityCallbacks>> fenbezaViewModelProvider;
  private Provider<com.fenbeza.android.activities.tasks.SignUpTaskFactory> signUpTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.login.SignUpViewModel> signUpViewModelProvider;
  private Provider<com.fenbeza.android.utils.CalendarPermission> calendarPermissionProvider;
  private Provider<com.fenbeza.android.baseloader.FileLoaderExecutorFactory> fileLoaderExecutorFactoryProvider;
  private Provider<com.fenbeza.android.baseloader.TransferRateTracker> transferRateTrackerProvider;
  private Provider<com.fenbeza.android.policy.dlp.DlpAccessChecker> dlpAccessCheckerProvider;
  private Provider<com.fenbeza.android.download.https.DownloadItemFactory> downloadItemFactoryProvider;
  private Provider<com.fenbeza.android.download.https.HttpsFileDownloaderFactory> httpsFileDownloaderFactoryProvider;
  private Provider<com.fenbeza.android.loading.download.FileLoaderFactory> fileLoaderFactoryProvider;
  private Provider<com.fenbeza.android.loading.download.FileDownloaderFactory> fileDownloaderFactoryProvider;
  private Provider<com.fenbeza.android.upload.factory.FileUploadItemFactory> fileUploadItemFactoryProvider;
  private Provider<com.fenbeza.android.upload.factory.FileUploaderFactory> fileUploaderFactoryProvider;
  private Provider<com.fenbeza.android.uploader.ran.UploadLoaderFactory> uploadLoaderFactoryProvider;
  private Provider<com.fenbeza.android.uploader.ran.RanFileUploaderFactory> ranFileUploaderFactoryProvider;
  private Provider<com.fenbeza.android.loader.item.LoadingItemFactory> loadingItemFactoryProvider;
  private Provider<com.fenbeza.android.download.ran.interfaces.RanLoadingItemFactory> ranLoadingItemFactoryProvider;
  /**
   * Two separate bindings of one type, UploadItemFactory: this one comes from
   * UploadItemFactoryFactory and the next from RanUploadItemFactoryFactory. Swapping the two
   * fields anywhere compiles without complaint but feeds the wrong upload pipeline.
   */
  private Provider<com.fenbeza.android.uploader.factory.UploadItemFactory> uploadItemFactoryProvider;
  private Provider<com.fenbeza.android.uploader.factory.UploadItemFactory> ranUploadItemFactoryProvider;
  private Provider<com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder> contactsCursorBuilderProvider;
  private Provider<com.fenbeza.android.activities.tasks.contacts.LoadPhoneContactsTaskFactory> loadPhoneContactsTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.tasks.contacts.LoadCompanyContactsTaskFactory> loadCompanyContactsTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.UploadViewModel> uploadViewModelProvider;
  private Provider<com.fenbeza.android.webapi.requests.multipart.MultipartEntityFactory> multipartEntityFactoryProvider;
  private Provider<com.fenbeza.android.webapi.requests.multipart.StringPartFactory> stringPartFactoryProvider;
  private Provider<com.fenbeza.android.webapi.requests.multipart.InputStreamPartFactory> inputStreamPartFactoryProvider;
  private Provider<com.fenbeza.android.utils.SystemHttpClientProvider> systemHttpClientProviderProvider;
  private Provider<com.fenbeza.android.utils.feedback.SendFeedbackTaskFactory> sendFeedbackTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.FeedbackViewModel> feedbackViewModelProvider;
  private Provider<com.fenbeza.android.webapi.models.syncp.FileVersionFactory> fileVersionFactoryProvider;
  private Provider<com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenuViewModel> fileContextActionMenuViewModelProvider;
  private Provider<com.fenbeza.android.widgets.expandable3levellist.PasscodePresenter> passcodePresenterProvider;
  private Provider<com.fenbeza.android.dialogs.actions.link.SharedLinkContextMenuViewModel> sharedLinkContextMenuViewModelProvider;
  private Provider<com.fenbeza.android.activities.tasks.NewsFeedLoaderTaskFactory> newsFeedLoaderTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.tasks.FollowAllTaskFactory> followAllTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.helpers.EventGroupProcessorFactory> eventGroupProcessorFactoryProvider;
  private Provider<com.fenbeza.android.activities.NewsFeedViewModel> newsFeedViewModelProvider;
  private Provider<com.fenbeza.android.utils.QuotaInfoManager> quotaInfoManagerProvider;
  private Provider<com.fenbeza.android.MockHelpersDetector> mockHelpersDetectorProvider;
  private Provider<com.fenbeza.android.activities.AccountSettingsViewModel> accountSettingsViewModelProvider;
  private Provider<com.fenbeza.android.policy.PolicyRefresher> policyRefresherProvider;
  private Provider<com.fenbeza.android.jobs.CoroutineWorkerFactory> coroutineWorkerFactoryProvider;
  private Provider<com.fenbeza.android.sync.AndroidBitmapDecoder> androidBitmapDecoderProvider;
  private Provider<com.fenbeza.android.activities.tasks.CheckOutTaskFactory> checkOutTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.base.SyncActionHandlerFactory> syncActionHandlerFactoryProvider;
  private Provider<com.fenbeza.android.activities.base.FenbezaActivityHelperFactory> fenbezaActivityHelperFactoryProvider;
  private Provider<com.fenbeza.android.push.PushNotificationProcessor> pushNotificationProcessorProvider;
  /**
   * Holds the RenameFileOrFolderTaskFactory, which getRealItemTaskFactory returns and the image
   * viewer view model receives.
   */
  private Provider<com.fenbeza.android.activities.tasks.RenameFileOrFolderTaskFactory> realItemTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory> updateParticipantTaskFactoryProvider;
  /**
   * Holds the CheckInTaskFactory, returned by getCheckInTaskFactory.
   */
  private Provider<com.fenbeza.android.activities.tasks.CheckInTaskFactory> taskFactory2Provider;
  /**
   * Holds the DiscardCheckoutTaskFactory, returned by getDiscardCheckoutTaskFactory.
   */
  private Provider<com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory> taskFactoryProvider;
  private Provider<com.fenbeza.android.activities.ImageViewerViewModel> imageViewerViewModelProvider;
  private Provider<com.fenbeza.android.activities.search.SearchFiltersViewModel> searchFiltersViewModelProvider;
  private Provider<com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory> companyUsersRecipientsProviderFactoryProvider;
  private Provider<com.fenbeza.android.companyusers.groups.GroupServiceProvider> groupServiceProviderProvider;
  private Provider<com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory> groupRecipientProviderFactoryProvider;
  private Provider<com.android.ex.chips.RecipientEntryValidator> recipientEntryValidatorProvider;
  /**
   * Holds the ShareSyncpointTaskFactory built by TaskProviderFactory.provideTaskProvider. The
   * add-participant view model receives it.
   */
  private Provider<com.fenbeza.android.activities.tasks.ShareSyncpointTaskFactory> sharingTaskFactoryProvider;
  private Provider<android.content.res.Resources> resourcesProvider;
  private Provider<com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator> participantErrorTranslatorProvider;
  private Provider<com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilderFactory> sharingErrorMessageBuilderFactoryProvider;
  private Provider<com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantViewModel> shareFolderAddParticipantViewModelProvider;
  private Provider<com.fenbeza.android.preferences.AccountUsagePreferences> accountUsagePreferencesProvider;
  private Provider<com.fenbeza.android.activities.TutorialViewModel> tutorialViewModelProvider;
  private Provider<com.fenbeza.android.activities.tasks.LoadParticipantsTaskFactory> loadParticipantsTaskFactoryProvider;
  private Provider<com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsViewModel> sharedFolderManageParticipantsViewModelProvider;
  /**
   * Provider of the whole map from insight type to worker. InsightsService receives this provider
   * rather than a map, and it is not wrapped in DoubleCheck, so each get assembles the map again.
   */
  private Provider<Map<InsightTypes, BaseInsightsWorker>> insightWorkersProvider;
  /**
   * Each get returns a new WorkerFactoryMapBuilder. WorkerParameters set on one builder therefore
   * never leak into another worker's map.
   */
  private Provider<WorkerFactoryMap.Builder> workerFactoryMapBuilderProvider;

  /**
   * Private, so only Builder.build creates a component, and only after it has checked the two
   * required modules and filled in defaults. initialize runs after all six module fields are set
   * because many providers it creates read those fields.
   */
  private DaggerAppComponent(AppModule appModuleParam, CompanyUsersModule companyUsersModuleParam, InsightsModule insightsModuleParam, ProviderModule providerModuleParam, ViewModelFactory viewModelFactoryParam, ViewModelModule viewModelModuleParam) {
    this.appModule = appModuleParam;
    this.companyUsersModule = companyUsersModuleParam;
    this.insightsModule = insightsModuleParam;
    this.providerModule = providerModuleParam;
    this.viewModelFactory = viewModelFactoryParam;
    this.viewModelModule = viewModelModuleParam;
    initialize();
  }

  /**
   * Starts with every module unset. build then requires appModule and companyUsersModule and
   * defaults the other four.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every provider field under two rules. First, a Factory.create or constructor call
   * receives the current values of the fields passed to it, so those fields must already be
   * assigned. Second, a lambda reads fields only when its get runs, which is after construction.
   * The DelegateFactory placeholders created near the top let the first rule hold for bindings
   * that are needed before their own dependencies exist.
   */
  @SuppressWarnings("unchecked")
  private void initialize() {
    // This lambda names coroutineDispatcherProvider, which is assigned further down. That works
    // because the field is read only when get first runs, after initialize has finished.
    // DoubleCheck then keeps the first result, so one FileLoaderExecutorFactory serves the whole
    // component.
    this.fileLoaderExecutorFactoryProvider = DoubleCheck.provider(() -> new com.fenbeza.android.baseloader.FileLoaderExecutorFactory(coroutineDispatcherProvider));
    // Not wrapped in DoubleCheck, so each get builds a new TransferRateTracker on the shared
    // clock. The downloader and uploader factories receive the provider itself, not one tracker.
    this.transferRateTrackerProvider = () -> new com.fenbeza.android.baseloader.TransferRateTracker(clockProvider.get());
    // Unscoped: appModule.provideDlpChecker runs on every get with the one AccessPointManager.
    // Only HttpsFileDownloaderFactory receives this provider.
    this.dlpAccessCheckerProvider = () -> appModule.provideDlpChecker(accessPointManagerProvider.get());
    // The constructor is handed providers, not instances, so when and how often each dependency is
    // built is left to DownloadItemFactory. Several of these fields, such as
    // svaAuthIntentFactoryProvider and apiHelperProvider, are placeholders or are assigned later,
    // which works only because this lambda runs after initialize.
    this.downloadItemFactoryProvider = DoubleCheck.provider(() -> new com.fenbeza.android.download.https.DownloadItemFactory(contextProvider, accessPointManagerProvider, svaAuthIntentFactoryProvider, endpointManagerProvider, temporaryFileManagerProvider, vfsStoreProvider, virtualFileSystemManagerProvider, localFileManagerProvider, encryptionUtilsProvider, apiHelperProvider));
    // Both transferRateTrackerProvider and dlpAccessCheckerProvider go in as unscoped providers,
    // so each get the downloader factory makes on them yields a new tracker or a new checker.
    this.httpsFileDownloaderFactoryProvider = DoubleCheck.provider(() -> new com.fenbeza.android.download.https.HttpsFileDownloaderFactory(endpointManagerProvider, localFileManagerProvider, accessPointManagerProvider, accessPointSyncManagerProvider, synchronizationManagerProvider, apiHelperProvider, transferRateTrackerProvider, dlpAccessCheckerProvider));
    this.fileLoaderFactoryProvider = DoubleCheck.provider(() -> new com.fenbeza.android.loading.download.FileLoaderFactory(contextProvider, temporaryFileManagerProvider, endpointManagerProvider, vfsStoreProvider, virtualFileSystemManagerProvider, localFileManagerProvider, encryptionUtilsProvider));
    this.fileDownloaderFactoryProvider = DoubleCheck.provider(() -> new com.fenbeza.android.loading.download.FileDownloaderFactory(synchronizationManagerProvider, endpointManagerProvider, transferRateTrackerProvider));
    this.fileUploadItemFactoryProvider = DoubleCheck.provider(() -> new com.fenbeza.android.upload.factory.FileUploadItemFactory(contextProvider, accessPointManagerProvider, endpointManagerProvider, svaAuthIntentFactoryProvider, apiHelperProvider));
    // Receives parentFolderFinderProvider and queueSerializerProvider, which are assigned well
    // below this line. They are read only when this lambda first runs.
    this.fileUploaderFactoryProvider = DoubleCheck.provider(() -> new com.fenbeza.android.upload.factory.FileUploaderFactory(endpointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, localFileManagerProvider, accessPointManagerProvider, accessPointSyncManagerProvider, synchronizationManagerProvider, parentFolderFinderProvider, apiHelperProvider, queueSerializerProvider, transferRateTrackerProvider));
    this.uploadLoaderFactoryProvider = DoubleCheck.provider(() -> new com.fenbeza.android.uploader.ran.UploadLoaderFactory(contextProvider));
    // HandlerProvider::new serves as a Provider whose every get constructs a new HandlerProvider,
    // so the uploader factory is never tied to one handler provider instance.
    this.ranFileUploaderFactoryProvider = DoubleCheck.provider(() -> new com.fenbeza.android.uploader.ran.RanFileUploaderFactory(onlineStateManagerProvider, localFileManagerProvider, synchronizationManagerProvider, filesFoldersDatabaseManagerProvider, com.fenbeza.android.utils.HandlerProvider::new));
    // Unlike the constructor-based factories above, this lambda calls get on its seven
    // dependencies as soon as it runs. The first request for the loading item factory therefore
    // also builds the local file manager, access point manager, download item factory and the
    // others if they do not exist yet.
    this.loadingItemFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.LoadingItemFactoryFactory.provideLoadingItemFactory(appModule, localFileManagerProvider.get(), temporaryFileManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), accessPointManagerProvider.get(), downloadItemFactoryProvider.get(), httpsFileDownloaderFactoryProvider.get(), fileLoaderExecutorFactoryProvider.get()));
    // Same pattern as the loading item factory, but over fileLoaderFactory and
    // fileDownloaderFactory instead of the HTTPS download pair. The logout maker, the
    // synchronization action factory and the action injector receive both variants.
    this.ranLoadingItemFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.RanLoadingItemFactoryFactory.provideRanLoadingItemFactory(appModule, localFileManagerProvider.get(), temporaryFileManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), accessPointManagerProvider.get(), fileLoaderFactoryProvider.get(), fileDownloaderFactoryProvider.get(), fileLoaderExecutorFactoryProvider.get()));
    // Pairs the upload item factory and file uploader factory with the shared executor factory.
    // Calling get here builds all three on the first request.
    this.uploadItemFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.UploadItemFactoryFactory.provideUploadItemFactory(appModule, fileUploadItemFactoryProvider.get(), fileUploaderFactoryProvider.get(), fileLoaderExecutorFactoryProvider.get()));
    // The RAN upload variant adds the endpoint manager and uses the RAN upload loader and uploader
    // factories in place of the item and uploader factories of the line above.
    this.ranUploadItemFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.RanUploadItemFactoryFactory.provideRanUploadItemFactory(appModule, endpointManagerProvider.get(), uploadLoaderFactoryProvider.get(), ranFileUploaderFactoryProvider.get(), fileLoaderExecutorFactoryProvider.get()));
    // Placeholders for bindings that providers below must receive before their real provider can
    // be built. For example, passcodePreferences takes docProviderUtilsProvider, while the real
    // DocProviderUtils binding takes passcodePreferencesProvider. Calling get on a placeholder
    // before its setDelegate throws IllegalStateException, which initialize avoids by never
    // calling get.
    this.docProviderUtilsProvider = new DelegateFactory<>();
    this.authenticationManagerProvider = new DelegateFactory<>();
    this.actionsQueueProcessorProvider = new DelegateFactory<>();
    this.synchronizationManagerProvider = new DelegateFactory<>();
    this.actionsQueueProvider = new DelegateFactory<>();
    this.synchronizationServiceHandlerProvider = new DelegateFactory<>();
    this.virtualFileSystemManagerProvider = new DelegateFactory<>();
    this.policyManagerProvider = new DelegateFactory<>();
    // endpointManagerProvider is handed to most bindings, yet the real EndpointManager needs
    // accessPointManagerProvider, and that provider's own factory takes endpointManagerProvider
    // back. The placeholder has to exist before the access point manager's create call reads the
    // field.
    this.endpointManagerProvider = new DelegateFactory<>();
    this.apiHelperProvider = new DelegateFactory<>();
    this.svaAuthIntentFactoryProvider = new DelegateFactory<>();
    // The first concrete singleton, since most later bindings take contextProvider. ContextFactory
    // is given only appModule, so the context comes from the module.
    this.contextProvider = DoubleCheck.provider(com.fenbeza.android.factories.ContextFactory.create(appModule));
    // Needs contextProvider from the line above. The file icon loader on the next line needs this
    // provider in turn, so these three lines cannot be reordered.
    this.dataViewHelperProvider = DoubleCheck.provider(com.fenbeza.android.factories.DataViewHelperFactory.create(appModule, contextProvider));
    this.fileIconLoaderProvider = DoubleCheck.provider(com.fenbeza.android.factories.FileIconLoaderFactory.create(appModule, dataViewHelperProvider));
    this.endpointDaoProvider = DoubleCheck.provider(com.fenbeza.android.factories.EndpointDaoFactory.create(appModule, contextProvider));
    // The VFS database depends on the context and the endpoint DAO, both assigned just above, and
    // is itself handed to the access point manager, queue serializer and many sync bindings.
    this.vfsDatabaseProvider = DoubleCheck.provider(com.fenbeza.android.factories.VfsDatabaseFactory.create(appModule, contextProvider, endpointDaoProvider));
    // VfsStorageManager receives the endpoint manager placeholder. It works once the real
    // EndpointManager is set near the end of initialize.
    this.vfsStorageManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.VfsStorageManagerFactory.create(appModule, endpointManagerProvider));
    this.fileDeletionSchedulerProvider = DoubleCheck.provider(com.fenbeza.android.factories.FileDeletionSchedulerFactory.create(appModule, contextProvider));
    // The temporary file manager needs the deletion scheduler assigned on the previous line. The
    // local file manager two lines down needs both it and the external storage.
    this.temporaryFileManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.TemporaryFileManagerFactory.create(appModule, contextProvider, fileDeletionSchedulerProvider));
    this.externalStorageProvider = DoubleCheck.provider(com.fenbeza.android.factories.ExternalStorageFactory.create(appModule));
    this.localFileManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.LocalFileManagerFactory.create(appModule, contextProvider, temporaryFileManagerProvider, externalStorageProvider));
    this.serializerProvider = DoubleCheck.provider(com.fenbeza.android.factories.LenientSerializerFactory.create(appModule));
    // AccessPointManager receives the endpoint manager placeholder. The real EndpointManager, set
    // much later, receives accessPointManagerProvider, and the placeholder closes that loop.
    this.accessPointManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.AccessPointManagerFactory.create(appModule, endpointManagerProvider, vfsDatabaseProvider, vfsStorageManagerProvider, localFileManagerProvider, serializerProvider, fileDeletionSchedulerProvider));
    this.mdmManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.MdmManagerFactory.create(appModule));
    this.vfsStoreProvider = DoubleCheck.provider(com.fenbeza.android.factories.VfsStoreFactory.create(appModule, endpointManagerProvider));
    this.encryptionUtilsProvider = DoubleCheck.provider(com.fenbeza.android.factories.EncryptionUtilsFactory.create(appModule));
    this.authPreferencesProvider = DoubleCheck.provider(com.fenbeza.android.factories.AuthPreferencesFactory.create(appModule));
    // The decrypt task factory's provider class lives in the tasks package and receives only
    // providers already assigned above. The storage type switch task factory and the open file
    // task factory use it.
    this.decryptFileTaskFactoryProvider = DoubleCheck.provider(com.fenbeza.android.activities.tasks.DecryptFileTaskFactoryProvider.create(contextProvider, vfsStoreProvider, localFileManagerProvider, temporaryFileManagerProvider, encryptionUtilsProvider, authPreferencesProvider));
    this.filesFoldersDatabaseManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.FilesFoldersDatabaseManagerFactory.create(appModule, endpointManagerProvider, vfsStorageManagerProvider, accessPointManagerProvider));
    this.queueSerializerProvider = DoubleCheck.provider(com.fenbeza.android.factories.QueueSerializerFactory.create(appModule, contextProvider, vfsDatabaseProvider, serializerProvider));
    // SyncConditionManager and PolicyManager need each other. This factory receives the policy
    // placeholder, and the real PolicyManager binding later receives syncConditionManagerProvider.
    this.syncConditionManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.SyncConditionManagerFactory.create(appModule, policyManagerProvider, endpointManagerProvider));
    this.onlineStateManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.OnlineStateManagerFactory.create(appModule));
    // Combines external storage and online state, both assigned above. The actions queue
    // processor, synchronization manager, open file task factory and share-folder view model read
    // it.
    this.syncOptionsHolderProvider = DoubleCheck.provider(com.fenbeza.android.factories.SyncOptionsHolderFactory.create(appModule, externalStorageProvider, onlineStateManagerProvider));
    // unscoped: each session gets its own MainHandler, whose removeCallbacksAndMessages(null) then clears only its own
    // timers, not the responses WebApiManager posts on its handler
    this.mainHandlerProvider = com.fenbeza.android.factories.MainHandlerFactory.create(appModule);
    // ContentLoader is kept once per component, yet it is handed the handler provider rather than
    // a handler. Any handler it obtains comes from a get on that provider, which is not wrapped in
    // DoubleCheck here.
    this.contentLoaderProvider = DoubleCheck.provider(new com.fenbeza.android.factories.ContentLoaderFactory(appModule, contextProvider, mainHandlerProvider));
    // The task factory receives sharedLinkInMemoryCacheProvider and coroutineDispatcherProvider,
    // which are both assigned further down. The lambda runs only on first get, after both are set.
    this.loadSharedLinkListTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.LoadSharedLinkListTaskFactoryFactory.provideTaskViewModel(providerModule, sharedLinkInMemoryCacheProvider, apiHelperProvider, coroutineDispatcherProvider));
    this.mSPlacesAuthTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.MSPlacesAuthTaskFactoryFactory.provideTaskLoader(providerModule, coroutineDispatcherProvider));
    this.shareFolderIntentHelperFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.ShareFolderIntentHelperFactoryFactory.provideShareFolderViewModel(providerModule, accessPointManagerProvider, parentFolderFinderProvider, shareFolderHelperProvider));
    // Receives mainHandlerProvider as a provider and the SVA auth intent placeholder, whose real
    // binding is set near the end of initialize.
    this.accessPointSyncManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.AccessPointSyncManagerFactory.create(appModule, endpointManagerProvider, vfsDatabaseProvider, accessPointManagerProvider, mainHandlerProvider, svaAuthIntentFactoryProvider));
    this.companyUsersDaoProvider = DoubleCheck.provider(com.fenbeza.android.companyusers.CompanyUsersDaoFactory.create(companyUsersModule));
    this.companyUsersRefreshStoreProvider = DoubleCheck.provider(com.fenbeza.android.companyusers.SyncStorageFactory.create(companyUsersModule));
    this.clockProvider = DoubleCheck.provider(com.fenbeza.android.factories.ClockFactory.create(appModule));
    // The company users manager needs the DAO, refresh store and clock assigned on the lines just
    // above, plus the endpoint manager placeholder.
    this.companyUsersManagerProvider = DoubleCheck.provider(com.fenbeza.android.companyusers.CompanyUsersManagerFactory.create(companyUsersModule, companyUsersDaoProvider, endpointManagerProvider, companyUsersRefreshStoreProvider, clockProvider));
    this.logoutManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.LogoutManagerFactory.create(appModule, endpointManagerProvider));
    this.globalApplicationSettingsProvider = DoubleCheck.provider(com.fenbeza.android.factories.GlobalApplicationSettingsFactory.create(appModule, authPreferencesProvider));
    // Receives the authentication manager placeholder. The real AuthenticationManager needs
    // piiCacheProvider, which needs this provider, so without the placeholder neither could be
    // created first.
    this.rolSyncManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.RolSyncManagerFactory.create(appModule, endpointManagerProvider, authenticationManagerProvider, globalApplicationSettingsProvider, clockProvider));
    // Builds on rolSyncManagerProvider from the previous line. It is itself needed by the shared
    // link cache, the authentication manager and several task factories.
    this.piiCacheProvider = DoubleCheck.provider(com.fenbeza.android.factories.PiiCacheFactory.create(appModule, endpointManagerProvider, rolSyncManagerProvider));
    this.sharedLinkInMemoryCacheProvider = DoubleCheck.provider(com.fenbeza.android.factories.SharedLinkInMemoryCacheFactory.create(appModule, piiCacheProvider, clockProvider));
    // Built from InsightsModule rather than AppModule. The remote, filesystem insight workers and
    // InsightsService share this repository.
    this.insightRepositoryProvider = DoubleCheck.provider(com.fenbeza.android.insights.wiring.InsightStoreFactory.create(insightsModule, contextProvider));
    this.httpClientBuilderProviderProvider = DoubleCheck.provider(com.fenbeza.android.factories.HttpClientBuilderProviderFactory.create(appModule));
    this.retryHandlerProviderProvider = DoubleCheck.provider(com.fenbeza.android.factories.RetryHandlerProviderFactory.create(appModule));
    this.deviceInfoProvider = DoubleCheck.provider(com.fenbeza.android.factories.DeviceInfoFactory.create(appModule));
    this.sdkLevelProvider = DoubleCheck.provider(com.fenbeza.android.factories.SdkLevelFactory.create(appModule));
    this.utilityProvider = DoubleCheck.provider(com.fenbeza.android.factories.UtilityFactory.create(appModule, contextProvider, sdkLevelProvider));
    // Assembles the HTTP client from its builder and retry providers, online state, MDM, device
    // info, clock and utility, all assigned above. It is needed by WebApiManager further down.
    this.fenbezaHttpClientProvider = DoubleCheck.provider(com.fenbeza.android.factories.FenbezaHttpClientFactory.create(appModule, httpClientBuilderProviderProvider, retryHandlerProviderProvider, onlineStateManagerProvider, mdmManagerProvider, deviceInfoProvider, clockProvider, utilityProvider));
    // Takes the docProviderUtils placeholder. The real DocProviderUtils on the next line takes
    // this provider in return.
    this.passcodePreferencesProvider = DoubleCheck.provider(com.fenbeza.android.factories.PasscodePreferencesFactory.create(appModule, contextProvider, docProviderUtilsProvider));
    // Completes that first loop, which is why this setDelegate can only come after
    // passcodePreferencesProvider exists. setDelegate throws IllegalStateException if a
    // placeholder is already set, so each placeholder has exactly one setDelegate call in this
    // method.
    DelegateFactory.setDelegate(this.docProviderUtilsProvider, DoubleCheck.provider(com.fenbeza.android.factories.DocProviderUtilsFactory.create(appModule, contextProvider, endpointManagerProvider, policyManagerProvider, passcodePreferencesProvider)));
    this.coroutineScopeProvider = DoubleCheck.provider(com.fenbeza.android.factories.CoroutineScopeFactory.create(appModule));
    // One dispatcher instance per component. getCoroutineDispatcher and getIoDispatcher both
    // return it, as do the many task factories that take coroutineDispatcherProvider.
    this.coroutineDispatcherProvider = DoubleCheck.provider(com.fenbeza.android.factories.CoroutineDispatcherFactory.create(appModule));
    this.authSessionProvider = DoubleCheck.provider(com.fenbeza.android.factories.AuthSessionFactory.create(appModule, authPreferencesProvider));
    // WipeMaker needs the scope, dispatcher and auth session assigned just above, plus the
    // apiHelper and docProviderUtils providers.
    this.wipeMakerProvider = DoubleCheck.provider(com.fenbeza.android.factories.WipeMakerFactory.create(appModule, contextProvider, endpointManagerProvider, apiHelperProvider, docProviderUtilsProvider, coroutineScopeProvider, coroutineDispatcherProvider, authSessionProvider));
    this.activityFinisherProvider = DoubleCheck.provider(com.fenbeza.android.factories.ActivityFinisherFactory.create(appModule, coroutineDispatcherProvider));
    // WebApiManager takes a dozen providers, including the unscoped mainHandlerProvider. It must
    // be assigned before the insight map below, whose usage entry reads webApiManagerProvider at
    // once.
    this.webApiManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.WebApiManagerFactory.create(appModule, fenbezaHttpClientProvider, mainHandlerProvider, onlineStateManagerProvider, wipeMakerProvider, apiHelperProvider, accessPointSyncManagerProvider, endpointManagerProvider, authPreferencesProvider, globalApplicationSettingsProvider, authSessionProvider, activityFinisherProvider));
    // Five entries, matching the size passed to builder. Each value is a provider, and the map
    // provider has no DoubleCheck, so every get of insightWorkersProvider assembles a new map by
    // calling get on all five entry providers. Whether the workers themselves are new each time
    // depends on those entry factories.
    this.insightWorkersProvider = MapFactory.<InsightTypes, BaseInsightsWorker>builder(5)
        .put(InsightTypes.INSIGHT_TYPE_MEETING, com.fenbeza.android.insights.wiring.LocalInsightsFactory.create(insightsModule, contextProvider))
        .put(InsightTypes.INSIGHT_TYPE_SHARED_LINK, com.fenbeza.android.insights.wiring.RemoteInsightsFactory.create(insightsModule, contextProvider, endpointManagerProvider, sharedLinkInMemoryCacheProvider, insightRepositoryProvider))
        .put(InsightTypes.INSIGHT_TYPE_SHARED_FOLDER, com.fenbeza.android.insights.wiring.FilesystemInsightsFactory.create(insightsModule, contextProvider, accessPointSyncManagerProvider, endpointManagerProvider, insightRepositoryProvider))
        .put(InsightTypes.INSIGHT_TYPE_USAGE, com.fenbeza.android.insights.wiring.WebApiInsightsFactory.create(insightsModule, contextProvider, webApiManagerProvider, endpointManagerProvider, filesFoldersDatabaseManagerProvider))
        .put(InsightTypes.INSIGHT_TYPE_ACCESS_POINT, com.fenbeza.android.insights.wiring.ServiceInsightsFactory.create(insightsModule, contextProvider, endpointManagerProvider))
        .build();
    this.secureSettingsReaderProvider = DoubleCheck.provider(com.fenbeza.android.factories.SecureSettingsReaderFactory.create(appModule));
    // MixPanelManager needs the secure settings reader from the line above. Intent helper,
    // activity chooser, endpoint factories and nearly every view model use it.
    this.mixPanelManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.MixPanelManagerFactory.create(appModule, mdmManagerProvider, apiHelperProvider, clockProvider, secureSettingsReaderProvider));
    this.fileUriHelperProvider = DoubleCheck.provider(com.fenbeza.android.factories.FileUriHelperFactory.create(appModule));
    this.activityChooserProvider = DoubleCheck.provider(com.fenbeza.android.factories.ActivityChooserFactory.create(appModule, contextProvider, mixPanelManagerProvider));
    this.fileSourceResolverProvider = DoubleCheck.provider(com.fenbeza.android.factories.FileSourceResolverFactory.create(appModule, contextProvider));
    // IntentHelper gathers eleven providers. It must precede the insight notification manager,
    // share folder helper and passcode lock, whose create calls read this field.
    this.intentHelperProvider = DoubleCheck.provider(com.fenbeza.android.factories.IntentHelperFactory.create(appModule, contextProvider, externalStorageProvider, endpointManagerProvider, mdmManagerProvider, sdkLevelProvider, mixPanelManagerProvider, fileUriHelperProvider, activityChooserProvider, fileSourceResolverProvider, clockProvider, activityFinisherProvider));
    // Receives three placeholders: authentication manager, actions queue processor and SVA auth
    // intent factory. The real processor later depends on this manager through its worker handler
    // factory.
    this.insightNotificationManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.InsightNotificationManagerFactory.create(appModule, contextProvider, authenticationManagerProvider, syncConditionManagerProvider, actionsQueueProcessorProvider, sdkLevelProvider, intentHelperProvider, svaAuthIntentFactoryProvider));
    // Needs insightWorkersProvider and insightNotificationManagerProvider, which is why both are
    // assigned first. The authentication manager set on the next lines takes this service in turn.
    this.insightsServiceProvider = DoubleCheck.provider(com.fenbeza.android.insights.wiring.InsightsServiceFactory.create(insightsModule, insightWorkersProvider, endpointManagerProvider, insightRepositoryProvider, insightNotificationManagerProvider));
    this.preferencesResetterProvider = DoubleCheck.provider(com.fenbeza.android.factories.PreferencesResetterFactory.create(appModule, contextProvider, authPreferencesProvider));
    // Completes a loop: rolSyncManager took the authentication manager placeholder, piiCache took
    // rolSyncManager, and this real binding takes piiCacheProvider. It also reads
    // insightsServiceProvider and preferencesResetterProvider, which is why it comes after both.
    DelegateFactory.setDelegate(this.authenticationManagerProvider, DoubleCheck.provider(com.fenbeza.android.factories.AuthenticationManagerFactory.create(appModule, localFileManagerProvider, temporaryFileManagerProvider, contextProvider, companyUsersManagerProvider, logoutManagerProvider, sharedLinkInMemoryCacheProvider, piiCacheProvider, endpointManagerProvider, virtualFileSystemManagerProvider, insightsServiceProvider, docProviderUtilsProvider, synchronizationServiceHandlerProvider, preferencesResetterProvider, coroutineDispatcherProvider, authSessionProvider)));
    this.priorityThreadFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.PriorityThreadFactoryFactory.create(appModule));
    // The worker handler factory takes the actions queue placeholder and the insight notification
    // manager. The processor set on the next line needs this factory.
    this.actionsQueueProcessorWorkerHandlerFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.ActionsQueueProcessorWorkerHandlerFactoryFactory.create(providerModule, contextProvider, actionsQueueProvider, queueSerializerProvider, accessPointManagerProvider, endpointManagerProvider, insightNotificationManagerProvider, filesFoldersDatabaseManagerProvider, apiHelperProvider, fileDeletionSchedulerProvider));
    // Completes the loop in which the insight notification manager received the processor
    // placeholder. It also needs the priority thread factory and worker handler factory from the
    // two lines above.
    DelegateFactory.setDelegate(this.actionsQueueProcessorProvider, DoubleCheck.provider(com.fenbeza.android.factories.ActionsQueueProcessorFactory.create(appModule, contextProvider, syncOptionsHolderProvider, synchronizationManagerProvider, accessPointSyncManagerProvider, vfsDatabaseProvider, serializerProvider, actionsQueueProvider, authenticationManagerProvider, endpointManagerProvider, priorityThreadFactoryProvider, actionsQueueProcessorWorkerHandlerFactoryProvider)));
    this.collectorFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.CollectorFactoryFactory.create(providerModule, localFileManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider));
    // CacheManager needs the collector factory from the line above. The synchronization manager,
    // action factory and VFS manager read cacheManagerProvider next.
    this.cacheManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.CacheManagerFactory.create(appModule, contextProvider, localFileManagerProvider, collectorFactoryProvider, temporaryFileManagerProvider));
    this.synchronizationSettingsProvider = DoubleCheck.provider(com.fenbeza.android.factories.SynchronizationSettingsFactory.create(appModule, contextProvider));
    // SynchronizationManager and ActionsQueue take each other's providers. This real binding reads
    // the actions queue placeholder, and the queue's real binding on the next line reads
    // synchronizationManagerProvider.
    DelegateFactory.setDelegate(this.synchronizationManagerProvider, DoubleCheck.provider(com.fenbeza.android.factories.SynchronizationManagerFactory.create(appModule, syncConditionManagerProvider, filesFoldersDatabaseManagerProvider, vfsStorageManagerProvider, synchronizationServiceHandlerProvider, vfsDatabaseProvider, syncOptionsHolderProvider, actionsQueueProvider, policyManagerProvider, actionsQueueProcessorProvider, authenticationManagerProvider, onlineStateManagerProvider, cacheManagerProvider, endpointManagerProvider, mainHandlerProvider, synchronizationSettingsProvider)));
    DelegateFactory.setDelegate(this.actionsQueueProvider, DoubleCheck.provider(com.fenbeza.android.factories.ActionsQueueFactory.create(appModule, contextProvider, endpointManagerProvider, queueSerializerProvider, vfsDatabaseProvider, serializerProvider, synchronizationManagerProvider, localFileManagerProvider)));
    this.vfsItemActionsProvider = DoubleCheck.provider(com.fenbeza.android.factories.VfsItemActionsFactory.create(appModule, filesFoldersDatabaseManagerProvider, endpointManagerProvider, accessPointManagerProvider, onlineStateManagerProvider, svaAuthIntentFactoryProvider));
    // SyncEventCreator needs clockProvider and vfsItemActionsProvider. It must be assigned before
    // the synchronization service handler and the discard checkout task factory, which take it.
    this.syncEventCreatorProvider = DoubleCheck.provider(com.fenbeza.android.webapi.models.SyncEventCreator_Factory.create(clockProvider, vfsItemActionsProvider));
    this.encryptFileTaskFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.EncryptFileTaskFactoryFactory.create(providerModule, encryptionUtilsProvider));
    this.uploadUriContainerFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.UploadUriContainerFactoryFactory.create(providerModule, contextProvider));
    // The action factory takes all four loading and upload item factories built at the top of
    // initialize. It must precede the synchronization service handler, which reads this field at
    // once.
    this.synchronizationActionFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.SynchronizationActionFactoryFactory.create(appModule, contextProvider, temporaryFileManagerProvider, vfsItemActionsProvider, onlineStateManagerProvider, cacheManagerProvider, endpointManagerProvider, accessPointManagerProvider, vfsStoreProvider, synchronizationServiceHandlerProvider, uploadItemFactoryProvider, ranLoadingItemFactoryProvider, loadingItemFactoryProvider, ranUploadItemFactoryProvider, filesFoldersDatabaseManagerProvider, vfsStorageManagerProvider, virtualFileSystemManagerProvider, localFileManagerProvider, fileDeletionSchedulerProvider, apiHelperProvider, encryptFileTaskFactoryProvider, uploadUriContainerFactoryProvider));
    // Completes the handler placeholder. Its real binding takes virtualFileSystemManagerProvider,
    // still a placeholder here, and the real VFS manager two lines down takes this handler's
    // provider back.
    DelegateFactory.setDelegate(this.synchronizationServiceHandlerProvider, DoubleCheck.provider(com.fenbeza.android.factories.SynchronizationServiceHandlerFactory.create(appModule, contextProvider, endpointManagerProvider, actionsQueueProvider, virtualFileSystemManagerProvider, filesFoldersDatabaseManagerProvider, vfsDatabaseProvider, accessPointManagerProvider, synchronizationManagerProvider, vfsStorageManagerProvider, accessPointSyncManagerProvider, localFileManagerProvider, temporaryFileManagerProvider, serializerProvider, serializerProvider, syncEventCreatorProvider, filesFoldersDatabaseManagerProvider, synchronizationActionFactoryProvider)));
    this.folderDifferenceFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.FolderDifferenceFactoryFactory.create(providerModule, localFileManagerProvider));
    // Needs the folder difference factory from the previous line. Receives
    // accessPointManagerProvider and the synchronization service handler, now both concrete.
    DelegateFactory.setDelegate(this.virtualFileSystemManagerProvider, DoubleCheck.provider(com.fenbeza.android.factories.VirtualFileSystemManagerFactory.create(appModule, contextProvider, accessPointManagerProvider, endpointManagerProvider, filesFoldersDatabaseManagerProvider, vfsStorageManagerProvider, synchronizationServiceHandlerProvider, vfsStoreProvider, cacheManagerProvider, folderDifferenceFactoryProvider, vfsDatabaseProvider, localFileManagerProvider, fileDeletionSchedulerProvider)));
    // The storage type switch task factory takes the policy placeholder, and the real
    // PolicyManager on the line after next takes this factory.
    this.accessPointTaskFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.SwitchSyncpointStorageTypeTaskFactoryFactory.create(providerModule, decryptFileTaskFactoryProvider, policyManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, vfsStoreProvider, accessPointManagerProvider, actionsQueueProvider, endpointManagerProvider, localFileManagerProvider, fileDeletionSchedulerProvider));
    this.fenbezaAccessProviderProvider = DoubleCheck.provider(com.fenbeza.android.factories.FenbezaAccessProviderFactory.create(appModule));
    // Completes the policy loop with syncConditionManagerProvider and
    // accessPointTaskFactoryProvider. The FenbezaAccessProvider singleton from the line above is
    // also passed.
    DelegateFactory.setDelegate(this.policyManagerProvider, DoubleCheck.provider(com.fenbeza.android.factories.PolicyManagerFactory.create(appModule, endpointManagerProvider, vfsStorageManagerProvider, mdmManagerProvider, accessPointTaskFactoryProvider, syncConditionManagerProvider, synchronizationSettingsProvider, fenbezaAccessProviderProvider)));
    this.connectorRequestFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.ConnectorRequestFactoryFactory.create(providerModule, endpointManagerProvider, policyManagerProvider, secureSettingsReaderProvider, apiHelperProvider));
    this.sharePointRequestFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.SharePointRequestFactoryFactory.create(providerModule, secureSettingsReaderProvider, apiHelperProvider));
    // Chains the connector and SharePoint request factories into the endpoint factory. The
    // connector endpoint factory, three lines down, wraps it together with two VFS item factories.
    this.endpointFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.ProvideEndpointsFactory.create(providerModule, webApiManagerProvider, mixPanelManagerProvider, endpointManagerProvider, mainHandlerProvider, connectorRequestFactoryProvider, sharePointRequestFactoryProvider));
    this.vfsItemFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.VfsItemFactoryFactory.create(providerModule, vfsDatabaseProvider));
    this.vfsItemFactoryProviderProvider = DoubleCheck.provider(com.fenbeza.android.factories.VfsItemFactoryProviderFactory.create(providerModule, vfsDatabaseProvider, serializerProvider, apiHelperProvider));
    this.connectorEndpointFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.ConnectorEndpointFactoryFactory.create(providerModule, endpointFactoryProvider, vfsItemFactoryProvider, vfsItemFactoryProviderProvider));
    this.dlpDialogsProvider = DoubleCheck.provider(com.fenbeza.android.factories.DlpDialogsFactory.create(appModule));
    this.shareFolderDlpHandlerFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.ShareFolderDlpHandlerFactoryFactory.create(providerModule, dlpDialogsProvider));
    this.shareFolderHelperProvider = DoubleCheck.provider(com.fenbeza.android.factories.ShareFolderHelperFactory.create(appModule, contextProvider, endpointManagerProvider, accessPointManagerProvider, shareFolderDlpHandlerFactoryProvider, intentHelperProvider));
    this.accessPointFinderProvider = DoubleCheck.provider(com.fenbeza.android.factories.AccessPointFinderFactory.create(appModule, accessPointManagerProvider));
    // ParentFolderFinder needs shareFolderHelperProvider and accessPointFinderProvider from the
    // two lines above. Uploader and request factories created earlier reach it through their
    // lambdas.
    this.parentFolderFinderProvider = DoubleCheck.provider(com.fenbeza.android.factories.ParentFolderFinderFactory.create(appModule, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, endpointManagerProvider, shareFolderHelperProvider, accessPointFinderProvider));
    this.apidPreferencesProvider = DoubleCheck.provider(com.fenbeza.android.factories.ApidPreferencesFactory.create(appModule, contextProvider));
    this.pushRegistrationProvider = DoubleCheck.provider(com.fenbeza.android.factories.PushRegistrationFactory.create(appModule, syncConditionManagerProvider, endpointManagerProvider, insightNotificationManagerProvider, apidPreferencesProvider));
    this.accessPointTokenCacheProvider = DoubleCheck.provider(com.fenbeza.android.factories.AccessPointTokenCacheFactory.create(appModule, endpointManagerProvider, clockProvider, accessPointSyncManagerProvider));
    this.sharedLinkRepositoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.SharedLinkRepositoryFactory.create(appModule, vfsDatabaseProvider, endpointManagerProvider));
    // FenbezaRequestFactory pulls in the parent folder finder, push registration, token cache and
    // shared link repository, all assigned just above, and feeds the legacy endpoint factory.
    this.fenbezaRequestFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.FenbezaRequestFactoryFactory.create(providerModule, parentFolderFinderProvider, pushRegistrationProvider, authPreferencesProvider, secureSettingsReaderProvider, clockProvider, apiHelperProvider, accessPointManagerProvider, accessPointTokenCacheProvider, sharedLinkRepositoryProvider, authSessionProvider));
    this.legacyEndpointFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.LegacyEndpointFactoryFactory.create(providerModule, webApiManagerProvider, mixPanelManagerProvider, mainHandlerProvider, fenbezaRequestFactoryProvider, authSessionProvider));
    this.vfsDatabaseHelperFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.VfsDatabaseHelperFactoryFactory.create(providerModule, vfsDatabaseProvider));
    this.contextVfsItemFactoryProviderProvider = DoubleCheck.provider(com.fenbeza.android.factories.ContextVfsItemFactoryProviderFactory.create(providerModule, contextProvider, vfsDatabaseProvider, serializerProvider));
    // Combines the legacy endpoint factory, VFS database helper factory, context item factory
    // provider and access provider, all assigned above, into the factory EndpointManager uses.
    this.fenbezaEndpointFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.FenbezaEndpointFactoryFactory.create(providerModule, legacyEndpointFactoryProvider, vfsDatabaseHelperFactoryProvider, contextVfsItemFactoryProviderProvider, fenbezaAccessProviderProvider));
    this.unsupportedRequestFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.UnsupportedRequestFactoryFactory.create(providerModule, secureSettingsReaderProvider, clockProvider, apiHelperProvider));
    this.globalEndpointFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.GlobalEndpointFactoryFactory.create(providerModule, webApiManagerProvider, unsupportedRequestFactoryProvider));
    this.endpointDeactivatorFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.EndpointDeactivatorFactoryFactory.create(providerModule, webApiManagerProvider, cacheManagerProvider, vfsDatabaseProvider, accessPointManagerProvider, insightNotificationManagerProvider, actionsQueueProvider, coroutineDispatcherProvider));
    this.rowsEndpointFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.ServerEndpointsProvider.create(appModule, contextProvider));
    // EndpointManager's real binding needs the access point manager, policy manager, passcode
    // preferences and four endpoint-producing factories, most of which already hold
    // endpointManagerProvider. It can only be set after all of them exist.
    DelegateFactory.setDelegate(this.endpointManagerProvider, DoubleCheck.provider(com.fenbeza.android.factories.EndpointManagerFactory.create(appModule, contextProvider, endpointDaoProvider, accessPointManagerProvider, policyManagerProvider, connectorEndpointFactoryProvider, fenbezaEndpointFactoryProvider, globalEndpointFactoryProvider, endpointDeactivatorFactoryProvider, rowsEndpointFactoryProvider, globalApplicationSettingsProvider, authPreferencesProvider, passcodePreferencesProvider, fenbezaAccessProviderProvider)));
    // ApiHelper needs the endpoint manager and MDM manager. Many factories above were handed the
    // placeholder instead, so they resolve through this delegate once it is set.
    DelegateFactory.setDelegate(this.apiHelperProvider, DoubleCheck.provider(com.fenbeza.android.factories.ApiHelperFactory.create(appModule, contextProvider, endpointManagerProvider, mdmManagerProvider)));
    // The last placeholder to be set. After this line every DelegateFactory has a delegate, so any
    // get made after construction resolves rather than throwing.
    DelegateFactory.setDelegate(this.svaAuthIntentFactoryProvider, DoubleCheck.provider(com.fenbeza.android.factories.SvaAuthIntentFactoryFactory.create(appModule, contextProvider, apiHelperProvider, endpointManagerProvider, accessPointManagerProvider, clockProvider)));
    this.wopiPreferencesProvider = DoubleCheck.provider(com.fenbeza.android.factories.WopiPreferencesFactory.create(appModule, contextProvider));
    this.officeAppResolverProvider = DoubleCheck.provider(com.fenbeza.android.factories.OfficeAppResolverFactory.create(appModule, accessPointManagerProvider, onlineStateManagerProvider, wopiPreferencesProvider, policyManagerProvider));
    // The thumbnail loader needs the office app resolver from the line above and the access point
    // token cache.
    this.thumbnailLoaderProvider = DoubleCheck.provider(com.fenbeza.android.factories.ThumbnailLoaderProvider.create(appModule, fileIconLoaderProvider, svaAuthIntentFactoryProvider, endpointManagerProvider, accessPointManagerProvider, officeAppResolverProvider, accessPointTokenCacheProvider));
    this.jobSchedulerProvider = DoubleCheck.provider(com.fenbeza.android.factories.JobSchedulerFactory.create(appModule, contextProvider, endpointManagerProvider));
    this.notificationBuilderFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.NotificationBuilderFactoryFactory.create(appModule, contextProvider));
    this.actionsQueueServiceManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.ActionsQueueServiceManagerFactory.create(appModule, contextProvider, actionsQueueProvider, actionsQueueProcessorProvider, synchronizationManagerProvider, endpointManagerProvider, dataViewHelperProvider, notificationBuilderFactoryProvider, clockProvider, coroutineDispatcherProvider));
    // Gathers the logout-related graph, including all four loading and upload item factories.
    // MainDispatcherFactory.create(appModule) is made inline and passed without a stored field,
    // since no other binding of this component takes that provider.
    this.logoutMakerProvider = DoubleCheck.provider(com.fenbeza.android.factories.LogoutMakerFactory.create(appModule, contextProvider, logoutManagerProvider, onlineStateManagerProvider, endpointManagerProvider, authenticationManagerProvider, loadingItemFactoryProvider, ranLoadingItemFactoryProvider, uploadItemFactoryProvider, ranUploadItemFactoryProvider, jobSchedulerProvider, pushRegistrationProvider, intentHelperProvider, companyUsersManagerProvider, insightsServiceProvider, synchronizationServiceHandlerProvider, actionsQueueServiceManagerProvider, fileIconLoaderProvider, com.fenbeza.android.factories.MainDispatcherFactory.create(appModule), coroutineDispatcherProvider));
    this.passcodeLockProvider = DoubleCheck.provider(com.fenbeza.android.factories.PasscodeLockFactory.create(appModule, passcodePreferencesProvider, policyManagerProvider, intentHelperProvider, clockProvider, authSessionProvider));
    // This lambda calls get on its six dependencies when it first runs. The first request for the
    // passcode enforcer therefore also builds the endpoint manager, passcode lock and policy
    // manager if needed.
    this.passcodeEnforcerProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.PasscodeEnforcerFactory.providePasscodeEnforcer(appModule, endpointManagerProvider.get(), passcodeLockProvider.get(), passcodePreferencesProvider.get(), logoutManagerProvider.get(), policyManagerProvider.get(), authSessionProvider.get()));
    // The lambda runs once because of DoubleCheck, so mainHandlerProvider.get is called once here,
    // and the switcher keeps that one handler for the component's life.
    this.endpointSwitcherProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.EndpointSwitcherFactory.proxyProvideEndpoint(appModule, endpointManagerProvider.get(), onlineStateManagerProvider.get(), logoutMakerProvider.get(), mainHandlerProvider.get()));
    this.lifecycleProvider = DoubleCheck.provider(com.fenbeza.android.factories.LifecycleFactory.create(appModule));
    this.virtualPathResolverProvider = DoubleCheck.provider(com.fenbeza.android.factories.VirtualPathResolverFactory.create(appModule, endpointManagerProvider, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, accessPointSyncManagerProvider));
    this.filesPreferencesProvider = DoubleCheck.provider(com.fenbeza.android.factories.FilesPreferencesFactory.create(appModule, contextProvider));
    // The open file task factory receives twenty providers plus an inline main dispatcher
    // provider. Virtual path resolver and file preferences, assigned just above, must exist before
    // this line runs.
    this.openFileTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.activities.tasks.OpenFileTaskFactoryProvider.provideInstance(contextProvider, onlineStateManagerProvider, decryptFileTaskFactoryProvider, cacheManagerProvider, syncOptionsHolderProvider, synchronizationManagerProvider, accessPointManagerProvider, vfsStoreProvider, localFileManagerProvider, temporaryFileManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, virtualPathResolverProvider, actionsQueueProvider, apiHelperProvider, dataViewHelperProvider, synchronizationActionFactoryProvider, filesPreferencesProvider, vfsItemActionsProvider, coroutineDispatcherProvider, com.fenbeza.android.factories.MainDispatcherFactory.create(appModule)));
    this.uploadControllerProvider = DoubleCheck.provider(com.fenbeza.android.factories.UploadControllerFactory.create(appModule, contextProvider, localFileManagerProvider, temporaryFileManagerProvider, passcodeLockProvider, intentHelperProvider));
    this.openWopiTaskFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.OpenWopiTaskFactoryFactory.create(providerModule, endpointManagerProvider, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, globalApplicationSettingsProvider, coroutineDispatcherProvider));
    this.decryptedFileWatcherProvider = DoubleCheck.provider(com.fenbeza.android.factories.DecryptedFileWatcherFactory.create(appModule, synchronizationServiceHandlerProvider));
    // Also takes an inline MainDispatcherFactory.create(appModule), separate from the one given to
    // the logout maker. The file open helper factory is part of every screen view model's shared
    // dependency list.
    this.fileOpenHelperFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.FileOpenHelperFactoryFactory.provideActivityHelper(providerModule, contextProvider, passcodeLockProvider, mdmManagerProvider, lifecycleProvider, policyManagerProvider, endpointManagerProvider, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, intentHelperProvider, openFileTaskFactoryProvider, uploadControllerProvider, officeAppResolverProvider, openWopiTaskFactoryProvider, com.fenbeza.android.factories.MainDispatcherFactory.create(appModule), coroutineDispatcherProvider, apiHelperProvider, decryptedFileWatcherProvider, mixPanelManagerProvider));
    this.endpointSessionControllerFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.EndpointSessionControllerFactoryFactory.provideEndpointSessionControllerFactory(providerModule, accessPointSyncManagerProvider, virtualFileSystemManagerProvider, logoutManagerProvider, endpointManagerProvider, logoutMakerProvider));
    this.vfsItemRemoverFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.VfsItemRemoverFactoryFactory.provideVfsItemRemoverFactory(providerModule, onlineStateManagerProvider, endpointManagerProvider, vfsStorageManagerProvider, mainHandlerProvider, actionsQueueProvider, synchronizationActionFactoryProvider, apiHelperProvider));
    this.fragmentDialogControllerFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.FragmentDialogControllerFactoryFactory.provideFragmentDialogControllerFactory(providerModule));
    this.progressPresenterFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.ProgressPresenterFactoryFactory.provideProgressPresenterFactory(providerModule));
    this.messagePresenterFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.MessagePresenterFactoryFactory.provideMessagePresenterFactory(providerModule));
    // View model bindings are plain lambdas with no DoubleCheck. Every get calls the module method
    // anew and passes the current instance of each dependency, so two callers never share a
    // SettingsViewModel, while each dependency listed here is a DoubleCheck singleton. The leading
    // list, from context through the message presenter factory, recurs in the same order in most
    // view model bindings.
    this.settingsViewModelProvider = () -> com.fenbeza.android.factories.SettingsViewModelFactory.provideMainActivity(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), officeAppResolverProvider.get());
    this.logHistoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.LogHistoryFactory.create(appModule, externalStorageProvider, localFileManagerProvider));
    // Adds log history, MDM manager, coroutine scope and dispatcher to the shared list. It is
    // otherwise built anew per get like the settings view model.
    this.panoramaSupportViewModelProvider = () -> com.fenbeza.android.factories.PanoramaSupportViewModelFactory.create(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), logHistoryProvider.get(), mdmManagerProvider.get(), coroutineScopeProvider.get(), coroutineDispatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get());
    this.detailedShareableLinkTaskFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.DeleteSharedLinkTaskFactoryFactory.create(providerModule, contextProvider, sharedLinkRepositoryProvider, apiHelperProvider));
    this.sharedLinksUtilsProvider = DoubleCheck.provider(com.fenbeza.android.factories.SharedLinksUtilsFactory.create(appModule, contextProvider, policyManagerProvider, endpointManagerProvider, accessPointManagerProvider, detailedShareableLinkTaskFactoryProvider));
    // Besides the shared list, it takes the shared link list task factory, rolSync manager, link
    // repository, SharedLinksUtils and InsightsService. SharedLinksUtils is assigned on the line
    // above, and the lambda reads the field lazily anyway.
    this.sharedLinkViewModelProvider = () -> com.fenbeza.android.factories.SharedLinkViewModelFactory.createSharedLinkViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), loadSharedLinkListTaskFactoryProvider.get(), rolSyncManagerProvider.get(), sharedLinkRepositoryProvider.get(), sharedLinksUtilsProvider.get(), insightsServiceProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), coroutineScopeProvider.get());
    this.authRouterProvider = DoubleCheck.provider(com.fenbeza.android.factories.AuthRouterFactory.create(appModule, contextProvider, policyManagerProvider, jobSchedulerProvider, endpointManagerProvider, mdmManagerProvider, actionsQueueProcessorProvider, synchronizationManagerProvider, insightNotificationManagerProvider, pushRegistrationProvider, intentHelperProvider, fileDeletionSchedulerProvider, docProviderUtilsProvider, authSessionProvider));
    // Adds the auth router and the MS Places auth task factory. Because the lambda is unscoped,
    // each get calls authRouterProvider.get again, but that provider is a DoubleCheck singleton.
    this.mSPlacesAuthViewModelProvider = () -> com.fenbeza.android.factories.MsPlacesAuthViewModelFactory.provideMsPlacesAuthViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), authRouterProvider.get(), mSPlacesAuthTaskFactoryProvider.get(), coroutineScopeProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get());
    // Goes through viewModelFactory rather than viewModelModule and ends with the access point
    // token cache.
    this.videoStreamingViewModelProvider = () -> com.fenbeza.android.factories.VideoStreamingViewModelFactory.provideVideoStreamingViewModel(viewModelFactory, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), accessPointTokenCacheProvider.get());
    // newInstance receives apiHelperProvider itself, so the presenter factory resolves the helper
    // only when it needs it.
    this.syncPresenterFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.dialogs.presenter.SyncPresenterFactoryProvider.newInstance(apiHelperProvider));
    this.filesAndFoldersFilterManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.FilesAndFoldersFilterManagerFactory.create(appModule, endpointManagerProvider));
    this.restoreVfsItemTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.RestoreVfsItemTaskFactoryFactory.provideRestoreVfsItemTaskFactory(providerModule, virtualFileSystemManagerProvider, parentFolderFinderProvider, apiHelperProvider));
    this.searchTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.SearchTaskFactoryFactory.provideSearchTaskFactory(providerModule, contextProvider, endpointManagerProvider, accessPointManagerProvider, apiHelperProvider, coroutineDispatcherProvider));
    // Needs virtualPathResolverProvider and vfsItemActionsProvider, assigned above. The apply
    // favorite sync task factory two lines down reads this field at once.
    this.vfsItemTaskFactoryProvider = DoubleCheck.provider(com.fenbeza.android.activities.tasks.VfsItemStateLoaderFactory_Factory.create(filesFoldersDatabaseManagerProvider, vfsStorageManagerProvider, endpointManagerProvider, virtualPathResolverProvider, vfsItemActionsProvider));
    this.serviceTaskFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.FavoriteSyncPlannerFactoryFactory.create(providerModule, synchronizationSettingsProvider));
    // Reads vfsItemTaskFactoryProvider and serviceTaskFactoryProvider immediately, so it must
    // follow both. The search, news feed, image viewer and rename bindings reuse this single
    // instance.
    this.applyFavoriteSyncSettingsTaskFactoryProvider = DoubleCheck.provider(com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory_Factory.create(cacheManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, synchronizationServiceHandlerProvider, vfsStorageManagerProvider, endpointManagerProvider, accessPointManagerProvider, actionsQueueProvider, synchronizationManagerProvider, vfsItemTaskFactoryProvider, serviceTaskFactoryProvider));
    this.shareLinkTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.ShareLinkTaskFactoryProvider.provideShareLinkTaskFactory(providerModule, contextProvider, filesFoldersDatabaseManagerProvider, accessPointManagerProvider, sharedLinkRepositoryProvider, virtualPathResolverProvider));
    this.createFolderTaskFactoryProvider = DoubleCheck.provider(com.fenbeza.android.activities.tasks.CreateFolderTaskFactoryProvider.create(filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, actionsQueueProvider, synchronizationActionFactoryProvider, apiHelperProvider));
    this.selectFileHelperFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.SelectFileHelperFactoryFactory.provideDataHelper(providerModule, passcodeLockProvider, intentHelperProvider, mdmManagerProvider, externalStorageProvider, dataViewHelperProvider, endpointManagerProvider, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, createFolderTaskFactoryProvider, syncPresenterFactoryProvider, uploadControllerProvider));
    // The largest view model binding: the shared list plus filters, search, restore, favorites,
    // share link, serializer and sync managers. Every get of this provider calls get on each of
    // them and builds a new FileSearchViewModel.
    this.fileSearchViewModelProvider = () -> com.fenbeza.android.factories.FileSearchViewModelFactory.create(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), syncPresenterFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), filesAndFoldersFilterManagerProvider.get(), restoreVfsItemTaskFactoryProvider.get(), searchTaskFactoryProvider.get(), applyFavoriteSyncSettingsTaskFactoryProvider.get(), shareLinkTaskFactoryProvider.get(), serializerProvider.get(), shareFolderHelperProvider.get(), virtualPathResolverProvider.get(), synchronizationManagerProvider.get(), accessPointSyncManagerProvider.get(), coroutineScopeProvider.get(), coroutineDispatcherProvider.get(), selectFileHelperFactoryProvider.get());
    // Adds InsightsService to the shared list. It is built anew per get.
    this.loginViewModelProvider = () -> com.fenbeza.android.factories.LoginViewModelFactory.createLoginViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), insightsServiceProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get());
    this.getFileVersionListTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.GetFileVersionListTaskFactoryFactory.provideGetFileVersionListTaskFactory(providerModule, piiCacheProvider, coroutineDispatcherProvider));
    this.revertFileVersionTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.RevertFileVersionTaskFactoryFactory.provideRevertFileVersionTaskFactory(providerModule, webApiManagerProvider));
    this.folderAccessDlpHandlerFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.FolderAccessDlpHandlerFactoryFactory.provideFolderAccessDlpHandlerFactory(providerModule, dlpDialogsProvider));
    // The lambda calls get on dataViewHelperProvider when it first runs, so the dialog factory
    // holds that one helper instance.
    this.dialogFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.DialogFactoryFactory.provideDialogFactory(providerModule, dataViewHelperProvider.get()));
    // Adds the version list and revert task factories, parent folder finder, folder-access DLP
    // handler factory, thumbnail loader and dialog factory to the shared list.
    this.fileVersionsViewModelProvider = () -> com.fenbeza.android.factories.FileVersionsViewModelFactory.provideFileVersionsViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), getFileVersionListTaskFactoryProvider.get(), parentFolderFinderProvider.get(), revertFileVersionTaskFactoryProvider.get(), folderAccessDlpHandlerFactoryProvider.get(), serializerProvider.get(), coroutineScopeProvider.get(), dataViewHelperProvider.get(), thumbnailLoaderProvider.get(), dialogFactoryProvider.get());
    this.documentFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.DocumentFactoryFactory.create(appModule, endpointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, accessPointManagerProvider, policyManagerProvider));
    // Calls the static helper of CurrentFileContextActionMenuViewModelFactory directly instead of
    // creating that factory. The null check still applies: a null from provideCurrentFileMenuItems
    // becomes a NullPointerException carrying the non-@Nullable message.
    this.currentFileContextActionMenuViewModelProvider = () -> com.fenbeza.android.factories.CurrentFileContextActionMenuViewModelFactory.provideCurrentFileMenu(viewModelModule, endpointManagerProvider.get(), accessPointManagerProvider.get());
    this.sendConfirmationCodeTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.SendConfirmationCodeTaskFactoryFactory.provideSendConfirmationCodeTaskFactory(providerModule, contextProvider, accessPointSyncManagerProvider, accessPointManagerProvider, apiHelperProvider, coroutineDispatcherProvider));
    // Adds the confirmation code task factory, auth preferences, scope and auth session. It is
    // unscoped, so each get yields a new SVA authentication view model.
    this.svaAuthenticationViewModelProvider = () -> com.fenbeza.android.factories.SvaAuthenticationViewModelFactory.provideSvaAuthenticationViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), sendConfirmationCodeTaskFactoryProvider.get(), authPreferencesProvider.get(), coroutineScopeProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), authSessionProvider.get());
    this.fenbezaViewModelProvider = () -> com.fenbeza.android.factories.FenbezaViewModelFactory.proxyProvideFenbezaViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get());
    this.signUpTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.SignUpTaskFactoryFactory.provideSignUpTaskFactory(providerModule, coroutineDispatcherProvider));
    // A short list unlike the other screens. MainDispatcherFactory.provideDispatcher(appModule) is
    // called inside the lambda, so the module is asked for a dispatcher on every get.
    this.signUpViewModelProvider = () -> com.fenbeza.android.factories.SignUpViewModelFactory.createSignUpViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), globalApplicationSettingsProvider.get(), apiHelperProvider.get(), signUpTaskFactoryProvider.get(), com.fenbeza.android.factories.MainDispatcherFactory.provideDispatcher(appModule));
    this.calendarPermissionProvider = DoubleCheck.provider(com.fenbeza.android.factories.CalendarPermissionFactory.create(appModule));
    // Built through viewModelFactory. It ends with InsightsService and the calendar permission
    // singleton assigned on the line above.
    this.uploadViewModelProvider = () -> com.fenbeza.android.factories.UploadViewModelFactory.provideUploadViewModel(viewModelFactory, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), coroutineScopeProvider.get(), coroutineDispatcherProvider.get(), insightsServiceProvider.get(), calendarPermissionProvider.get());
    this.multipartEntityFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.MultipartEntityFactoryProvider.create(providerModule));
    this.stringPartFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.StringPartFactoryProvider.create(providerModule));
    this.inputStreamPartFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.InputStreamPartFactoryProvider.create(providerModule));
    this.systemHttpClientProviderProvider = DoubleCheck.provider(com.fenbeza.android.factories.SystemHttpClientProviderFactory.create(appModule));
    // The feedback task factory receives all its dependencies as providers, including the system
    // HTTP client and the multipart part factories assigned just above.
    this.sendFeedbackTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.SendFeedbackTaskFactoryFactory.provideSendFeedbackTaskFactory(providerModule, logHistoryProvider, multipartEntityFactoryProvider, endpointManagerProvider, mdmManagerProvider, stringPartFactoryProvider, inputStreamPartFactoryProvider, deviceInfoProvider, systemHttpClientProviderProvider, coroutineDispatcherProvider));
    this.feedbackViewModelProvider = () -> com.fenbeza.android.factories.FeedbackViewModelFactory.proxyProvideFeedbackViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), coroutineScopeProvider.get(), sendFeedbackTaskFactoryProvider.get());
    this.fileVersionFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.FileVersionFactoryFactory.provideFileVersionFactory(providerModule, dataViewHelperProvider));
    // Same pair of dependencies as the current file menu, but built through viewModelFactory's
    // create and without the null check that binding applies.
    this.fileContextActionMenuViewModelProvider = () -> com.fenbeza.android.factories.FileContextActionMenuViewModelFactory.create(viewModelFactory, endpointManagerProvider.get(), accessPointManagerProvider.get());
    // Unlike the view models, the passcode presenter is wrapped in DoubleCheck. It is built once
    // with the instances current at first get, although it comes from viewModelModule.
    this.passcodePresenterProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.PasscodePresenterFactory.provideExpandableList(viewModelModule, contextProvider.get(), passcodeLockProvider.get(), passcodePreferencesProvider.get(), policyManagerProvider.get(), endpointManagerProvider.get()));
    this.sharedLinkContextMenuViewModelProvider = () -> com.fenbeza.android.factories.SharedLinkContextMenuViewModelFactory.provideDialog(viewModelModule, endpointManagerProvider.get(), accessPointManagerProvider.get());
    this.newsFeedLoaderTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.NewsFeedLoaderTaskFactoryFactory.provideNewsFeedLoaderTaskFactory(providerModule, sharedLinksUtilsProvider, webApiManagerProvider, accessPointManagerProvider, accessPointSyncManagerProvider, sharedLinkRepositoryProvider, sharedLinkInMemoryCacheProvider, piiCacheProvider, clockProvider, apiHelperProvider, coroutineDispatcherProvider));
    this.followAllTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.FollowAllTaskFactoryFactory.provideFollowAllTaskFactory(providerModule, filesFoldersDatabaseManagerProvider, accessPointManagerProvider, accessPointSyncManagerProvider, sharedLinkRepositoryProvider, coroutineDispatcherProvider));
    this.eventGroupProcessorFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.EventGroupProcessorFactoryFactory.provideEventGroupProcessorFactory(providerModule, filesFoldersDatabaseManagerProvider));
    // The news feed view model adds thirteen feed and sharing dependencies to the shared list.
    // Every get rebuilds it.
    this.newsFeedViewModelProvider = () -> com.fenbeza.android.factories.NewsFeedViewModelFactory.create(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), sharedLinkRepositoryProvider.get(), rolSyncManagerProvider.get(), newsFeedLoaderTaskFactoryProvider.get(), detailedShareableLinkTaskFactoryProvider.get(), applyFavoriteSyncSettingsTaskFactoryProvider.get(), followAllTaskFactoryProvider.get(), shareLinkTaskFactoryProvider.get(), restoreVfsItemTaskFactoryProvider.get(), sharedLinksUtilsProvider.get(), serializerProvider.get(), eventGroupProcessorFactoryProvider.get(), coroutineScopeProvider.get(), dialogFactoryProvider.get());
    this.quotaInfoManagerProvider = DoubleCheck.provider(com.fenbeza.android.factories.QuotaInfoManagerFactory.create(appModule, endpointManagerProvider));
    this.mockHelpersDetectorProvider = DoubleCheck.provider(com.fenbeza.android.factories.MockHelpersDetectorFactory.create(appModule));
    // dataViewHelper sits between apiHelper and the file open helper factory here. The order
    // follows AccountSettingsViewModelFactory's parameters, not the shared list.
    this.accountSettingsViewModelProvider = () -> com.fenbeza.android.factories.AccountSettingsViewModelFactory.provideAccountSettingsViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), dataViewHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), quotaInfoManagerProvider.get(), mockHelpersDetectorProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), coroutineScopeProvider.get());
    this.policyRefresherProvider = DoubleCheck.provider(com.fenbeza.android.factories.PolicyRefresherFactory.create(appModule, contextProvider, endpointManagerProvider, policyManagerProvider, wipeMakerProvider, syncConditionManagerProvider, pushRegistrationProvider, coroutineDispatcherProvider));
    // Assigned before the next line because CoroutineWorkerFactoryFactory.create reads this field
    // immediately. If it were assigned after, the worker factory would keep null.
    this.workerFactoryMapBuilderProvider = WorkerFactoryMapBuilder::new;
    this.coroutineWorkerFactoryProvider = DoubleCheck.provider(com.fenbeza.android.factories.CoroutineWorkerFactoryFactory.create(appModule, workerFactoryMapBuilderProvider));
    // The bitmap decoder comes from viewModelModule but is wrapped in DoubleCheck, so one instance
    // serves the component.
    this.androidBitmapDecoderProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.AndroidBitmapDecoderFactory.provideSync(viewModelModule));
    this.checkOutTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.CheckOutTaskFactoryFactory.provideCheckOutTaskFactory(providerModule, onlineStateManagerProvider, filesFoldersDatabaseManagerProvider, apiHelperProvider));
    this.syncActionHandlerFactoryProvider = DoubleCheck.provider(com.fenbeza.android.activities.base.SyncActionHandlerFactoryProvider.create(contextProvider, endpointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, actionsQueueProvider));
    // Combines online state, the actions queue processor, InsightsService, the sync action handler
    // factory from the line above and utility. getFenbezaActivityHelperFactory and the upload
    // staging injector return this one instance.
    this.fenbezaActivityHelperFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.FenbezaActivityHelperFactoryFactory.provideBaseActivity(providerModule, onlineStateManagerProvider, actionsQueueProcessorProvider, insightsServiceProvider, syncActionHandlerFactoryProvider, utilityProvider));
    // The push notification processor takes providers for the wipe maker, sync managers and
    // condition manager, all concrete by now.
    this.pushNotificationProcessorProvider = DoubleCheck.provider(com.fenbeza.android.factories.PushNotificationProcessorFactory.create(appModule, contextProvider, pushRegistrationProvider, wipeMakerProvider, insightNotificationManagerProvider, endpointManagerProvider, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, synchronizationManagerProvider, synchronizationServiceHandlerProvider, syncConditionManagerProvider));
    this.realItemTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.RenameFileOrFolderTaskFactoryFactory.provideRenameFileOrFolderTaskFactory(providerModule, applyFavoriteSyncSettingsTaskFactoryProvider, endpointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, apiHelperProvider, actionsQueueProvider, synchronizationActionFactoryProvider, utilityProvider));
    this.updateParticipantTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.UpdateParticipantTaskFactoryFactory.provideUpdateParticipantTaskFactory(providerModule));
    this.taskFactory2Provider = DoubleCheck.provider(() -> com.fenbeza.android.activities.tasks.CheckInTaskFactoryProvider.newTaskFactory(onlineStateManagerProvider, actionsQueueProvider, filesFoldersDatabaseManagerProvider, apiHelperProvider));
    this.taskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.DiscardCheckoutTaskFactoryFactory.provideDiscardCheckoutTaskFactory(providerModule, onlineStateManagerProvider, actionsQueueProvider, filesFoldersDatabaseManagerProvider, synchronizationServiceHandlerProvider, localFileManagerProvider, syncEventCreatorProvider, apiHelperProvider));
    // passcodeLock comes before synchronizationActionFactory in this argument list, unlike the
    // other view models. The order must match ImageViewerViewModelFactory.provideViewModel's
    // parameters.
    this.imageViewerViewModelProvider = () -> com.fenbeza.android.factories.ImageViewerViewModelFactory.provideViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), passcodeLockProvider.get(), synchronizationActionFactoryProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), shareLinkTaskFactoryProvider.get(), applyFavoriteSyncSettingsTaskFactoryProvider.get(), taskFactory2Provider.get(), checkOutTaskFactoryProvider.get(), taskFactoryProvider.get(), realItemTaskFactoryProvider.get(), syncPresenterFactoryProvider.get(), restoreVfsItemTaskFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), coroutineScopeProvider.get(), coroutineDispatcherProvider.get(), androidBitmapDecoderProvider.get(), serializerProvider.get(), dialogFactoryProvider.get());
    this.searchFiltersViewModelProvider = () -> com.fenbeza.android.factories.SearchFiltersViewModelFactory.provideSearchActivity(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get());
    this.companyUsersRecipientsProviderFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.CompanyUsersRecipientsProviderFactoryFactory.provideCompanyUsersRecipientsProviderFactory(providerModule, endpointManagerProvider, webApiManagerProvider));
    // The groups service provider comes from CompanyUsersModule. The group recipient factory and
    // the recipient validator on the next two lines both depend on it.
    this.groupServiceProviderProvider = DoubleCheck.provider(com.fenbeza.android.companyusers.CompanyUsersGroupsFactory.create(companyUsersModule, endpointManagerProvider));
    this.groupRecipientProviderFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.GroupRecipientProviderFactoryFactory.provideGroupRecipientProviderFactory(providerModule, groupServiceProviderProvider));
    // The lambda calls get on the group service provider once, so the single validator keeps that
    // one group service.
    this.recipientEntryValidatorProvider = DoubleCheck.provider(() -> com.fenbeza.android.companyusers.RecipientAdapterFactory.provideAdapter(companyUsersModule, groupServiceProviderProvider.get()));
    this.sharingTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.TaskProviderFactory.provideTaskProvider(providerModule, accessPointSyncManagerProvider, apiHelperProvider, svaAuthIntentFactoryProvider));
    this.resourcesProvider = DoubleCheck.provider(com.fenbeza.android.factories.ResourcesFactory.create(appModule));
    this.participantErrorTranslatorProvider = DoubleCheck.provider(com.fenbeza.android.factories.ParticipantErrorTranslatorFactory.create(appModule));
    this.sharingErrorMessageBuilderFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.SharingErrorMessageBuilderFactoryFactory.proxyProvideErrorTranslator(providerModule, resourcesProvider, participantErrorTranslatorProvider));
    // The add-participant view model takes the company users and group recipient factories,
    // recipient validator, sharing task and error factories. It is rebuilt on every get.
    this.shareFolderAddParticipantViewModelProvider = () -> com.fenbeza.android.factories.ShareFolderAddParticipantViewModelFactory.createViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), virtualFileSystemManagerProvider.get(), companyUsersManagerProvider.get(), companyUsersRecipientsProviderFactoryProvider.get(), groupRecipientProviderFactoryProvider.get(), recipientEntryValidatorProvider.get(), sharingTaskFactoryProvider.get(), syncPresenterFactoryProvider.get(), shareFolderIntentHelperFactoryProvider.get(), shareFolderDlpHandlerFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), syncOptionsHolderProvider.get(), sharingErrorMessageBuilderFactoryProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), coroutineScopeProvider.get(), coroutineDispatcherProvider.get());
    this.accountUsagePreferencesProvider = DoubleCheck.provider(com.fenbeza.android.factories.AccountUsagePreferencesFactory.create(appModule, contextProvider));
    this.tutorialViewModelProvider = () -> com.fenbeza.android.factories.TutorialViewModelFactory.create(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), accountUsagePreferencesProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), officeAppResolverProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), coroutineScopeProvider.get());
    this.loadParticipantsTaskFactoryProvider = DoubleCheck.provider(() -> com.fenbeza.android.factories.LoadParticipantsTaskFactoryFactory.provideTask(providerModule, piiCacheProvider, coroutineDispatcherProvider));
    // Adds participant load and update task factories and the share folder helpers to the shared
    // list.
    this.sharedFolderManageParticipantsViewModelProvider = () -> com.fenbeza.android.factories.SharedFolderManageParticipantsViewModelFactory.proxyProvideSharedFolderViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), shareFolderIntentHelperFactoryProvider.get(), shareFolderHelperProvider.get(), syncPresenterFactoryProvider.get(), updateParticipantTaskFactoryProvider.get(), loadParticipantsTaskFactoryProvider.get(), coroutineScopeProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get());
    // One cursor builder per component, made by appModule from the company users manager on first
    // request.
    this.contactsCursorBuilderProvider = DoubleCheck.provider(() -> appModule.provideContactsCursorBuilder(companyUsersManagerProvider.get()));
    // No DoubleCheck, so each get constructs a new phone contacts task factory around the same
    // providers. The contact picker getter therefore receives a new one per call.
    this.loadPhoneContactsTaskFactoryProvider = () -> new com.fenbeza.android.activities.tasks.contacts.LoadPhoneContactsTaskFactory(contextProvider, contactsCursorBuilderProvider, coroutineDispatcherProvider);
    // Also unscoped: a new company contacts task factory per get, reading online state, company
    // users, the cursor builder, API helper, policy and dispatcher through their providers.
    this.loadCompanyContactsTaskFactoryProvider = () -> new com.fenbeza.android.activities.tasks.contacts.LoadCompanyContactsTaskFactory(contextProvider, onlineStateManagerProvider, companyUsersManagerProvider, contactsCursorBuilderProvider, apiHelperProvider, policyManagerProvider, coroutineDispatcherProvider);
  }

  /**
   * The plain getters that follow return whatever their provider yields. For DoubleCheck-backed
   * fields that is one instance per component; for the unscoped view model lambdas it is a new
   * object per call.
   */
  @Override
  public com.fenbeza.android.utils.DeviceInfo getDeviceInfo() {
    return deviceInfoProvider.get();
  }

  @Override
  public com.fenbeza.android.provider.ContentLoader getContentLoader() {
    return contentLoaderProvider.get();
  }

  @Override
  public com.fenbeza.android.imageloader.ThumbnailLoader getThumbnailLoader() {
    return thumbnailLoaderProvider.get();
  }

  @Override
  public com.fenbeza.android.mdm.MdmManager getMdmManager() {
    return mdmManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.filesystem.LocalFileManager getLocalFileManager() {
    return localFileManagerProvider.get();
  }

  /**
   * Unlike most neighbouring getters, this field is not wrapped in DoubleCheck here, so
   * consecutive calls do not share a cached result through this component.
   */
  @Override
  public com.fenbeza.android.utils.MainHandler getMainHandler() {
    return mainHandlerProvider.get();
  }

  @Override
  public com.fenbeza.android.utils.Utility getUtility() {
    return utilityProvider.get();
  }

  /**
   * Each call runs the unscoped view model lambda, so callers that need one settings view model
   * must keep the returned instance themselves.
   */
  @Override
  public com.fenbeza.android.activities.SettingsViewModel getSettingsViewModel() {
    return settingsViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.PanoramaSupportViewModel getPanoramaSupportViewModel() {
    return panoramaSupportViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.webapi.WebApiManager getWebApiManager() {
    return webApiManagerProvider.get();
  }

  @Override
  public android.content.Context getContext() {
    return contextProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.LogoutMaker getLogoutMaker() {
    return logoutMakerProvider.get();
  }

  @Override
  public com.fenbeza.android.insights.InsightsService getInsightsService() {
    return insightsServiceProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.filesystem.VfsStore getVfsStore() {
    return vfsStoreProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel getSharedLinkViewModel() {
    return sharedLinkViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper getShareFolderHelper() {
    return shareFolderHelperProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.ActionsQueueServiceManager getActionsQueueServiceManager() {
    return actionsQueueServiceManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.MSPlacesAuthViewModel getMSPlacesAuthViewModel() {
    return mSPlacesAuthViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.notifications.InsightNotificationManager getInsightNotificationManager() {
    return insightNotificationManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.preferences.PasscodePreferences getPasscodePreferences() {
    return passcodePreferencesProvider.get();
  }

  @Override
  public com.fenbeza.android.utils.json.Serializer getSerializer() {
    return serializerProvider.get();
  }

  @Override
  public com.fenbeza.android.endpoints.EndpointManager getEndpointManager() {
    return endpointManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.preferences.FilesPreferences getFilesPreferences() {
    return filesPreferencesProvider.get();
  }

  @Override
  public com.fenbeza.android.GlobalApplicationSettings getGlobalApplicationSettings() {
    return globalApplicationSettingsProvider.get();
  }

  @Override
  public com.fenbeza.android.pii.PiiCache getPiiCache() {
    return piiCacheProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.VideoStreamingViewModel getVideoStreamingViewModel() {
    return videoStreamingViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.filesystem.VirtualFileSystemManager getVirtualFileSystemManager() {
    return virtualFileSystemManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.search.FileSearchViewModel getFileSearchViewModel() {
    return fileSearchViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.endpoints.RolSyncManager getRolSyncManager() {
    return rolSyncManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.login.LoginViewModel getLoginViewModel() {
    return loginViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.connectivity.OnlineStateManager getOnlineStateManager() {
    return onlineStateManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.FileVersionsViewModel getFileVersionsViewModel() {
    return fileVersionsViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.preferences.WopiPreferences getWopiPreferences() {
    return wopiPreferencesProvider.get();
  }

  @Override
  public com.fenbeza.android.provider.documents.DocumentFactory getDocumentFactory() {
    return documentFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.CurrentFileContextActionMenuViewModel getCurrentFileContextActionMenuViewModel() {
    return currentFileContextActionMenuViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.filesystem.AccessPointManager getAccessPointManager() {
    return accessPointManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.utils.ActivityFinisher getActivityFinisher() {
    return activityFinisherProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.SvaAuthenticationViewModel getSvaAuthenticationViewModel() {
    return svaAuthenticationViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.filesystem.VfsStorageManager getVfsStorageManager() {
    return vfsStorageManagerProvider.get();
  }

  /**
   * Creates a new SyncActionInjectorFactory on every call and calls get on it once. Every provider
   * it receives is a DoubleCheck singleton or a placeholder that has been set, so injectors from
   * separate calls see the same managers.
   */
  @Override
  public com.fenbeza.android.sync.AndroidSynchronizationAction.Injector getActionInjector() {
    return com.fenbeza.android.factories.SyncActionInjectorFactory.create(appModule, onlineStateManagerProvider, cacheManagerProvider, endpointManagerProvider, accessPointManagerProvider, vfsStoreProvider, temporaryFileManagerProvider, synchronizationServiceHandlerProvider, uploadItemFactoryProvider, ranLoadingItemFactoryProvider, loadingItemFactoryProvider, ranUploadItemFactoryProvider, filesFoldersDatabaseManagerProvider, vfsStorageManagerProvider, virtualFileSystemManagerProvider, localFileManagerProvider, fileDeletionSchedulerProvider, apiHelperProvider, encryptFileTaskFactoryProvider).get();
  }

  @Override
  public com.fenbeza.android.activities.base.FenbezaViewModel<com.fenbeza.android.activities.base.BaseActivityCallbacks> getFenbezaViewModel() {
    return fenbezaViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.helpers.SharedLinksUtils getSharedLinksUtils() {
    return sharedLinksUtilsProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.ActionsQueue getActionsQueue() {
    return actionsQueueProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.filesystem.factory.VfsDatabase getVfsDatabase() {
    return vfsDatabaseProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver getOfficeAppsResolver() {
    return officeAppResolverProvider.get();
  }

  @Override
  public com.fenbeza.android.utils.Clock getClock() {
    return clockProvider.get();
  }

  /**
   * No stored provider: viewModelFactory.createFilterOnlyDialogModel runs on each call with the
   * context and the shared filter manager.
   */
  @Override
  public com.fenbeza.android.dialogs.sort.SharedLinkFilterViewModel getSharedLinkFilterViewModel() {
    return viewModelFactory.createFilterOnlyDialogModel(contextProvider.get(), filesAndFoldersFilterManagerProvider.get());
  }

  @Override
  public com.fenbeza.android.activities.login.SignUpViewModel getSignUpViewModel() {
    return signUpViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.push.PushRegistration getPushRegistration() {
    return pushRegistrationProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.UploadViewModel getUploadViewModel() {
    return uploadViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.passcode.PasscodeLock getPasscodeLock() {
    return passcodeLockProvider.get();
  }

  @Override
  public com.fenbeza.android.policy.PolicyManager getPolicyManager() {
    return policyManagerProvider.get();
  }

  /**
   * Returns the same dispatcher singleton as getIoDispatcher.
   */
  @Override
  public kotlinx.coroutines.CoroutineDispatcher getCoroutineDispatcher() {
    return coroutineDispatcherProvider.get();
  }

  @Override
  public com.fenbeza.android.preferences.AuthPreferences getAuthPreferences() {
    return authPreferencesProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.filesystem.AccessPointSyncManager getAccessPointSyncManager() {
    return accessPointSyncManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.FeedbackViewModel getFeedbackViewModel() {
    return feedbackViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.jobs.JobScheduler getJobScheduler() {
    return jobSchedulerProvider.get();
  }

  @Override
  public com.fenbeza.android.webapi.helpers.ApiHelper getWebApiHelper() {
    return apiHelperProvider.get();
  }

  @Override
  public com.fenbeza.android.auth.AuthenticationManager getAuthenticationManager() {
    return authenticationManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.cache.CacheManager getCacheManager() {
    return cacheManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.preferences.SynchronizationSettings getSynchronizationSettings() {
    return synchronizationSettingsProvider.get();
  }

  /**
   * Built inline on each call. Because the phone and company contacts task factory providers are
   * unscoped, each contact picker view model gets its own pair of task factories, while the cursor
   * builder is shared.
   */
  @Override
  public com.fenbeza.android.activities.ContactPickerViewModel getContactPickerViewModel() {
    return viewModelModule.createContactPickerViewModel(contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), loadPhoneContactsTaskFactoryProvider.get(), loadCompanyContactsTaskFactoryProvider.get(), contactsCursorBuilderProvider.get(), coroutineScopeProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get());
  }

  @Override
  public com.fenbeza.android.sync.filesystem.LocalFileManager.TemporaryFileManager getTemporaryFileManager() {
    return temporaryFileManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.SynchronizationServiceHandler getSynchronizationServiceHandler() {
    return synchronizationServiceHandlerProvider.get();
  }

  @Override
  public com.fenbeza.android.webapi.models.syncp.FileVersionFactory getFileVersionFactory() {
    return fileVersionFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.utils.ExternalStorage getExternalStorage() {
    return externalStorageProvider.get();
  }

  @Override
  public com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenuViewModel getFileContextActionMenuViewModel() {
    return fileContextActionMenuViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.utils.MixPanelManager getMixPanelManager() {
    return mixPanelManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.DecryptedFileWatcher getDecryptedFileWatcher() {
    return decryptedFileWatcherProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.helpers.VfsItemActions getVfsItemActions() {
    return vfsItemActionsProvider.get();
  }

  @Override
  public com.fenbeza.android.utils.WipeMaker getWipeMaker() {
    return wipeMakerProvider.get();
  }

  /**
   * Same provider as getCoroutineDispatcher, so both getters return one dispatcher.
   */
  @Override
  public kotlinx.coroutines.CoroutineDispatcher getIoDispatcher() {
    return coroutineDispatcherProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder getParentFolderFinder() {
    return parentFolderFinderProvider.get();
  }

  @Override
  public com.fenbeza.android.widgets.expandable3levellist.PasscodePresenter getPasscodePresenter() {
    return passcodePresenterProvider.get();
  }

  @Override
  public com.fenbeza.android.dialogs.actions.link.SharedLinkContextMenuViewModel getSharedLinkContextMenuViewModel() {
    return sharedLinkContextMenuViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.filters.FilesAndFoldersFilterManager getFilesAndFoldersFilterManager() {
    return filesAndFoldersFilterManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.helpers.IntentHelper getIntentHelper() {
    return intentHelperProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.SyncConditionManager getSyncConditionManager() {
    return syncConditionManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.log.LogHistory getLogHistory() {
    return logHistoryProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.NewsFeedViewModel getNewsFeedViewModel() {
    return newsFeedViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.AccountSettingsViewModel getAccountSettingsViewModel() {
    return accountSettingsViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.jobs.CoroutineWorkerFactory getWorkerFactory() {
    return coroutineWorkerFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.provider.DocProviderUtils getDocProviderUtils() {
    return docProviderUtilsProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.helpers.PasscodeEnforcer getPasscodeEnforcer() {
    return passcodeEnforcerProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.interfaces.SyncOptionsHolder getSyncOptionsHolder() {
    return syncOptionsHolderProvider.get();
  }

  @Override
  public com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider getFenbezaAccessProvider() {
    return fenbezaAccessProviderProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.AndroidBitmapDecoder getAndroidBitmapDecoder() {
    return androidBitmapDecoderProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory getApplyFavoriteSyncSettingsTaskFactory() {
    return applyFavoriteSyncSettingsTaskFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.tasks.CheckOutTaskFactory getCheckOutTaskFactory() {
    return checkOutTaskFactoryProvider.get();
  }

  /**
   * taskFactory2Provider holds the check-in task factory.
   */
  @Override
  public com.fenbeza.android.activities.tasks.CheckInTaskFactory getCheckInTaskFactory() {
    return taskFactory2Provider.get();
  }

  /**
   * taskFactoryProvider holds the discard-checkout task factory.
   */
  @Override
  public com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory getDiscardCheckoutTaskFactory() {
    return taskFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.base.FenbezaActivityHelperFactory getFenbezaActivityHelperFactory() {
    return fenbezaActivityHelperFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.imageloader.FileIconLoader getFileIconLoader() {
    return fileIconLoaderProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.tasks.OpenFileTaskFactory getOpenFileTaskFactory() {
    return openFileTaskFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.push.PushNotificationProcessor getPushNotificationProcessor() {
    return pushNotificationProcessorProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.tasks.RenameFileOrFolderTaskFactory getRealItemTaskFactory() {
    return realItemTaskFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory getRestoreVfsItemTaskFactory() {
    return restoreVfsItemTaskFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.helpers.SelectFileHelperFactory getSelectFileHelperFactory() {
    return selectFileHelperFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.tasks.FollowTaskFactory getShareLinkTaskFactory() {
    return shareLinkTaskFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.helpers.SvaAuthIntentFactory getSvaAuthIntentFactory() {
    return svaAuthIntentFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.dialogs.presenter.SyncPresenterFactory getSyncPresenterFactory() {
    return syncPresenterFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.SynchronizationActionFactory getSynchronizationActionFactory() {
    return synchronizationActionFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory getUpdateParticipantTaskFactory() {
    return updateParticipantTaskFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.helpers.upload.UploadController getUploadController() {
    return uploadControllerProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.tasks.VfsItemRemoverFactory getVfsItemRemoverFactory() {
    return vfsItemRemoverFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.ActionsQueueProcessor getActionsQueueProcessor() {
    return actionsQueueProcessorProvider.get();
  }

  @Override
  public com.fenbeza.android.auth.AuthRouter getAuthRouter() {
    return authRouterProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.ImageViewerViewModel getImageViewerViewModel() {
    return imageViewerViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager getFilesFoldersDatabaseManager() {
    return filesFoldersDatabaseManagerProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.search.SearchFiltersViewModel getSearchFiltersViewModel() {
    return searchFiltersViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.filesystem.VirtualPathResolver getVirtualPathResolver() {
    return virtualPathResolverProvider.get();
  }

  @Override
  public com.fenbeza.android.dialogs.DialogFactory getDialogFactory() {
    return dialogFactoryProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.helpers.DataViewHelper getDataViewHelper() {
    return dataViewHelperProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantViewModel getShareFolderAddParticipantViewModel() {
    return shareFolderAddParticipantViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.SynchronizationManager getSynchronizationManager() {
    return synchronizationManagerProvider.get();
  }

  /**
   * Built inline per call through viewModelModule.provideSharedLinkViewModel. The result type is
   * SharedLinkDownloadsViewModel, and the shared list is followed by SharedLinksUtils and the link
   * repository.
   */
  @Override
  public com.fenbeza.android.activities.sharing.sharedlink.SharedLinkDownloadsViewModel getSharedLinkDownloadsViewModel() {
    return viewModelModule.provideSharedLinkViewModel(contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), sharedLinksUtilsProvider.get(), sharedLinkRepositoryProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get());
  }

  @Override
  public com.fenbeza.android.activities.TutorialViewModel getTutorialViewModel() {
    return tutorialViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsViewModel getSharedFolderManageParticipantsViewModel() {
    return sharedFolderManageParticipantsViewModelProvider.get();
  }

  @Override
  public com.fenbeza.android.auth.AuthSession getAuthSession() {
    return authSessionProvider.get();
  }

  /**
   * Returns the same AuthPreferences singleton as getAuthPreferences.
   */
  @Override
  public com.fenbeza.android.preferences.AuthPreferences getTokenProvider() {
    return authPreferencesProvider.get();
  }

  /**
   * A builder is single-use per worker: withParameters stores one WorkerParameters, then build
   * wires every worker binding to that parameters provider. It is an inner class, so the entry
   * factories reach the component's provider fields directly.
   */
  private final class WorkerFactoryMapBuilder implements WorkerFactoryMap.Builder {
    /**
     * Stays null until withParameters runs. build relies on that to detect a missing call.
     */
    private Provider<WorkerParameters> workerParametersProvider;

    @Override
    public WorkerFactoryMap.Builder withParameters(WorkerParameters parameters) {
      // InstanceFactory wraps the given object as a provider that always returns it, and it
      // refuses null. After this call every worker built from this builder receives the same
      // parameters object.
      this.workerParametersProvider = InstanceFactory.create(parameters);
      return this;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public WorkerFactoryMap build() {
      // Throws NullPointerException with the parameters class name if build is called before
      // withParameters.
      Preconditions.checkNotNull(workerParametersProvider, WorkerParameters.class.getCanonicalName() + " must be set");
      // LinkedHashMap keeps the six entries in insertion order. The raw Provider casts let each
      // factory, typed to its own worker class, sit under Provider<CoroutineWorker>.
      final Map<Class<? extends CoroutineWorker>, Provider<CoroutineWorker>> map = new LinkedHashMap<>();
      // Each create call captures workerParametersProvider as it stands now, so the entries are
      // tied to this builder's parameters even if another builder is used later.
      map.put(com.fenbeza.android.jobs.StorageEndpointsRefresher.class, (Provider) com.fenbeza.android.jobs.StorageEndpointsRefresherFactory.create(contextProvider, workerParametersProvider, accessPointSyncManagerProvider, endpointManagerProvider, authSessionProvider));
      map.put(com.fenbeza.android.jobs.TokensAndPoliciesRefresher.class, (Provider) com.fenbeza.android.jobs.TokensAndPoliciesRefresherFactory.create(contextProvider, workerParametersProvider, endpointManagerProvider, syncConditionManagerProvider, pushRegistrationProvider, policyRefresherProvider, authSessionProvider));
      map.put(com.fenbeza.android.jobs.WopiExtensionsRefresher.class, (Provider) com.fenbeza.android.jobs.WopiExtensionsRefresherFactory.create(contextProvider, workerParametersProvider, endpointManagerProvider, globalApplicationSettingsProvider, wopiPreferencesProvider));
      map.put(com.fenbeza.android.services.FileSystemService.class, (Provider) com.fenbeza.android.services.FileSystemServiceFactory.create(contextProvider, workerParametersProvider, fileDeletionSchedulerProvider));
      map.put(com.fenbeza.android.companyusers.CompanyUsersRefresher.class, (Provider) com.fenbeza.android.companyusers.CompanyUsersRefresherFactory.create(contextProvider, workerParametersProvider, companyUsersManagerProvider));
      // Written as a lambda instead of a factory, so every get constructs a new
      // SynchronizationService with the current context, these parameters and the service handler
      // singleton.
      map.put(com.fenbeza.android.sync.SynchronizationService.class, (Provider) () -> new com.fenbeza.android.sync.SynchronizationService(contextProvider.get(), workerParametersProvider.get(), synchronizationServiceHandlerProvider.get()));
      // The returned supplier gives back this same map on every call. A fresh map needs a fresh
      // builder from workerFactoryMapBuilderProvider.
      return () -> map;
    }
  }

  /**
   * Each call returns a new injector bound to the given module. Everything other than that module
   * comes from this component's shared providers.
   */
  @Override
  public UploadStagingInjector createUploadStagingInjector(UploadStagingModule module) {
    // Rejects a null module with a NullPointerException before any injector is made.
    Preconditions.checkNotNull(module);
    return new UploadStagingInjectorImpl(module);
  }

  /**
   * Non-static so its methods read the enclosing component's provider fields. It adds only the
   * UploadStagingModule on top of them.
   */
  private final class UploadStagingInjectorImpl implements UploadStagingInjector {
    private final UploadStagingModule module;

    private UploadStagingInjectorImpl(UploadStagingModule module) {
      this.module = module;
    }

    /**
     * Sets five members on the activity: its view model, helper factory, SharedLinksUtils, staging
     * listener and MixPanel manager. The view model is built fresh for every injection.
     */
    @Override
    public void injectUploadStagingActivity(
        com.fenbeza.android.activities.UploadStagingActivity uploadStagingActivity) {
      // UploadConflictTaskFactory is constructed from providers on each injection, and
      // UploadHelperFactory is constructed and asked for get immediately. Both are therefore new
      // per activity, while everything else is a shared singleton.
      com.fenbeza.android.activities.binding.ActivityBinder.setViewModel(uploadStagingActivity, com.fenbeza.android.factories.UploadStagingViewModelFactory.provideUploadStagingViewModel(module, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), fileSourceResolverProvider.get(), localFileManagerProvider.get(), new com.fenbeza.android.activities.tasks.UploadConflictTaskFactory(contextProvider, endpointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider), syncPresenterFactoryProvider.get(), secureSettingsReaderProvider.get(), dataViewHelperProvider.get(), new com.fenbeza.android.factories.UploadHelperFactory(appModule, contextProvider, endpointManagerProvider, filesFoldersDatabaseManagerProvider, insightNotificationManagerProvider, actionsQueueProvider, synchronizationActionFactoryProvider, localFileManagerProvider, coroutineDispatcherProvider).get(), utilityProvider.get(), coroutineScopeProvider.get()));
      // Goes through the component's own getters, so the activity receives the same helper factory
      // and SharedLinksUtils singletons as every other caller.
      com.fenbeza.android.activities.base.BaseActivityBinder.setHelperFactory(uploadStagingActivity, getFenbezaActivityHelperFactory());
      com.fenbeza.android.activities.base.BaseActivityBinder.setSharedLinksUtils(uploadStagingActivity, getSharedLinksUtils());
      // The passcode lock singleton is installed as the staging listener.
      com.fenbeza.android.activities.UploadStagingBinder.setStagingListener(uploadStagingActivity, passcodeLockProvider.get());
      com.fenbeza.android.activities.UploadStagingBinder.setMixPanelManager(uploadStagingActivity, mixPanelManagerProvider.get());
    }

    /**
     * Sets three members on the preview fragment: a new preview task factory, an upload pipeline
     * and the shared data view helper.
     */
    @Override
    public void injectWidget(com.fenbeza.android.widgets.UploadPreviewFragment uploadPreviewFragment) {
      com.fenbeza.android.widgets.UploadPreviewFragmentInjector.setTaskFactory(uploadPreviewFragment, new com.fenbeza.android.activities.tasks.PreviewLoadTaskFactory(contextProvider, dataViewHelperProvider));
      // module.createSyncTarget runs on each injection, and its result goes straight into
      // createUploadPipeline together with the file source resolver.
      com.fenbeza.android.widgets.UploadPreviewFragmentInjector.setUploadQueue(uploadPreviewFragment, module.createUploadPipeline(fileSourceResolverProvider.get(), module.createSyncTarget()));
      com.fenbeza.android.widgets.UploadPreviewFragmentInjector.setDataHelper(uploadPreviewFragment, dataViewHelperProvider.get());
    }
  }

  /**
   * Collects the modules one setter at a time. Any setter may be skipped except appModule and
   * companyUsersModule, which build requires.
   */
  public static final class Builder {
    private AppModule appModule;
    private CompanyUsersModule companyUsersModule;
    private InsightsModule insightsModule;
    private ProviderModule providerModule;
    private ViewModelFactory viewModelFactory;
    private ViewModelModule viewModelModule;

    private Builder() {
    }

    /**
     * Every setter rejects null at once with a NullPointerException, so an unset module can only
     * come from never calling its setter.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder companyUsersModule(CompanyUsersModule companyUsersModule) {
      this.companyUsersModule = Preconditions.checkNotNull(companyUsersModule);
      return this;
    }

    public Builder insightsModule(InsightsModule insightsModule) {
      this.insightsModule = Preconditions.checkNotNull(insightsModule);
      return this;
    }

    public Builder providerModule(ProviderModule providerModule) {
      this.providerModule = Preconditions.checkNotNull(providerModule);
      return this;
    }

    public Builder viewModelFactory(ViewModelFactory viewModelFactory) {
      this.viewModelFactory = Preconditions.checkNotNull(viewModelFactory);
      return this;
    }

    public Builder viewModelModule(ViewModelModule viewModelModule) {
      this.viewModelModule = Preconditions.checkNotNull(viewModelModule);
      return this;
    }

    /**
     * Validates the two required modules, supplies no-argument defaults for the other four, then
     * constructs the component.
     */
    public AppComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming AppModule when it was never
      // set. CompanyUsersModule is checked the same way on the next line.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(companyUsersModule, CompanyUsersModule.class);
      // The remaining four modules get default instances only when their setter was skipped. A
      // module passed in is used as given.
      if (insightsModule == null) {
        this.insightsModule = new InsightsModule();
      }
      if (providerModule == null) {
        this.providerModule = new ProviderModule();
      }
      if (viewModelFactory == null) {
        this.viewModelFactory = new ViewModelFactory();
      }
      if (viewModelModule == null) {
        this.viewModelModule = new ViewModelModule();
      }
      return new DaggerAppComponent(appModule, companyUsersModule, insightsModule, providerModule, viewModelFactory, viewModelModule);
    }
  }

  /**
   * Instance field initializers run before the constructor body, so this provider exists before
   * initialize. The lambda reads contextProvider only on first get, by which time initialize has
   * assigned it.
   */
  private final Provider<com.fenbeza.android.preferences.AppSettings> appSettingsProvider =
      DoubleCheck.provider(() -> new com.fenbeza.android.preferences.AppSettings(contextProvider.get()));

  /**
   * Same pattern: one DataUsageTracker per component, built from the context on first request.
   */
  private final Provider<com.fenbeza.android.sync.DataUsageTracker> dataUsageTrackerProvider =
      DoubleCheck.provider(() -> new com.fenbeza.android.sync.DataUsageTracker(contextProvider.get()));

  @Override
  public com.fenbeza.android.preferences.AppSettings getAppSettings() {
    return appSettingsProvider.get();
  }

  @Override
  public com.fenbeza.android.sync.DataUsageTracker getDataUsageTracker() {
    return dataUsageTrackerProvider.get();
  }

  /**
   * Constructs a new LegacyPreferences on every call, keyed by the fixed name. Callers get
   * separate wrapper objects even for the same name.
   */
  @Override
  public com.fenbeza.android.preferences.LegacyPreferences getKeyStorage() {
    return new com.fenbeza.android.preferences.LegacyPreferences(contextProvider.get(), "key_storage");
  }

  /**
   * A new wrapper per call under settings_preferences.
   */
  @Override
  public com.fenbeza.android.preferences.LegacyPreferences getSettingsPreferences() {
    return new com.fenbeza.android.preferences.LegacyPreferences(contextProvider.get(), "settings_preferences");
  }

  /**
   * A new wrapper per call under account_preferences.
   */
  @Override
  public com.fenbeza.android.preferences.LegacyPreferences getAccountPreferences() {
    return new com.fenbeza.android.preferences.LegacyPreferences(contextProvider.get(), "account_preferences");
  }

  /**
   * A new wrapper per call under sync_preferences.
   */
  @Override
  public com.fenbeza.android.preferences.LegacyPreferences getSyncPreferences() {
    return new com.fenbeza.android.preferences.LegacyPreferences(contextProvider.get(), "sync_preferences");
  }

  /**
   * A new wrapper per call under upload_preferences.
   */
  @Override
  public com.fenbeza.android.preferences.LegacyPreferences getUploadPreferences() {
    return new com.fenbeza.android.preferences.LegacyPreferences(contextProvider.get(), "upload_preferences");
  }

  /**
   * A new wrapper per call under encrypted_preferences.
   */
  @Override
  public com.fenbeza.android.preferences.LegacyPreferences getEncryptedPreferences() {
    return new com.fenbeza.android.preferences.LegacyPreferences(contextProvider.get(), "encrypted_preferences");
  }

  /**
   * One OpenedDocumentTracker per component, initialised with the other field providers before the
   * constructor body runs and built from the context on first get.
   */
  private final Provider<com.fenbeza.android.activities.helpers.OpenedDocumentTracker> openedDocumentTrackerProvider =
      DoubleCheck.provider(() -> new com.fenbeza.android.activities.helpers.OpenedDocumentTracker(contextProvider.get()));

  @Override
  public com.fenbeza.android.activities.helpers.OpenedDocumentTracker getOpenedDocumentTracker() {
    return openedDocumentTrackerProvider.get();
  }
  /** PasscodeActivity's view model, built as PasscodeViewModelFactory provides it. */
  @Override
  public com.fenbeza.android.activities.PasscodeViewModel getPasscodeViewModel() {
    // No stored provider, so each call builds a new passcode view model from the shared list plus
    // passcode preferences.
    return com.fenbeza.android.factories.PasscodeViewModelFactory.provideActivity(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), passcodePreferencesProvider.get());
  }

  /** The settings list's adapter factory, its sections' presenters taken from their factories. */
  @Override
  public com.fenbeza.android.widgets.expandable3levellist.ExpandableAdapterFactory getExpandableAdapterFactory() {
    // Each call builds a new adapter factory. Some sections get providers made here: a
    // SupportPresenterFactory_Factory over the refresh task singleton, a lambda that constructs a
    // new FavoriteOptionsPresenterFactory on every get, and two module-backed view model
    // factories. Others reuse stored providers such as passcodePresenterProvider.
    return new com.fenbeza.android.widgets.expandable3levellist.ExpandableAdapterFactory(
        com.fenbeza.android.widgets.expandable3levellist.SupportPresenterFactory_Factory.create(contextProvider, endpointManagerProvider, mdmManagerProvider, onlineStateManagerProvider, com.fenbeza.android.activities.tasks.RefreshEndpointTaskFactoryProvider.getInstance(), globalApplicationSettingsProvider, logHistoryProvider, intentHelperProvider),
        sharedLinksUtilsProvider,
        () -> new com.fenbeza.android.widgets.expandable3levellist.FavoriteOptionsPresenterFactory(contextProvider, webApiManagerProvider, synchronizationManagerProvider, syncConditionManagerProvider, synchronizationSettingsProvider, policyManagerProvider, endpointManagerProvider, pushRegistrationProvider, insightNotificationManagerProvider, onlineStateManagerProvider, apiHelperProvider, utilityProvider),
        syncPresenterFactoryProvider, syncConditionManagerProvider, endpointManagerProvider,
        com.fenbeza.android.factories.SettingsCacheSizeViewModelFactory.create(viewModelModule, contextProvider, cacheManagerProvider, dataViewHelperProvider),
        passcodePresenterProvider,
        com.fenbeza.android.factories.WopiPreferencesViewModelFactory.create(viewModelModule, wopiPreferencesProvider));
  }

  @Override
  public com.fenbeza.android.activities.sharing.sharedlink.CreateSharedLinkViewModel getCreateSharedLinkViewModel() {
    // CreateSharedLinkViewModelFactory.create receives providers and a new
    // CreateSharedLinkTaskFactoryFactory, and get is called at once. Each call therefore yields a
    // new view model. The error message builder is supplied as a lambda that runs appModule's
    // provider method on each get.
    return com.fenbeza.android.factories.CreateSharedLinkViewModelFactory.create(viewModelModule, contextProvider, endpointManagerProvider, logoutManagerProvider, logoutMakerProvider, onlineStateManagerProvider, policyManagerProvider, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, actionsQueueProvider, actionsQueueProcessorProvider, synchronizationActionFactoryProvider, passcodeLockProvider, passcodeEnforcerProvider, clockProvider, endpointSwitcherProvider, intentHelperProvider, apiHelperProvider, fileOpenHelperFactoryProvider, endpointSessionControllerFactoryProvider, vfsItemRemoverFactoryProvider, fragmentDialogControllerFactoryProvider, progressPresenterFactoryProvider, messagePresenterFactoryProvider, uploadControllerProvider, mixPanelManagerProvider, decryptedFileWatcherProvider, sharedLinksUtilsProvider, syncOptionsHolderProvider, com.fenbeza.android.factories.CreateSharedLinkTaskFactoryFactory.create(providerModule, contextProvider, companyUsersManagerProvider, sharedLinksUtilsProvider, policyManagerProvider, accessPointManagerProvider, apiHelperProvider, svaAuthIntentFactoryProvider), companyUsersRecipientsProviderFactoryProvider, groupRecipientProviderFactoryProvider, virtualFileSystemManagerProvider, companyUsersManagerProvider, recipientEntryValidatorProvider, svaAuthIntentFactoryProvider, () -> com.fenbeza.android.factories.ErrorTranslatorFactory2.provideSharingErrorMessageBuilder(appModule, contextProvider.get(), participantErrorTranslatorProvider.get()), participantErrorTranslatorProvider, insightNotificationManagerProvider, fileIconLoaderProvider, activityFinisherProvider).get();
  }

  @Override
  public com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareLinkViewModel getShareLinkViewModel() {
    // Same approach through viewModelFactory: a factory over providers is made and asked once per
    // call. The sharing error message builder is again a lambda that runs appModule's provider
    // method on each get.
    return com.fenbeza.android.factories.ShareLinkViewModelFactory.create(viewModelFactory, contextProvider, endpointManagerProvider, logoutManagerProvider, logoutMakerProvider, onlineStateManagerProvider, policyManagerProvider, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, actionsQueueProvider, actionsQueueProcessorProvider, synchronizationActionFactoryProvider, passcodeLockProvider, passcodeEnforcerProvider, clockProvider, endpointSwitcherProvider, intentHelperProvider, apiHelperProvider, fileOpenHelperFactoryProvider, endpointSessionControllerFactoryProvider, vfsItemRemoverFactoryProvider, fragmentDialogControllerFactoryProvider, progressPresenterFactoryProvider, messagePresenterFactoryProvider, uploadControllerProvider, mixPanelManagerProvider, decryptedFileWatcherProvider, sharedLinksUtilsProvider, companyUsersRecipientsProviderFactoryProvider, groupRecipientProviderFactoryProvider, recipientEntryValidatorProvider, companyUsersManagerProvider, virtualFileSystemManagerProvider, svaAuthIntentFactoryProvider, () -> com.fenbeza.android.factories.ErrorTranslatorFactory2.provideSharingErrorMessageBuilder(appModule, contextProvider.get(), participantErrorTranslatorProvider.get()), participantErrorTranslatorProvider, insightNotificationManagerProvider, activityFinisherProvider).get();
  }

  @Override
  public com.android.ex.chips.RecipientEntryValidator getRecipientEntryValidator() {
    // Returns the validator singleton built from the group service provider.
    return recipientEntryValidatorProvider.get();
  }

  @Override
  public com.fenbeza.android.widgets.PasswordPolicyHelper getPasswordPolicyHelper() {
    // appModule.provideSecureRandom and providePasswordStrengthChecker are called on every
    // request, with no caching in this component, and SharedLinksUtils is the shared singleton.
    return com.fenbeza.android.factories.PasswordPolicyHelperFactory.provideWidget(viewModelModule, contextProvider.get(), appModule.provideSecureRandom(), appModule.providePasswordStrengthChecker(), sharedLinksUtilsProvider.get());
  }
}
