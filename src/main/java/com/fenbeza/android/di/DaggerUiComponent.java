package com.fenbeza.android.di;

import android.content.Context;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.FenbezaApplication;
import com.fenbeza.android.FenbezaApplicationInjector;
import com.fenbeza.android.activities.AboutActivity;
import com.fenbeza.android.activities.AboutActivityInjector;
import com.fenbeza.android.activities.AccountSettingsActivity;
import com.fenbeza.android.activities.BaseFolderActivityInjector;
import com.fenbeza.android.activities.BrowsingActivityInjector;
import com.fenbeza.android.activities.ContactPickerActivity;
import com.fenbeza.android.activities.FeedbackActivity;
import com.fenbeza.android.activities.FilePickerActivity;
import com.fenbeza.android.activities.FilePickerActivityInjector;
import com.fenbeza.android.activities.FileVersionsActivity;
import com.fenbeza.android.activities.FileVersionsActivityInjector;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.FolderNavigationActivityInjector;
import com.fenbeza.android.activities.FolderSelectionActivity;
import com.fenbeza.android.activities.FolderSelectionActivityInjector;
import com.fenbeza.android.activities.ImageViewerActivity;
import com.fenbeza.android.activities.ImageViewerActivityInjector;
import com.fenbeza.android.activities.MSPlacesAuthActivity;
import com.fenbeza.android.activities.NewsFeedActivity;
import com.fenbeza.android.activities.NewsFeedActivityInjector;
import com.fenbeza.android.activities.PanoramaSupportActivity;
import com.fenbeza.android.activities.PasscodeActivity;
import com.fenbeza.android.activities.SettingsActivity;
import com.fenbeza.android.activities.SettingsActivityInjector;
import com.fenbeza.android.activities.SplashActivity;
import com.fenbeza.android.activities.SplashActivityInjector;
import com.fenbeza.android.activities.SvaAuthenticationActivity;
import com.fenbeza.android.activities.TutorialActivity;
import com.fenbeza.android.activities.UploadActivity;
import com.fenbeza.android.activities.UploadActivityInjector;
import com.fenbeza.android.activities.VideoStreamingActivity;
import com.fenbeza.android.activities.adapters.EventGroupWrapperAdapter;
import com.fenbeza.android.activities.adapters.EventGroupWrapperAdapterInjector;
import com.fenbeza.android.activities.adapters.FileVersionPagerAdapter;
import com.fenbeza.android.activities.adapters.FileVersionPagerAdapterInjector;
import com.fenbeza.android.activities.adapters.FolderListAdapter;
import com.fenbeza.android.activities.adapters.FolderListAdapterInjector;
import com.fenbeza.android.activities.base.ActivityStateHelper;
import com.fenbeza.android.activities.base.ActivityStateHelperFactory;
import com.fenbeza.android.activities.base.BaseActivityHelper;
import com.fenbeza.android.activities.base.BaseViewModelActivityInjector;
import com.fenbeza.android.activities.base.FenbezaActivityInjector;
import com.fenbeza.android.activities.branding.BrandingHelper;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.FileActionsHelper;
import com.fenbeza.android.activities.helpers.FileItemActionsHelper;
import com.fenbeza.android.activities.helpers.NavigationHelper;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.sorting.SortOrderManager;
import com.fenbeza.android.activities.login.BaseLoginFragment;
import com.fenbeza.android.activities.login.BaseLoginFragmentInjector;
import com.fenbeza.android.activities.login.BookmarkListLoginActivity;
import com.fenbeza.android.activities.login.ConnectorLoginFragment;
import com.fenbeza.android.activities.login.ConnectorLoginFragmentInjector;
import com.fenbeza.android.activities.login.LoginActivity;
import com.fenbeza.android.activities.login.LoginActivityInjector;
import com.fenbeza.android.activities.login.LoginWebViewActivity;
import com.fenbeza.android.activities.login.LoginWebViewActivityInjector;
import com.fenbeza.android.activities.login.SignUpActivity;
import com.fenbeza.android.activities.login.SuccessSignUpActivity;
import com.fenbeza.android.activities.login.SuccessSignUpActivityInjector;
import com.fenbeza.android.activities.login.FenbezaLoginFragment;
import com.fenbeza.android.activities.login.FenbezaLoginFragmentInjector;
import com.fenbeza.android.activities.mvvm.ViewModelInjector;
import com.fenbeza.android.activities.search.FileSearchActivity;
import com.fenbeza.android.activities.search.SearchFiltersActivity;
import com.fenbeza.android.activities.sharing.sharedlink.CreateShareLinkActivity;
import com.fenbeza.android.activities.sharing.sharedlink.CreateShareLinkActivityInjector;
import com.fenbeza.android.activities.sharing.sharedlink.ShareLinkDialog;
import com.fenbeza.android.activities.sharing.sharedlink.ShareLinkDialogInjector;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkActivity;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkActivityInjector;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkDownloadsActivity;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkDownloadsActivityInjector;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkResetPasswordDialog;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkResetPasswordDialogInjector;
import com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareCreatedLinkActivity;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantActivity;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsActivity;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManager;
import com.fenbeza.android.activities.sharing.sharefolder.UpdateParticipantDialog;
import com.fenbeza.android.activities.sharing.sharefolder.UpdateParticipantDialogInjector;
import com.fenbeza.android.activities.tasks.CalculateCacheSizeTaskFactory;
import com.fenbeza.android.activities.tasks.CheckInTask;
import com.fenbeza.android.activities.tasks.ClearCacheTask;
import com.fenbeza.android.activities.tasks.CreateFolderTask;
import com.fenbeza.android.activities.tasks.CreateFolderTaskFactory;
import com.fenbeza.android.activities.tasks.DeleteTask;
import com.fenbeza.android.activities.tasks.DownloadTask;
import com.fenbeza.android.activities.tasks.FetchFolderTask;
import com.fenbeza.android.activities.tasks.FileCacheTask;
import com.fenbeza.android.activities.tasks.FileCacheTaskFactory;
import com.fenbeza.android.activities.tasks.FileManager;
import com.fenbeza.android.activities.tasks.FileManagerFactory;
import com.fenbeza.android.activities.tasks.ImportFileTask;
import com.fenbeza.android.activities.tasks.LeaveSharedFolderTask;
import com.fenbeza.android.activities.tasks.LoadRecipientsTask;
import com.fenbeza.android.activities.tasks.MoveCopyTask;
import com.fenbeza.android.activities.tasks.OpenFileTask;
import com.fenbeza.android.activities.tasks.PrepareFileTask;
import com.fenbeza.android.activities.tasks.PrepareFileTaskFactory;
import com.fenbeza.android.activities.tasks.RefreshFolderTask;
import com.fenbeza.android.activities.tasks.RefreshFolderTaskFactory;
import com.fenbeza.android.activities.tasks.RemoveParticipantTask;
import com.fenbeza.android.activities.tasks.RemoveSyncTask;
import com.fenbeza.android.activities.tasks.RemoveSyncTaskFactory;
import com.fenbeza.android.activities.tasks.RescanPublicFoldersTask;
import com.fenbeza.android.activities.tasks.ResetLinkPasswordTask;
import com.fenbeza.android.activities.tasks.ResolveConflictTask;
import com.fenbeza.android.activities.tasks.ShareFileTask;
import com.fenbeza.android.activities.tasks.StorageCheckTask;
import com.fenbeza.android.activities.tasks.StorageCheckTaskFactory;
import com.fenbeza.android.activities.tasks.SyncFolderTask;
import com.fenbeza.android.activities.tasks.UpdateParticipantTask;
import com.fenbeza.android.activities.tasks.UploadFilesTask;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.dialogs.AddNewContentDialog;
import com.fenbeza.android.dialogs.AddNewContentDialogInjector;
import com.fenbeza.android.dialogs.CheckInConflictDialog;
import com.fenbeza.android.dialogs.CheckInConflictDialogInjector;
import com.fenbeza.android.dialogs.CreateFromTemplateDialog;
import com.fenbeza.android.dialogs.CreateFromTemplateDialogInjector;
import com.fenbeza.android.dialogs.CreateServerBindingsDialog;
import com.fenbeza.android.dialogs.CreateServerBindingsDialogInjector;
import com.fenbeza.android.dialogs.CreateSozoBindingDialog;
import com.fenbeza.android.dialogs.CreateSozoBindingDialogInjector;
import com.fenbeza.android.dialogs.CreateUserBindingDialog;
import com.fenbeza.android.dialogs.CreateUserBindingDialogInjector;
import com.fenbeza.android.dialogs.FileInfoDialog;
import com.fenbeza.android.dialogs.FileInfoDialogInjector;
import com.fenbeza.android.dialogs.FileLockInfoDialog;
import com.fenbeza.android.dialogs.FileLockInfoDialogInjector;
import com.fenbeza.android.dialogs.RescanPublicFolders;
import com.fenbeza.android.dialogs.RescanPublicFoldersInjector;
import com.fenbeza.android.dialogs.SendFeedbackDialog;
import com.fenbeza.android.dialogs.SendFeedbackDialogInjector;
import com.fenbeza.android.dialogs.ServerInfoDialog;
import com.fenbeza.android.dialogs.ServerInfoDialogInjector;
import com.fenbeza.android.dialogs.ShowSyncErrorDialogFragment;
import com.fenbeza.android.dialogs.ShowSyncErrorDialogFragmentInjector;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.BaseFileContextActionMenuInjector;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.CurrentFileContextActionMenu;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.SyncedRootContextActionMenu;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenu;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenuInjector;
import com.fenbeza.android.dialogs.prompts.PromptHelper;
import com.fenbeza.android.dialogs.prompts.PromptHelperFactory;
import com.fenbeza.android.dialogs.sheets.BottomSheetInjector;
import com.fenbeza.android.dialogs.sheets.options.DisplaySharedLinkNoExpirationContextActionMenu;
import com.fenbeza.android.dialogs.sheets.options.DisplaySharedLinkViewOnlyContextActionMenu;
import com.fenbeza.android.dialogs.sheets.sharedlink.active.DisplaySharedLinkContextActionMenu;
import com.fenbeza.android.dialogs.sheets.sharedlink.active.DisplaySharedLinkContextActionMenuInjector;
import com.fenbeza.android.dialogs.sheets.sharedlink.closed.DisplaySharedLinkClosedContextActionMenu;
import com.fenbeza.android.dialogs.sheets.sharedlink.closed.DisplaySharedLinkClosedContextActionMenuInjector;
import com.fenbeza.android.dialogs.sheets.sharedlink.saved.DisplaySharedLinkSavedContextActionMenu;
import com.fenbeza.android.dialogs.sheets.sharedlink.saved.DisplaySharedLinkSavedContextActionMenuInjector;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.features.FeatureManager;
import com.fenbeza.android.insights.InsightsNotificationDeletedReceiver;
import com.fenbeza.android.insights.InsightsNotificationDeletedReceiverInjector;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.log.LogManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PreferencesManager;
import com.fenbeza.android.provider.FenbezaDocumentsProvider;
import com.fenbeza.android.provider.FenbezaDocumentsProviderInjector;
import com.fenbeza.android.push.PushReceiverService;
import com.fenbeza.android.push.PushReceiverServiceInjector;
import com.fenbeza.android.push.PushRegistrationManager;
import com.fenbeza.android.receivers.SynchronizationConditionChangedReceiver;
import com.fenbeza.android.receivers.SynchronizationConditionChangedReceiverInjector;
import com.fenbeza.android.session.SessionManager;
import com.fenbeza.android.storage.StorageAccessChecker;
import com.fenbeza.android.storage.StorageLocations;
import com.fenbeza.android.storage.StorageManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueService;
import com.fenbeza.android.sync.ActionsQueueServiceInjector;
import com.fenbeza.android.sync.DataTransferManager;
import com.fenbeza.android.sync.SyncQueueManager;
import com.fenbeza.android.sync.SyncStatusTracker;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.FileCacheManager;
import com.fenbeza.android.sync.filesystem.FileChangeTracker;
import com.fenbeza.android.sync.filesystem.FileSystemHelper;
import com.fenbeza.android.sync.filesystem.FolderContentCache;
import com.fenbeza.android.sync.filesystem.LocalFileResolver;
import com.fenbeza.android.sync.filesystem.LocalStorageManager;
import com.fenbeza.android.sync.filesystem.SyncPointManager;
import com.fenbeza.android.sync.filesystem.ThumbnailCache;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.interfaces.SyncEventsListener;
import com.fenbeza.android.utils.ClipboardHelper;
import com.fenbeza.android.utils.DateFormatter;
import com.fenbeza.android.utils.MimeTypeHelper;
import com.fenbeza.android.utils.NetworkUtils;
import com.fenbeza.android.utils.StorageUtils;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.ApiClient;
import com.fenbeza.android.webapi.helpers.ApiErrorHandler;
import com.fenbeza.android.webapi.models.ModelConverter;
import com.fenbeza.android.webapi.models.ModelConverterFactory;
import com.fenbeza.android.widgets.BindLocationWidget;
import com.fenbeza.android.widgets.BindLocationWidgetInjector;
import com.fenbeza.android.widgets.ContactView;
import com.fenbeza.android.widgets.ContactViewInjector;
import com.fenbeza.android.widgets.FolderNavigationListView;
import com.fenbeza.android.widgets.FolderNavigationListViewInjector;
import com.fenbeza.android.widgets.SettingsCacheSizeSelector;
import com.fenbeza.android.widgets.SettingsCacheSizeSelectorInjector;
import com.fenbeza.android.widgets.SharedLinkPasswordView;
import com.fenbeza.android.widgets.SharedLinkPasswordViewInjector;
import com.fenbeza.android.widgets.SimpleVfsItemView;
import com.fenbeza.android.widgets.SimpleVfsItemViewInjector;
import com.fenbeza.android.widgets.ThumbnailImageView;
import com.fenbeza.android.widgets.ThumbnailImageViewInjector;
import com.fenbeza.android.widgets.VfsItemView;
import com.fenbeza.android.widgets.VfsItemViewInjector;
import com.fenbeza.android.widgets.drawer.DrawerLeftMenu;
import com.fenbeza.android.widgets.drawer.DrawerLeftMenuInjector;
import com.fenbeza.android.widgets.drawer.DrawerMenuInsight;
import com.fenbeza.android.widgets.drawer.DrawerMenuInsightInjector;
import com.fenbeza.android.widgets.drawer.DrawerSelectRecipientView;
import com.fenbeza.android.widgets.drawer.DrawerSelectRecipientViewInjector;
import com.fenbeza.android.widgets.drawer.DrawerView;
import com.fenbeza.android.widgets.drawer.DrawerViewInjector;
import com.fenbeza.android.widgets.expandable3levellist.AboutSettingsSection;
import com.fenbeza.android.widgets.expandable3levellist.AccountSettingsSection;
import com.fenbeza.android.widgets.expandable3levellist.AccountSettingsSectionFactory;
import com.fenbeza.android.widgets.expandable3levellist.DataTransferLimitWidget;
import com.fenbeza.android.widgets.expandable3levellist.DataTransferLimitWidgetInjector;
import com.fenbeza.android.widgets.expandable3levellist.GeneralSettingsSection;
import com.fenbeza.android.widgets.expandable3levellist.GeneralSettingsSectionFactory;
import com.fenbeza.android.widgets.expandable3levellist.SettingsItemsBuilder;
import com.fenbeza.android.widgets.expandable3levellist.StorageSettingsSection;
import com.fenbeza.android.widgets.expandable3levellist.SupportSettingsSection;
import com.fenbeza.android.widgets.image.SPAvatarView;
import com.fenbeza.android.widgets.image.SPAvatarViewInjector;

import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger component that injects UI classes, taking shared dependencies from {@link AppComponent}.
 */
public final class DaggerUiComponent implements UiComponent {
  /**
   * Each field below holds one dependency source. Most forward to appComponent on every get(), and
   * the rest come from factory create calls. Only initialize assigns them, once each, during
   * construction. Nothing reassigns them afterwards, so any object that captured a field's value
   * keeps that exact source for its lifetime.
   */
  private javax.inject.Provider<FileActionsHelper> fileActionsHelperProvider;

  private javax.inject.Provider<ModelConverter> modelConverterProvider;

  private javax.inject.Provider<LocalFileResolver> localFileResolverProvider;

  private javax.inject.Provider<FileChangeTracker> fileChangeTrackerProvider;

  private javax.inject.Provider<SharedFolderManager> sharedFolderManagerProvider;

  private javax.inject.Provider<CacheManager> cacheManagerProvider;

  private javax.inject.Provider<SyncPointManager> syncPointManagerProvider;

  private javax.inject.Provider<SynchronizationManager> synchronizationManagerProvider;

  private javax.inject.Provider<PrepareFileTask> prepareFileTaskProvider;

  private javax.inject.Provider<StorageAccessChecker> storageAccessCheckerProvider;

  private javax.inject.Provider<StorageCheckTask> storageCheckTaskProvider;

  private javax.inject.Provider<RemoveSyncTask> removeSyncTaskProvider;

  private javax.inject.Provider<ThumbnailCache> thumbnailCacheProvider;

  private javax.inject.Provider<FolderContentCache.Loader> folderContentCacheLoaderProvider;

  private javax.inject.Provider<MimeTypeHelper> mimeTypeHelperProvider;

  private javax.inject.Provider<StorageManager> storageManagerProvider;

  private javax.inject.Provider<FileCacheTask> fileCacheTaskProvider;

  private javax.inject.Provider<SyncEventsListener> syncEventsListenerProvider;

  private javax.inject.Provider<StorageLocations> storageLocationsProvider;

  /**
   * This field and ioDispatcherProvider share the type CoroutineDispatcher, so the compiler cannot
   * catch them being swapped in an argument list. This one reads
   * appComponent.coroutineDispatcher(); the next reads appComponent.ioDispatcher().
   */
  private javax.inject.Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Passed as the last argument to FileManager and FileManagerFactory, after
   * coroutineDispatcherProvider. It is the only dispatcher given to LoadRecipientsTask and
   * ResetLinkPasswordTask.
   */
  private javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider;

  private javax.inject.Provider<FileManager> fileManagerProvider;

  private javax.inject.Provider<NetworkUtils> networkUtilsProvider;

  private javax.inject.Provider<StorageUtils> storageUtilsProvider;

  private javax.inject.Provider<GlobalApplicationSettings> globalApplicationSettingsProvider;

  private javax.inject.Provider<LogManager> logManagerProvider;

  private javax.inject.Provider<GeneralSettingsSection> generalSettingsSectionProvider;

  private javax.inject.Provider<SessionManager> sessionManagerProvider;

  private javax.inject.Provider<SharedLinksUtils> sharedLinksUtilsProvider;

  private javax.inject.Provider<SyncStatusTracker> syncStatusTrackerProvider;

  private javax.inject.Provider<ApiClient> apiClientProvider;

  private javax.inject.Provider<InsightsService> insightsServiceProvider;

  private javax.inject.Provider<DataTransferManager> dataTransferManagerProvider;

  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<PolicyManager> policyManagerProvider;

  private javax.inject.Provider<EndpointManager> endpointManagerProvider;

  private javax.inject.Provider<PushRegistrationManager> pushRegistrationManagerProvider;

  private javax.inject.Provider<FileSystemHelper> fileSystemHelperProvider;

  private javax.inject.Provider<PreferencesManager> preferencesManagerProvider;

  private javax.inject.Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private javax.inject.Provider<AccountSettingsSection> accountSettingsSectionProvider;

  private javax.inject.Provider<ActionsQueue> actionsQueueProvider;

  private javax.inject.Provider<SupportSettingsSection> supportSettingsSectionProvider;

  private javax.inject.Provider<ActivityStateHelper> activityStateHelperProvider;

  private javax.inject.Provider<StorageSettingsSection> storageSettingsSectionProvider;

  private javax.inject.Provider<Utility> utilityProvider;

  private javax.inject.Provider<AboutSettingsSection> aboutSettingsSectionProvider;

  private javax.inject.Provider<FileCacheManager> fileCacheManagerProvider;

  private javax.inject.Provider<CreateFolderTask> createFolderTaskProvider;

  private javax.inject.Provider<LocalStorageManager> localStorageManagerProvider;

  private javax.inject.Provider<BrandingHelper> brandingHelperProvider;

  private javax.inject.Provider<NavigationHelper> navigationHelperProvider;

  private javax.inject.Provider<FeatureManager> featureManagerProvider;

  private javax.inject.Provider<ClipboardHelper> clipboardHelperProvider;

  private javax.inject.Provider<DataViewHelper> dataViewHelperProvider;

  private javax.inject.Provider<SyncQueueManager> syncQueueManagerProvider;

  private javax.inject.Provider<ApiErrorHandler> apiErrorHandlerProvider;

  private javax.inject.Provider<RefreshFolderTask> refreshFolderTaskProvider;

  private javax.inject.Provider<PromptHelper> promptHelperProvider;

  private javax.inject.Provider<SortOrderManager> sortOrderManagerProvider;

  private javax.inject.Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider;

  private javax.inject.Provider<FolderContentCache> folderContentCacheProvider;

  private javax.inject.Provider<DateFormatter> dateFormatterProvider;

  /**
   * Every inject method reads members from this field at the moment of injection, through
   * Preconditions.checkNotNull. The component keeps none of those results, so each injection asks
   * appComponent again.
   */
  private final AppComponent appComponent;

  /**
   * The constructor is private, so this builder is the only way to obtain a component.
   * appComponent must be set on it before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new RemoveSyncTask on every call from the same eleven providers, in the same order,
   * that initialize passes to RemoveSyncTaskFactory. FolderNavigationActivity gets its task from
   * here, while SyncFolderTask receives removeSyncTaskProvider. Keep both argument lists alike, or
   * the two copies will be wired differently.
   */
  private RemoveSyncTask removeSyncTask() {
    return new RemoveSyncTask(cacheManagerProvider, fileSystemHelperProvider, virtualFileSystemManagerProvider,
        synchronizationServiceHandlerProvider, syncPointManagerProvider, endpointManagerProvider,
        fileCacheManagerProvider, actionsQueueProvider, synchronizationManagerProvider, prepareFileTaskProvider,
        storageCheckTaskProvider);
  }

  /**
   * Same four providers, in the same order, as CreateFolderTaskFactory.create at the end of
   * initialize. FolderNavigationActivity receives the instance built here, while CheckInTask is
   * handed createFolderTaskProvider instead.
   */
  private CreateFolderTask createFolderTask() {
    return new CreateFolderTask(sessionManagerProvider, actionsQueueProvider, fileSystemHelperProvider,
        apiErrorHandlerProvider);
  }

  /**
   * New instance per call, built from three providers. Only FolderNavigationActivity receives it.
   */
  private FetchFolderTask fetchFolderTask() {
    return new FetchFolderTask(sessionManagerProvider, fileSystemHelperProvider, apiErrorHandlerProvider);
  }

  /**
   * Takes createFolderTaskProvider rather than a built task. That field is the last one assigned
   * in initialize. This works because this method runs only from an inject method, and inject
   * methods run only after the constructor has returned.
   */
  private CheckInTask checkInTask() {
    return new CheckInTask(sessionManagerProvider, actionsQueueProvider, fileSystemHelperProvider,
        createFolderTaskProvider, apiErrorHandlerProvider, syncQueueManagerProvider);
  }

  /**
   * Receives fileManagerProvider from FileManagerFactory. FenbezaDocumentsProvider instead
   * gets a FileManager built directly by fileManager(), so the two consumers do not receive their
   * FileManager from the same source.
   */
  private MoveCopyTask moveCopyTask() {
    return new MoveCopyTask(fileCacheManagerProvider, actionsQueueProvider, syncQueueManagerProvider,
        fileManagerProvider, networkUtilsProvider, apiErrorHandlerProvider);
  }

  /**
   * New instance per call. FolderNavigationActivity, FilePickerActivity and
   * FolderSelectionActivity each get their own.
   */
  private ClearCacheTask clearCacheTask() {
    return new ClearCacheTask(fileCacheManagerProvider, localStorageManagerProvider);
  }

  /**
   * Builds a new helper on every call. FolderNavigationActivity calls this twice, once for
   * BaseFolderActivityInjector and once for FolderNavigationActivityInjector, so those two members
   * hold different objects. FileItemActionsHelper and SettingsItemsBuilder get
   * promptHelperProvider instead, which is a separate source.
   */
  private PromptHelper promptHelper() {
    return new PromptHelper(apiErrorHandlerProvider);
  }

  /**
   * New instance per call. FolderNavigationActivity and CheckInConflictDialog each receive their
   * own. modelConverterProvider comes from ModelConverterFactory, so this task depends on
   * dateFormatterProvider and fileActionsHelperProvider through it.
   */
  private DownloadTask downloadTask() {
    return new DownloadTask(sessionManagerProvider, fileSystemHelperProvider, synchronizationServiceHandlerProvider,
        actionsQueueProvider, folderContentCacheProvider, modelConverterProvider, apiErrorHandlerProvider);
  }

  /**
   * New instance per call, built from five providers, of which contextProvider comes first. Only
   * FolderNavigationActivity receives it.
   */
  private OpenFileTask openFileTask() {
    return new OpenFileTask(contextProvider, fileSystemHelperProvider, fileCacheManagerProvider,
        localFileResolverProvider, fileChangeTrackerProvider);
  }

  /**
   * New instance per call. Three activities take one each, so import state is never shared between
   * them.
   */
  private ImportFileTask importFileTask() {
    return new ImportFileTask(contextProvider, fileCacheManagerProvider, localStorageManagerProvider);
  }

  /**
   * New instance per call from four providers. Only FolderNavigationActivity receives it.
   */
  private DeleteTask deleteTask() {
    return new DeleteTask(fileSystemHelperProvider, virtualFileSystemManagerProvider, fileCacheManagerProvider,
        localStorageManagerProvider);
  }

  /**
   * New instance per call. FolderNavigationActivity, FilePickerActivity and
   * FolderSelectionActivity each get their own.
   */
  private ShareFileTask shareFileTask() {
    return new ShareFileTask(contextProvider, fileSystemHelperProvider, virtualFileSystemManagerProvider,
        apiErrorHandlerProvider, fileActionsHelperProvider);
  }

  /**
   * Twenty-one arguments, in the same order as FileManagerFactory.create in initialize. The last
   * two are both CoroutineDispatcher providers, so swapping them still compiles. Match this list
   * against the factory call whenever either changes. Each call builds a new FileManager.
   */
  private FileManager fileManager() {
    return new FileManager(contextProvider, sessionManagerProvider, fileCacheTaskProvider, cacheManagerProvider,
        syncEventsListenerProvider, synchronizationManagerProvider, fileCacheManagerProvider, thumbnailCacheProvider,
        folderContentCacheProvider, folderContentCacheLoaderProvider, fileSystemHelperProvider,
        virtualFileSystemManagerProvider, fileChangeTrackerProvider, actionsQueueProvider, apiErrorHandlerProvider,
        dataViewHelperProvider, syncQueueManagerProvider, storageLocationsProvider, fileActionsHelperProvider,
        coroutineDispatcherProvider, ioDispatcherProvider);
  }

  /**
   * Receives removeSyncTaskProvider, not a built task. removeSyncTaskProvider is assigned in
   * initialize well before any inject method can call this.
   */
  private SyncFolderTask syncFolderTask() {
    return new SyncFolderTask(endpointManagerProvider, fileSystemHelperProvider, virtualFileSystemManagerProvider,
        removeSyncTaskProvider, apiErrorHandlerProvider, actionsQueueProvider, syncQueueManagerProvider,
        utilityProvider);
  }

  /**
   * New instance per call, using the io dispatcher. DrawerSelectRecipientView and
   * DrawerMenuInsight each receive their own.
   */
  private LoadRecipientsTask loadRecipientsTask() {
    return new LoadRecipientsTask(contextProvider, apiErrorHandlerProvider, ioDispatcherProvider);
  }

  /**
   * Built from the same three providers as LoadRecipientsTask. It is created fresh for each
   * SharedLinkResetPasswordDialog.
   */
  private ResetLinkPasswordTask resetLinkPasswordTask() {
    return new ResetLinkPasswordTask(contextProvider, apiErrorHandlerProvider, ioDispatcherProvider);
  }

  /**
   * New instance per call. Only FolderNavigationActivity receives it.
   */
  private LeaveSharedFolderTask leaveSharedFolderTask() {
    return new LeaveSharedFolderTask(virtualFileSystemManagerProvider, sharedFolderManagerProvider,
        apiErrorHandlerProvider);
  }

  /**
   * New instance per call. Only CheckInConflictDialog receives it, alongside its own CheckInTask
   * and DownloadTask.
   */
  private ResolveConflictTask resolveConflictTask() {
    return new ResolveConflictTask(fileSystemHelperProvider, endpointManagerProvider, actionsQueueProvider,
        syncQueueManagerProvider, folderContentCacheProvider);
  }

  /**
   * Eleven providers. refreshFolderTaskProvider and promptHelperProvider come from factories in
   * initialize; the rest forward to appComponent. Each of the three folder activities gets its own
   * helper.
   */
  private FileItemActionsHelper fileItemActionsHelper() {
    return new FileItemActionsHelper(brandingHelperProvider, navigationHelperProvider, featureManagerProvider,
        clipboardHelperProvider, dataViewHelperProvider, endpointManagerProvider, fileCacheManagerProvider,
        fileSystemHelperProvider, refreshFolderTaskProvider, promptHelperProvider, sortOrderManagerProvider);
  }

  /**
   * Nine providers. The general and account sections come from their factories in initialize; the
   * support, storage and about sections forward to appComponent. Only SettingsActivity receives
   * the result, and it gets a new builder on each injection.
   */
  private SettingsItemsBuilder settingsItemsBuilder() {
    return new SettingsItemsBuilder(generalSettingsSectionProvider, sharedLinksUtilsProvider,
        accountSettingsSectionProvider, promptHelperProvider, dataTransferManagerProvider, endpointManagerProvider,
        supportSettingsSectionProvider, storageSettingsSectionProvider, aboutSettingsSectionProvider);
  }

  /**
   * New helper per injected activity. The activities that never get one are SplashActivity,
   * LoginActivity, SignUpActivity, SuccessSignUpActivity, LoginWebViewActivity and AboutActivity.
   */
  private BaseActivityHelper baseActivityHelper() {
    return new BaseActivityHelper(sessionManagerProvider, syncStatusTrackerProvider, insightsServiceProvider,
        activityStateHelperProvider, utilityProvider);
  }

  /**
   * New instance per call. Only FolderSelectionActivity receives it.
   */
  private UploadFilesTask uploadFilesTask() {
    return new UploadFilesTask(sessionManagerProvider, endpointManagerProvider, syncPointManagerProvider,
        storageUtilsProvider, actionsQueueProvider, syncQueueManagerProvider, apiErrorHandlerProvider);
  }

  /**
   * The field is set before initialize runs. Inject methods read the field, while initialize uses
   * only its parameter; both refer to the same object.
   */
  private DaggerUiComponent(AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(appComponent);
  }

  /**
   * Ordering rule: a provider passed to a factory create call must be assigned above that call.
   * Java passes the field's value as it is at that moment, so a provider assigned lower down would
   * reach the factory as null, and later assignment would not reach it. Forwarding providers built
   * with new only need appComponent, so they may go anywhere above their first factory use.
   */
  private void initialize(AppComponent appComponent) {
    sessionManagerProvider = new SessionManagerProvider(appComponent);
    syncStatusTrackerProvider = new SyncStatusTrackerProvider(appComponent);
    insightsServiceProvider = new InsightsServiceProvider(appComponent);
    contextProvider = new ContextProvider(appComponent);
    endpointManagerProvider = new EndpointManagerProvider(appComponent);
    fileSystemHelperProvider = new FileSystemHelperProvider(appComponent);
    virtualFileSystemManagerProvider = new VirtualFileSystemManagerProvider(appComponent);
    actionsQueueProvider = new ActionsQueueProvider(appComponent);
    // Reads five providers, all assigned on the lines above. Moving this call higher would hand
    // the factory null for any of them not yet set.
    activityStateHelperProvider = ActivityStateHelperFactory.create(contextProvider, endpointManagerProvider,
        fileSystemHelperProvider, virtualFileSystemManagerProvider, actionsQueueProvider);
    utilityProvider = new UtilityProvider(appComponent);
    fileCacheManagerProvider = new FileCacheManagerProvider(appComponent);
    localStorageManagerProvider = new LocalStorageManagerProvider(appComponent);
    brandingHelperProvider = new BrandingHelperProvider(appComponent);
    navigationHelperProvider = new NavigationHelperProvider(appComponent);
    featureManagerProvider = new FeatureManagerProvider(appComponent);
    clipboardHelperProvider = new ClipboardHelperProvider(appComponent);
    dataViewHelperProvider = new DataViewHelperProvider(appComponent);
    syncQueueManagerProvider = new SyncQueueManagerProvider(appComponent);
    apiErrorHandlerProvider = new ApiErrorHandlerProvider(appComponent);
    // The last two arguments, syncQueueManagerProvider and apiErrorHandlerProvider, are assigned
    // on the two lines just above. This call must stay below them.
    refreshFolderTaskProvider = RefreshFolderTaskFactory.create(fileSystemHelperProvider,
        virtualFileSystemManagerProvider, actionsQueueProvider, syncQueueManagerProvider, apiErrorHandlerProvider);
    // Needs apiErrorHandlerProvider, which is assigned three lines above.
    promptHelperProvider = PromptHelperFactory.create(apiErrorHandlerProvider);
    sortOrderManagerProvider = new SortOrderManagerProvider(appComponent);
    synchronizationServiceHandlerProvider = new SynchronizationServiceHandlerProvider(appComponent);
    folderContentCacheProvider = new FolderContentCacheProvider(appComponent);
    dateFormatterProvider = new DateFormatterProvider(appComponent);
    fileActionsHelperProvider = new FileActionsHelperProvider(appComponent);
    // Both inputs, dateFormatterProvider and fileActionsHelperProvider, are assigned on the two
    // lines above. downloadTask() later receives this provider.
    modelConverterProvider = ModelConverterFactory.create(dateFormatterProvider, fileActionsHelperProvider);
    localFileResolverProvider = new LocalFileResolverProvider(appComponent);
    fileChangeTrackerProvider = new FileChangeTrackerProvider(appComponent);
    sharedFolderManagerProvider = new SharedFolderManagerProvider(appComponent);
    cacheManagerProvider = new CacheManagerProvider(appComponent);
    syncPointManagerProvider = new SyncPointManagerProvider(appComponent);
    synchronizationManagerProvider = new SynchronizationManagerProvider(appComponent);
    // Needs fileSystemHelperProvider, syncPointManagerProvider, endpointManagerProvider,
    // fileChangeTrackerProvider and fileActionsHelperProvider. syncPointManagerProvider, set two
    // lines above, is the latest of them.
    prepareFileTaskProvider = PrepareFileTaskFactory.create(fileSystemHelperProvider, syncPointManagerProvider,
        endpointManagerProvider, fileChangeTrackerProvider, fileActionsHelperProvider);
    storageAccessCheckerProvider = new StorageAccessCheckerProvider(appComponent);
    // Depends only on storageAccessCheckerProvider from the line above.
    // AccountSettingsSectionFactory reuses that same provider further down.
    storageCheckTaskProvider = StorageCheckTaskFactory.create(storageAccessCheckerProvider);
    // Must follow both prepareFileTaskProvider and storageCheckTaskProvider, which are its last
    // two arguments. Its argument order matches removeSyncTask().
    removeSyncTaskProvider = RemoveSyncTaskFactory.create(cacheManagerProvider, fileSystemHelperProvider,
        virtualFileSystemManagerProvider, synchronizationServiceHandlerProvider, syncPointManagerProvider,
        endpointManagerProvider, fileCacheManagerProvider, actionsQueueProvider, synchronizationManagerProvider,
        prepareFileTaskProvider, storageCheckTaskProvider);
    thumbnailCacheProvider = new ThumbnailCacheProvider(appComponent);
    folderContentCacheLoaderProvider = new FolderContentCacheLoaderProvider(appComponent);
    mimeTypeHelperProvider = new MimeTypeHelperProvider(appComponent);
    storageManagerProvider = new StorageManagerProvider(appComponent);
    // Needs thumbnailCacheProvider, folderContentCacheLoaderProvider, mimeTypeHelperProvider and
    // storageManagerProvider from the four lines above, plus contextProvider and
    // folderContentCacheProvider set earlier.
    fileCacheTaskProvider = FileCacheTaskFactory.create(contextProvider, thumbnailCacheProvider,
        folderContentCacheProvider, folderContentCacheLoaderProvider, mimeTypeHelperProvider, storageManagerProvider);
    syncEventsListenerProvider = new SyncEventsListenerProvider(appComponent);
    storageLocationsProvider = new StorageLocationsProvider(appComponent);
    coroutineDispatcherProvider = new CoroutineDispatcherProvider(appComponent);
    ioDispatcherProvider = new IoDispatcherProvider(appComponent);
    // Must come after fileCacheTaskProvider and both dispatcher providers. Its twenty-one
    // arguments mirror fileManager() in the same order. moveCopyTask() receives the result.
    fileManagerProvider = FileManagerFactory.create(contextProvider, sessionManagerProvider, fileCacheTaskProvider,
        cacheManagerProvider, syncEventsListenerProvider, synchronizationManagerProvider, fileCacheManagerProvider,
        thumbnailCacheProvider, folderContentCacheProvider, folderContentCacheLoaderProvider,
        fileSystemHelperProvider, virtualFileSystemManagerProvider, fileChangeTrackerProvider, actionsQueueProvider,
        apiErrorHandlerProvider, dataViewHelperProvider, syncQueueManagerProvider, storageLocationsProvider,
        fileActionsHelperProvider, coroutineDispatcherProvider, ioDispatcherProvider);
    networkUtilsProvider = new NetworkUtilsProvider(appComponent);
    storageUtilsProvider = new StorageUtilsProvider(appComponent);
    globalApplicationSettingsProvider = new GlobalApplicationSettingsProvider(appComponent);
    logManagerProvider = new LogManagerProvider(appComponent);
    // CalculateCacheSizeTaskFactory.create() is called inline here, so its result is stored only
    // inside the section factory and in no field of this component.
    generalSettingsSectionProvider = GeneralSettingsSectionFactory.create(contextProvider, endpointManagerProvider,
        featureManagerProvider, sessionManagerProvider, CalculateCacheSizeTaskFactory.create(),
        globalApplicationSettingsProvider, logManagerProvider, navigationHelperProvider);
    sharedLinksUtilsProvider = new SharedLinksUtilsProvider(appComponent);
    apiClientProvider = new ApiClientProvider(appComponent);
    dataTransferManagerProvider = new DataTransferManagerProvider(appComponent);
    policyManagerProvider = new PolicyManagerProvider(appComponent);
    pushRegistrationManagerProvider = new PushRegistrationManagerProvider(appComponent);
    preferencesManagerProvider = new PreferencesManagerProvider(appComponent);
    // Twelve providers. storageAccessCheckerProvider and synchronizationManagerProvider were
    // assigned much earlier; the other new ones are set on the lines just above.
    accountSettingsSectionProvider = AccountSettingsSectionFactory.create(contextProvider, apiClientProvider,
        synchronizationManagerProvider, dataTransferManagerProvider, storageAccessCheckerProvider,
        policyManagerProvider, endpointManagerProvider, pushRegistrationManagerProvider, preferencesManagerProvider,
        sessionManagerProvider, apiErrorHandlerProvider, utilityProvider);
    supportSettingsSectionProvider = new SupportSettingsSectionProvider(appComponent);
    storageSettingsSectionProvider = new StorageSettingsSectionProvider(appComponent);
    aboutSettingsSectionProvider = new AboutSettingsSectionProvider(appComponent);
    // Assigned last because no factory in this method takes it. Only checkInTask() reads it, and
    // that happens at injection time. If a factory above ever needs it, this line has to move
    // above that factory.
    createFolderTaskProvider = CreateFolderTaskFactory.create(sessionManagerProvider, actionsQueueProvider,
        fileSystemHelperProvider, apiErrorHandlerProvider);
  }

  /**
   * Sets twenty members, each fetched from appComponent at this moment. If any getter returns
   * null, checkNotNull throws NullPointerException with the message shown. Members set before that
   * point stay set, and the rest are left unset.
   */
  private FenbezaApplication injectFenbezaApplication(FenbezaApplication application) {
    FenbezaApplicationInjector.injectSessionManager(application, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectBrandingHelper(application, Preconditions.checkNotNull(appComponent.brandingHelper(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectJobsScheduler(application, Preconditions.checkNotNull(appComponent.jobsScheduler(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectPolicyManager(application, Preconditions.checkNotNull(appComponent.policyManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectDocumentsProviderHelper(application, Preconditions.checkNotNull(appComponent.documentsProviderHelper(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectAuthenticationManager(application, Preconditions.checkNotNull(appComponent.authenticationManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectEndpointManager(application, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectWipeMaker(application, Preconditions.checkNotNull(appComponent.wipeMaker(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectSyncStatusTracker(application, Preconditions.checkNotNull(appComponent.syncStatusTracker(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectActionsQueueServiceManager(application, Preconditions.checkNotNull(appComponent.actionsQueueServiceManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectSynchronizationManager(application, Preconditions.checkNotNull(appComponent.synchronizationManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectPreferencesManager(application, Preconditions.checkNotNull(appComponent.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectCacheManager(application, Preconditions.checkNotNull(appComponent.cacheManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectStorageManager(application, Preconditions.checkNotNull(appComponent.storageManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectEndpointSettings(application, Preconditions.checkNotNull(appComponent.endpointSettings(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectActionsQueue(application, Preconditions.checkNotNull(appComponent.actionsQueue(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectPushRegistrationManager(application, Preconditions.checkNotNull(appComponent.pushRegistrationManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectLogoutMaker(application, Preconditions.checkNotNull(appComponent.logoutMaker(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectFeatureManager(application, Preconditions.checkNotNull(appComponent.featureManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaApplicationInjector.injectJobsFactory(application, Preconditions.checkNotNull(appComponent.jobsFactory(), "Cannot return null from a non-@Nullable component method"));
    return application;
  }

  /**
   * Shared injectors run first, then the activity's own. Several members are written more than
   * once through different injectors: sessionManager three times, and endpointManager,
   * sharedLinksUtils, fileSystemHelper, filesAndFoldersFilterManager, mixPanelManager and
   * promptHelper twice each. Across the method that is 33 appComponent lookups and 15 newly built
   * objects.
   */
  private FolderNavigationActivity injectFolderNavigationActivity(FolderNavigationActivity activity) {
    FenbezaActivityInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.fenbezaViewModel(), "Cannot return null from a non-@Nullable component method"));
    // The helper is built per activity; it is never shared with other activities.
    FenbezaActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    FenbezaActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    FenbezaActivityInjector.injectSessionManager(activity, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectEndpointManager(activity, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectEndpointSettings(activity, Preconditions.checkNotNull(appComponent.endpointSettings(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectClearCacheTask(activity, clearCacheTask());
    BaseFolderActivityInjector.injectFileItemActionsHelper(activity, fileItemActionsHelper());
    // This PromptHelper and the one passed to FolderNavigationActivityInjector further down are
    // two separate instances, because promptHelper() builds a new one on each call.
    BaseFolderActivityInjector.injectPromptHelper(activity, promptHelper());
    BaseFolderActivityInjector.injectDeviceUtils(activity, Preconditions.checkNotNull(appComponent.deviceUtils(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectFileSystemHelper(activity, Preconditions.checkNotNull(appComponent.fileSystemHelper(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectFileCacheManager(activity, Preconditions.checkNotNull(appComponent.fileCacheManager(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectFileActionsHelper(activity, Preconditions.checkNotNull(appComponent.fileActionsHelper(), "Cannot return null from a non-@Nullable component method"));
    BrowsingActivityInjector.injectFilesAndFoldersFilterManager(activity, Preconditions.checkNotNull(appComponent.filesAndFoldersFilterManager(), "Cannot return null from a non-@Nullable component method"));
    BrowsingActivityInjector.injectEndpointManager(activity, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    BrowsingActivityInjector.injectMixPanelManager(activity, Preconditions.checkNotNull(appComponent.mixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    BrowsingActivityInjector.injectSessionManager(activity, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    BrowsingActivityInjector.injectUtility(activity, Preconditions.checkNotNull(appComponent.utility(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectSessionManager(activity, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    // This activity receives a built CreateFolderTask, while CheckInTask gets
    // createFolderTaskProvider. The two can therefore be different objects.
    FolderNavigationActivityInjector.injectCreateFolderTask(activity, createFolderTask());
    FolderNavigationActivityInjector.injectFetchFolderTask(activity, fetchFolderTask());
    FolderNavigationActivityInjector.injectDownloadTask(activity, downloadTask());
    FolderNavigationActivityInjector.injectOpenFileTask(activity, openFileTask());
    FolderNavigationActivityInjector.injectImportFileTask(activity, importFileTask());
    FolderNavigationActivityInjector.injectDeleteTask(activity, deleteTask());
    FolderNavigationActivityInjector.injectShareFileTask(activity, shareFileTask());
    FolderNavigationActivityInjector.injectLeaveSharedFolderTask(activity, leaveSharedFolderTask());
    FolderNavigationActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectParticipantFormatter(activity, Preconditions.checkNotNull(appComponent.participantFormatter(), "Cannot return null from a non-@Nullable component method"));
    // Direct instance from removeSyncTask(). The SyncFolderTask injected next receives its own
    // RemoveSyncTask source through removeSyncTaskProvider.
    FolderNavigationActivityInjector.injectRemoveSyncTask(activity, removeSyncTask());
    FolderNavigationActivityInjector.injectSyncFolderTask(activity, syncFolderTask());
    // Second PromptHelper for this activity, distinct from the one given to
    // BaseFolderActivityInjector above.
    FolderNavigationActivityInjector.injectPromptHelper(activity, promptHelper());
    FolderNavigationActivityInjector.injectSynchronizationManager(activity, Preconditions.checkNotNull(appComponent.synchronizationManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectBrandingHelper(activity, Preconditions.checkNotNull(appComponent.brandingHelper(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectPreferencesManager(activity, Preconditions.checkNotNull(appComponent.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectFilesAndFoldersFilterManager(activity, Preconditions.checkNotNull(appComponent.filesAndFoldersFilterManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectSyncStatusTracker(activity, Preconditions.checkNotNull(appComponent.syncStatusTracker(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectFileSystemHelper(activity, Preconditions.checkNotNull(appComponent.fileSystemHelper(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectNavigationHelper(activity, Preconditions.checkNotNull(appComponent.navigationHelper(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectApiErrorHandler(activity, Preconditions.checkNotNull(appComponent.apiErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectMessageDisplayer(activity, Preconditions.checkNotNull(appComponent.messageDisplayer(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectDialogManager(activity, Preconditions.checkNotNull(appComponent.dialogManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectSortOrderManager(activity, Preconditions.checkNotNull(appComponent.sortOrderManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectMixPanelManager(activity, Preconditions.checkNotNull(appComponent.mixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectSelectionManager(activity, Preconditions.checkNotNull(appComponent.selectionManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectStorageSpaceMonitor(activity, Preconditions.checkNotNull(appComponent.storageSpaceMonitor(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectPolicyManager(activity, Preconditions.checkNotNull(appComponent.policyManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.injectActivityFinisher(activity, Preconditions.checkNotNull(appComponent.activityFinisher(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Fills the given instance in place. The reference returned by the private method is discarded.
   */
  @Override
  public void injectApp(FenbezaApplication application) {
    injectFenbezaApplication(application);
  }

  /**
   * Java picks among the injectActivity overloads by the argument's compile-time type. The caller
   * must hold the activity under its own class to reach the matching method.
   */
  @Override
  public void injectActivity(FolderNavigationActivity activity) {
    injectFolderNavigationActivity(activity);
  }

  @Override
  public void injectActivity(ImageViewerActivity activity) {
    injectImageViewerActivity(activity);
  }

  @Override
  public void injectActivity(FilePickerActivity activity) {
    injectFilePickerActivity(activity);
  }

  @Override
  public void injectActivity(FolderSelectionActivity activity) {
    injectFolderSelectionActivity(activity);
  }

  /**
   * View-model activities follow one pattern: ViewModelInjector first, then
   * BaseViewModelActivityInjector with a new BaseActivityHelper and sharedLinksUtils, then any
   * activity-specific members. This one adds four members of its own.
   */
  private ImageViewerActivity injectImageViewerActivity(ImageViewerActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.imageViewerViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    ImageViewerActivityInjector.injectEndpointManager(activity, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    ImageViewerActivityInjector.injectFileSystemHelper(activity, Preconditions.checkNotNull(appComponent.fileSystemHelper(), "Cannot return null from a non-@Nullable component method"));
    ImageViewerActivityInjector.injectFileDownloader(activity, Preconditions.checkNotNull(appComponent.fileDownloader(), "Cannot return null from a non-@Nullable component method"));
    ImageViewerActivityInjector.injectUtility(activity, Preconditions.checkNotNull(appComponent.utility(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void injectActivity(ShareFolderAddParticipantActivity activity) {
    injectShareFolderAddParticipantActivity(activity);
  }

  @Override
  public void injectActivity(FileVersionsActivity activity) {
    injectFileVersionsActivity(activity);
  }

  @Override
  public void injectActivity(NewsFeedActivity activity) {
    injectNewsFeedActivity(activity);
  }

  @Override
  public void injectActivity(SharedLinkActivity activity) {
    injectSharedLinkActivity(activity);
  }

  @Override
  public void injectActivity(SharedLinkDownloadsActivity activity) {
    injectSharedLinkDownloadsActivity(activity);
  }

  @Override
  public void injectActivity(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void injectActivity(PanoramaSupportActivity activity) {
    injectPanoramaSupportActivity(activity);
  }

  /**
   * Same first thirteen members as FolderNavigationActivity, but without the
   * BrowsingActivityInjector step. sessionManager is written twice: through
   * FenbezaActivityInjector and through FilePickerActivityInjector.
   */
  private FilePickerActivity injectFilePickerActivity(FilePickerActivity activity) {
    FenbezaActivityInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.fenbezaViewModel(), "Cannot return null from a non-@Nullable component method"));
    FenbezaActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    FenbezaActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    FenbezaActivityInjector.injectSessionManager(activity, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectEndpointManager(activity, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectEndpointSettings(activity, Preconditions.checkNotNull(appComponent.endpointSettings(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectClearCacheTask(activity, clearCacheTask());
    BaseFolderActivityInjector.injectFileItemActionsHelper(activity, fileItemActionsHelper());
    BaseFolderActivityInjector.injectPromptHelper(activity, promptHelper());
    BaseFolderActivityInjector.injectDeviceUtils(activity, Preconditions.checkNotNull(appComponent.deviceUtils(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectFileSystemHelper(activity, Preconditions.checkNotNull(appComponent.fileSystemHelper(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectFileCacheManager(activity, Preconditions.checkNotNull(appComponent.fileCacheManager(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectFileActionsHelper(activity, Preconditions.checkNotNull(appComponent.fileActionsHelper(), "Cannot return null from a non-@Nullable component method"));
    FilePickerActivityInjector.injectSessionManager(activity, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    FilePickerActivityInjector.injectImportFileTask(activity, importFileTask());
    FilePickerActivityInjector.injectShareFileTask(activity, shareFileTask());
    FilePickerActivityInjector.injectFeatureManager(activity, Preconditions.checkNotNull(appComponent.featureManager(), "Cannot return null from a non-@Nullable component method"));
    FilePickerActivityInjector.injectFilesAndFoldersFilterManager(activity, Preconditions.checkNotNull(appComponent.filesAndFoldersFilterManager(), "Cannot return null from a non-@Nullable component method"));
    FilePickerActivityInjector.injectPolicyManager(activity, Preconditions.checkNotNull(appComponent.policyManager(), "Cannot return null from a non-@Nullable component method"));
    FilePickerActivityInjector.injectNavigationHelper(activity, Preconditions.checkNotNull(appComponent.navigationHelper(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void injectActivity(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void injectActivity(FeedbackActivity activity) {
    injectFeedbackActivity(activity);
  }

  @Override
  public void injectActivity(SharedFolderManageParticipantsActivity activity) {
    injectSharedFolderManageParticipantsActivity(activity);
  }

  @Override
  public void injectActivity(PasscodeActivity activity) {
    injectPasscodeActivity(activity);
  }

  @Override
  public void injectActivity(UploadActivity activity) {
    injectUploadActivity(activity);
  }

  @Override
  public void injectActivity(ContactPickerActivity activity) {
    injectContactPickerActivity(activity);
  }

  @Override
  public void injectActivity(AccountSettingsActivity activity) {
    injectAccountSettingsActivity(activity);
  }

  @Override
  public void injectActivity(TutorialActivity activity) {
    injectTutorialActivity(activity);
  }

  @Override
  public void injectActivity(SettingsActivity activity) {
    injectSettingsActivity(activity);
  }

  @Override
  public void injectActivity(BookmarkListLoginActivity activity) {
    injectBookmarkListLoginActivity(activity);
  }

  @Override
  public void injectActivity(SvaAuthenticationActivity activity) {
    injectSvaAuthenticationActivity(activity);
  }

  @Override
  public void injectActivity(SignUpActivity activity) {
    injectSignUpActivity(activity);
  }

  @Override
  public void injectActivity(SuccessSignUpActivity activity) {
    injectSuccessSignUpActivity(activity);
  }

  @Override
  public void injectActivity(MSPlacesAuthActivity activity) {
    injectMSPlacesAuthActivity(activity);
  }

  @Override
  public void injectActivity(SearchFiltersActivity activity) {
    injectSearchFiltersActivity(activity);
  }

  @Override
  public void injectActivity(FileSearchActivity activity) {
    injectFileSearchActivity(activity);
  }

  @Override
  public void injectActivity(LoginWebViewActivity activity) {
    injectLoginWebViewActivity(activity);
  }

  @Override
  public void injectActivity(AboutActivity activity) {
    injectAboutActivity(activity);
  }

  @Override
  public void injectActivity(CreateShareLinkActivity activity) {
    injectCreateShareLinkActivity(activity);
  }

  @Override
  public void injectActivity(ShareCreatedLinkActivity activity) {
    injectShareCreatedLinkActivity(activity);
  }

  /**
   * Runs the full chain used by FolderNavigationActivity, including BrowsingActivityInjector, and
   * then adds its own members. It is the only consumer of moveCopyTask() and uploadFilesTask().
   */
  private FolderSelectionActivity injectFolderSelectionActivity(FolderSelectionActivity activity) {
    FenbezaActivityInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.fenbezaViewModel(), "Cannot return null from a non-@Nullable component method"));
    FenbezaActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    FenbezaActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    FenbezaActivityInjector.injectSessionManager(activity, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectEndpointManager(activity, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectEndpointSettings(activity, Preconditions.checkNotNull(appComponent.endpointSettings(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectClearCacheTask(activity, clearCacheTask());
    BaseFolderActivityInjector.injectFileItemActionsHelper(activity, fileItemActionsHelper());
    BaseFolderActivityInjector.injectPromptHelper(activity, promptHelper());
    BaseFolderActivityInjector.injectDeviceUtils(activity, Preconditions.checkNotNull(appComponent.deviceUtils(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectFileSystemHelper(activity, Preconditions.checkNotNull(appComponent.fileSystemHelper(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectFileCacheManager(activity, Preconditions.checkNotNull(appComponent.fileCacheManager(), "Cannot return null from a non-@Nullable component method"));
    BaseFolderActivityInjector.injectFileActionsHelper(activity, Preconditions.checkNotNull(appComponent.fileActionsHelper(), "Cannot return null from a non-@Nullable component method"));
    BrowsingActivityInjector.injectFilesAndFoldersFilterManager(activity, Preconditions.checkNotNull(appComponent.filesAndFoldersFilterManager(), "Cannot return null from a non-@Nullable component method"));
    BrowsingActivityInjector.injectEndpointManager(activity, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    BrowsingActivityInjector.injectMixPanelManager(activity, Preconditions.checkNotNull(appComponent.mixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    BrowsingActivityInjector.injectSessionManager(activity, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    BrowsingActivityInjector.injectUtility(activity, Preconditions.checkNotNull(appComponent.utility(), "Cannot return null from a non-@Nullable component method"));
    FolderSelectionActivityInjector.injectSessionManager(activity, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    FolderSelectionActivityInjector.injectMoveCopyTask(activity, moveCopyTask());
    FolderSelectionActivityInjector.injectImportFileTask(activity, importFileTask());
    FolderSelectionActivityInjector.injectShareFileTask(activity, shareFileTask());
    FolderSelectionActivityInjector.injectFilesAndFoldersFilterManager(activity, Preconditions.checkNotNull(appComponent.filesAndFoldersFilterManager(), "Cannot return null from a non-@Nullable component method"));
    FolderSelectionActivityInjector.injectFileSystemHelper(activity, Preconditions.checkNotNull(appComponent.fileSystemHelper(), "Cannot return null from a non-@Nullable component method"));
    FolderSelectionActivityInjector.injectUploadFilesTask(activity, uploadFilesTask());
    FolderSelectionActivityInjector.injectApiErrorHandler(activity, Preconditions.checkNotNull(appComponent.apiErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    FolderSelectionActivityInjector.injectMessageDisplayer(activity, Preconditions.checkNotNull(appComponent.messageDisplayer(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void injectActivity(VideoStreamingActivity activity) {
    injectVideoStreamingActivity(activity);
  }

  /**
   * Each login fragment overload fills a different set of members. A fragment whose static type is
   * BaseLoginFragment gets only the three members set by injectBaseLoginFragment.
   */
  @Override
  public void injectFragment(ConnectorLoginFragment fragment) {
    injectConnectorLoginFragment(fragment);
  }

  @Override
  public void injectFragment(FenbezaLoginFragment fragment) {
    injectFenbezaLoginFragment(fragment);
  }

  @Override
  public void injectFragment(BaseLoginFragment fragment) {
    injectBaseLoginFragment(fragment);
  }

  @Override
  public void injectWidget(BindLocationWidget widget) {
    injectBindLocationWidget(widget);
  }

  @Override
  public void injectDialog(CreateServerBindingsDialog dialog) {
    injectCreateServerBindingsDialog(dialog);
  }

  @Override
  public void injectDialog(CreateSozoBindingDialog dialog) {
    injectCreateSozoBindingDialog(dialog);
  }

  @Override
  public void injectDialog(CreateUserBindingDialog dialog) {
    injectCreateUserBindingDialog(dialog);
  }

  @Override
  public void injectWidget(VfsItemView view) {
    injectVfsItemView(view);
  }

  @Override
  public void injectWidget(FolderNavigationListView view) {
    injectFolderNavigationListView(view);
  }

  @Override
  public void injectWidget(DrawerSelectRecipientView view) {
    injectDrawerSelectRecipientView(view);
  }

  @Override
  public void injectWidget(DrawerMenuInsight insight) {
    injectDrawerMenuInsight(insight);
  }

  @Override
  public void injectWidget(SettingsCacheSizeSelector selector) {
    injectSettingsCacheSizeSelector(selector);
  }

  @Override
  public void injectWidget(DataTransferLimitWidget widget) {
    injectDataTransferLimitWidget(widget);
  }

  @Override
  public void injectWidget(DrawerView view) {
    injectDrawerView(view);
  }

  @Override
  public void injectWidget(DrawerLeftMenu menu) {
    injectDrawerLeftMenu(menu);
  }

  @Override
  public void injectWidget(SimpleVfsItemView view) {
    injectSimpleVfsItemView(view);
  }

  @Override
  public void injectWidget(ThumbnailImageView view) {
    injectThumbnailImageView(view);
  }

  @Override
  public void injectWidget(SPAvatarView view) {
    injectSPAvatarView(view);
  }

  @Override
  public void injectWidget(ContactView view) {
    injectContactView(view);
  }

  @Override
  public void injectWidget(SharedLinkPasswordView view) {
    injectSharedLinkPasswordView(view);
  }

  @Override
  public void injectDialog(SendFeedbackDialog dialog) {
    injectSendFeedbackDialog(dialog);
  }

  @Override
  public void injectDialog(CheckInConflictDialog dialog) {
    injectCheckInConflictDialog(dialog);
  }

  @Override
  public void injectDialog(UpdateParticipantDialog dialog) {
    injectUpdateParticipantDialog(dialog);
  }

  @Override
  public void injectDialog(ShareLinkDialog dialog) {
    injectShareLinkDialog(dialog);
  }

  @Override
  public void injectDialog(AddNewContentDialog dialog) {
    injectAddNewContentDialog(dialog);
  }

  @Override
  public void injectDialog(SharedLinkResetPasswordDialog dialog) {
    injectSharedLinkResetPasswordDialog(dialog);
  }

  /**
   * Gets only the three members common to view-model activities and nothing of its own.
   */
  private ShareFolderAddParticipantActivity injectShareFolderAddParticipantActivity(ShareFolderAddParticipantActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.shareFolderAddParticipantViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void injectDialog(CreateFromTemplateDialog dialog) {
    injectCreateFromTemplateDialog(dialog);
  }

  @Override
  public void injectDialog(RescanPublicFolders dialog) {
    injectRescanPublicFolders(dialog);
  }

  @Override
  public void injectDialog(ShowSyncErrorDialogFragment dialog) {
    injectShowSyncErrorDialogFragment(dialog);
  }

  /**
   * Common view-model members plus utility.
   */
  private FileVersionsActivity injectFileVersionsActivity(FileVersionsActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.fileVersionsViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    FileVersionsActivityInjector.injectUtility(activity, Preconditions.checkNotNull(appComponent.utility(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void injectDialog(ServerInfoDialog dialog) {
    injectServerInfoDialog(dialog);
  }

  @Override
  public void injectAdapter(FolderListAdapter adapter) {
    injectFolderListAdapter(adapter);
  }

  @Override
  public void injectAdapter(EventGroupWrapperAdapter adapter) {
    injectEventGroupWrapperAdapter(adapter);
  }

  @Override
  public void injectAdapter(FileVersionPagerAdapter adapter) {
    injectFileVersionPagerAdapter(adapter);
  }

  /**
   * sharedLinksUtils is written twice here, through BaseViewModelActivityInjector and through
   * NewsFeedActivityInjector, each with its own appComponent lookup.
   */
  private NewsFeedActivity injectNewsFeedActivity(NewsFeedActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.newsFeedViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedActivityInjector.injectParticipantFormatter(activity, Preconditions.checkNotNull(appComponent.participantFormatter(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedActivityInjector.injectUtility(activity, Preconditions.checkNotNull(appComponent.utility(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void injectContentProvider(FenbezaDocumentsProvider provider) {
    injectFenbezaDocumentsProvider(provider);
  }

  @Override
  public void injectService(ActionsQueueService service) {
    injectActionsQueueService(service);
  }

  @Override
  public void injectService(PushReceiverService service) {
    injectPushReceiverService(service);
  }

  @Override
  public void injectReceiver(SynchronizationConditionChangedReceiver receiver) {
    injectSynchronizationConditionChangedReceiver(receiver);
  }

  @Override
  public void injectReceiver(InsightsNotificationDeletedReceiver receiver) {
    injectInsightsNotificationDeletedReceiver(receiver);
  }

  @Override
  public void injectDialog(FileContextActionMenu menu) {
    injectFileContextActionMenu(menu);
  }

  /**
   * Common view-model members plus three of its own, each fetched from appComponent.
   */
  private SharedLinkActivity injectSharedLinkActivity(SharedLinkActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.sharedLinkViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    SharedLinkActivityInjector.injectFilesAndFoldersFilterManager(activity, Preconditions.checkNotNull(appComponent.filesAndFoldersFilterManager(), "Cannot return null from a non-@Nullable component method"));
    SharedLinkActivityInjector.injectMixPanelManager(activity, Preconditions.checkNotNull(appComponent.mixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    SharedLinkActivityInjector.injectUtility(activity, Preconditions.checkNotNull(appComponent.utility(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void injectDialog(DisplaySharedLinkContextActionMenu menu) {
    injectDisplaySharedLinkContextActionMenu(menu);
  }

  @Override
  public void injectDialog(DisplaySharedLinkClosedContextActionMenu menu) {
    injectDisplaySharedLinkClosedContextActionMenu(menu);
  }

  @Override
  public void injectDialog(DisplaySharedLinkNoExpirationContextActionMenu menu) {
    injectDisplaySharedLinkNoExpirationContextActionMenu(menu);
  }

  @Override
  public void injectDialog(DisplaySharedLinkSavedContextActionMenu menu) {
    injectDisplaySharedLinkSavedContextActionMenu(menu);
  }

  @Override
  public void injectDialog(DisplaySharedLinkViewOnlyContextActionMenu menu) {
    injectDisplaySharedLinkViewOnlyContextActionMenu(menu);
  }

  @Override
  public void injectDialog(CurrentFileContextActionMenu menu) {
    injectCurrentFileContextActionMenu(menu);
  }

  /**
   * Common view-model members plus utility.
   */
  private SharedLinkDownloadsActivity injectSharedLinkDownloadsActivity(SharedLinkDownloadsActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.sharedLinkDownloadsViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    SharedLinkDownloadsActivityInjector.injectUtility(activity, Preconditions.checkNotNull(appComponent.utility(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void injectDialog(SyncedRootContextActionMenu menu) {
    injectSyncedRootContextActionMenu(menu);
  }

  @Override
  public void injectDialog(FileInfoDialog dialog) {
    injectFileInfoDialog(dialog);
  }

  @Override
  public void injectDialog(FileLockInfoDialog dialog) {
    injectFileLockInfoDialog(dialog);
  }

  /**
   * No view model and no BaseActivityHelper. All nine members come directly from appComponent.
   */
  private SplashActivity injectSplashActivity(SplashActivity activity) {
    SplashActivityInjector.injectMixPanelManager(activity, Preconditions.checkNotNull(appComponent.mixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.injectAuthenticationManager(activity, Preconditions.checkNotNull(appComponent.authenticationManager(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.injectEndpointManager(activity, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.injectLoginStateManager(activity, Preconditions.checkNotNull(appComponent.loginStateManager(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.injectNavigationHelper(activity, Preconditions.checkNotNull(appComponent.navigationHelper(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.injectApiErrorHandler(activity, Preconditions.checkNotNull(appComponent.apiErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.injectInsightsService(activity, Preconditions.checkNotNull(appComponent.insightsService(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.injectFeatureManager(activity, Preconditions.checkNotNull(appComponent.featureManager(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.injectDeviceUtils(activity, Preconditions.checkNotNull(appComponent.deviceUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Gets only the three members common to view-model activities.
   */
  private PanoramaSupportActivity injectPanoramaSupportActivity(PanoramaSupportActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.panoramaSupportViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * No view model and no BaseActivityHelper. All ten members come directly from appComponent.
   */
  private LoginActivity injectLoginActivity(LoginActivity activity) {
    LoginActivityInjector.injectFeatureManager(activity, Preconditions.checkNotNull(appComponent.featureManager(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectBrandingHelper(activity, Preconditions.checkNotNull(appComponent.brandingHelper(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectStoragePermissionHelper(activity, Preconditions.checkNotNull(appComponent.storagePermissionHelper(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectLoginHelper(activity, Preconditions.checkNotNull(appComponent.loginHelper(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectSyncEventsListener(activity, Preconditions.checkNotNull(appComponent.syncEventsListener(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectEndpointManager(activity, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectPolicyManager(activity, Preconditions.checkNotNull(appComponent.policyManager(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectLoginStateManager(activity, Preconditions.checkNotNull(appComponent.loginStateManager(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectNavigationHelper(activity, Preconditions.checkNotNull(appComponent.navigationHelper(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectActivityFinisher(activity, Preconditions.checkNotNull(appComponent.activityFinisher(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Gets only the three members common to view-model activities.
   */
  private FeedbackActivity injectFeedbackActivity(FeedbackActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.feedbackViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  private SharedFolderManageParticipantsActivity injectSharedFolderManageParticipantsActivity(SharedFolderManageParticipantsActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.sharedFolderManageParticipantsViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Gets only the three members common to view-model activities.
   */
  private PasscodeActivity injectPasscodeActivity(PasscodeActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.passcodeViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common view-model members plus brandingHelper.
   */
  private UploadActivity injectUploadActivity(UploadActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.uploadViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    UploadActivityInjector.injectBrandingHelper(activity, Preconditions.checkNotNull(appComponent.brandingHelper(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  private ContactPickerActivity injectContactPickerActivity(ContactPickerActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.contactPickerViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  private AccountSettingsActivity injectAccountSettingsActivity(AccountSettingsActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.accountSettingsViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  private TutorialActivity injectTutorialActivity(TutorialActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.tutorialViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Besides the common members, it receives a new SettingsItemsBuilder. The sections inside that
   * builder come from providers, not from objects fetched here.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.settingsViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    SettingsActivityInjector.injectSettingsItemsBuilder(activity, settingsItemsBuilder());
    return activity;
  }

  private BookmarkListLoginActivity injectBookmarkListLoginActivity(BookmarkListLoginActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.bookmarkListLoginViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  private SvaAuthenticationActivity injectSvaAuthenticationActivity(SvaAuthenticationActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.svaAuthenticationViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Unlike the other view-model activities, it receives only its view model, with no
   * BaseActivityHelper and no sharedLinksUtils.
   */
  private SignUpActivity injectSignUpActivity(SignUpActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.signUpViewModel(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Only endpointManager is set here; there is no view model.
   */
  private SuccessSignUpActivity injectSuccessSignUpActivity(SuccessSignUpActivity activity) {
    SuccessSignUpActivityInjector.injectEndpointManager(activity, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  private MSPlacesAuthActivity injectMSPlacesAuthActivity(MSPlacesAuthActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.msPlacesAuthViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  private SearchFiltersActivity injectSearchFiltersActivity(SearchFiltersActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.searchFiltersViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  private FileSearchActivity injectFileSearchActivity(FileSearchActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.fileSearchViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Only brandingHelper is set.
   */
  private LoginWebViewActivity injectLoginWebViewActivity(LoginWebViewActivity activity) {
    LoginWebViewActivityInjector.injectBrandingHelper(activity, Preconditions.checkNotNull(appComponent.brandingHelper(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Only brandingHelper is set.
   */
  private AboutActivity injectAboutActivity(AboutActivity activity) {
    AboutActivityInjector.injectBrandingHelper(activity, Preconditions.checkNotNull(appComponent.brandingHelper(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common view-model members plus avatarLoader, thumbnailLoader and recipientsHelper.
   */
  private CreateShareLinkActivity injectCreateShareLinkActivity(CreateShareLinkActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.createShareLinkViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    CreateShareLinkActivityInjector.injectAvatarLoader(activity, Preconditions.checkNotNull(appComponent.avatarLoader(), "Cannot return null from a non-@Nullable component method"));
    CreateShareLinkActivityInjector.injectThumbnailLoader(activity, Preconditions.checkNotNull(appComponent.thumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    CreateShareLinkActivityInjector.injectRecipientsHelper(activity, Preconditions.checkNotNull(appComponent.recipientsHelper(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  private ShareCreatedLinkActivity injectShareCreatedLinkActivity(ShareCreatedLinkActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.shareCreatedLinkViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Gets only the three members common to view-model activities.
   */
  private VideoStreamingActivity injectVideoStreamingActivity(VideoStreamingActivity activity) {
    ViewModelInjector.injectViewModel(activity, Preconditions.checkNotNull(appComponent.videoStreamingViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModelActivityInjector.injectBaseActivityHelper(activity, baseActivityHelper());
    BaseViewModelActivityInjector.injectSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * BaseLoginFragmentInjector runs first, then the fragment's own injector. endpointManager is
   * written twice, once through each.
   */
  private ConnectorLoginFragment injectConnectorLoginFragment(ConnectorLoginFragment fragment) {
    BaseLoginFragmentInjector.injectApiClient(fragment, Preconditions.checkNotNull(appComponent.apiClient(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectEndpointManager(fragment, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectInsightsService(fragment, Preconditions.checkNotNull(appComponent.insightsService(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectEndpointManager(fragment, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectPolicyManager(fragment, Preconditions.checkNotNull(appComponent.policyManager(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectStoragePermissionHelper(fragment, Preconditions.checkNotNull(appComponent.storagePermissionHelper(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectNavigationHelper(fragment, Preconditions.checkNotNull(appComponent.navigationHelper(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectApiErrorHandler(fragment, Preconditions.checkNotNull(appComponent.apiErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectSessionManager(fragment, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectLocalStorageManager(fragment, Preconditions.checkNotNull(appComponent.localStorageManager(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectMixPanelManager(fragment, Preconditions.checkNotNull(appComponent.mixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectWipeMaker(fragment, Preconditions.checkNotNull(appComponent.wipeMaker(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectVirtualFileSystemManager(fragment, Preconditions.checkNotNull(appComponent.virtualFileSystemManager(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectGlobalApplicationSettings(fragment, Preconditions.checkNotNull(appComponent.globalApplicationSettings(), "Cannot return null from a non-@Nullable component method"));
    return fragment;
  }

  /**
   * Same base step as the connector fragment. endpointManager is written twice here as well.
   */
  private FenbezaLoginFragment injectFenbezaLoginFragment(FenbezaLoginFragment fragment) {
    BaseLoginFragmentInjector.injectApiClient(fragment, Preconditions.checkNotNull(appComponent.apiClient(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectEndpointManager(fragment, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectInsightsService(fragment, Preconditions.checkNotNull(appComponent.insightsService(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectFeatureManager(fragment, Preconditions.checkNotNull(appComponent.featureManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectSyncpAccountInfo(fragment, Preconditions.checkNotNull(appComponent.syncpAccountInfo(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectPolicyManager(fragment, Preconditions.checkNotNull(appComponent.policyManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectAuthenticationManager(fragment, Preconditions.checkNotNull(appComponent.authenticationManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectStorageManager(fragment, Preconditions.checkNotNull(appComponent.storageManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectEndpointManager(fragment, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectGlobalApplicationSettings(fragment, Preconditions.checkNotNull(appComponent.globalApplicationSettings(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectPushRegistrationManager(fragment, Preconditions.checkNotNull(appComponent.pushRegistrationManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectApiErrorHandler(fragment, Preconditions.checkNotNull(appComponent.apiErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectMessageDisplayer(fragment, Preconditions.checkNotNull(appComponent.messageDisplayer(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectTokenManager(fragment, Preconditions.checkNotNull(appComponent.tokenManager(), "Cannot return null from a non-@Nullable component method"));
    return fragment;
  }

  /**
   * Sets only the three base members. Fragments of the two subclasses passed under their own
   * static types go through the fuller methods above.
   */
  private BaseLoginFragment injectBaseLoginFragment(BaseLoginFragment fragment) {
    BaseLoginFragmentInjector.injectApiClient(fragment, Preconditions.checkNotNull(appComponent.apiClient(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectEndpointManager(fragment, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectInsightsService(fragment, Preconditions.checkNotNull(appComponent.insightsService(), "Cannot return null from a non-@Nullable component method"));
    return fragment;
  }

  private BindLocationWidget injectBindLocationWidget(BindLocationWidget widget) {
    BindLocationWidgetInjector.injectEndpointManager(widget, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    return widget;
  }

  private CreateServerBindingsDialog injectCreateServerBindingsDialog(CreateServerBindingsDialog dialog) {
    CreateServerBindingsDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    CreateServerBindingsDialogInjector.injectApiErrorHandler(dialog, Preconditions.checkNotNull(appComponent.apiErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  private CreateSozoBindingDialog injectCreateSozoBindingDialog(CreateSozoBindingDialog dialog) {
    CreateSozoBindingDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    CreateSozoBindingDialogInjector.injectApiErrorHandler(dialog, Preconditions.checkNotNull(appComponent.apiErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  private CreateUserBindingDialog injectCreateUserBindingDialog(CreateUserBindingDialog dialog) {
    CreateUserBindingDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    CreateUserBindingDialogInjector.injectApiErrorHandler(dialog, Preconditions.checkNotNull(appComponent.apiErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  /**
   * Fifteen appComponent lookups for every view injected. Nothing is cached between views.
   */
  private VfsItemView injectVfsItemView(VfsItemView view) {
    VfsItemViewInjector.injectVirtualFileSystemManager(view, Preconditions.checkNotNull(appComponent.virtualFileSystemManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectSessionManager(view, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectSyncEventsListener(view, Preconditions.checkNotNull(appComponent.syncEventsListener(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectSyncStatusTracker(view, Preconditions.checkNotNull(appComponent.syncStatusTracker(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectEndpointManager(view, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectFileCacheManager(view, Preconditions.checkNotNull(appComponent.fileCacheManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectSynchronizationManager(view, Preconditions.checkNotNull(appComponent.synchronizationManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectActionsQueue(view, Preconditions.checkNotNull(appComponent.actionsQueue(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectStorageAccessChecker(view, Preconditions.checkNotNull(appComponent.storageAccessChecker(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectDataViewHelper(view, Preconditions.checkNotNull(appComponent.dataViewHelper(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectSelectionManager(view, Preconditions.checkNotNull(appComponent.selectionManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectFileSystemHelper(view, Preconditions.checkNotNull(appComponent.fileSystemHelper(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectAvatarLoader(view, Preconditions.checkNotNull(appComponent.avatarLoader(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectThumbnailLoader(view, Preconditions.checkNotNull(appComponent.thumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewInjector.injectFileActionsHelper(view, Preconditions.checkNotNull(appComponent.fileActionsHelper(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  private FolderNavigationListView injectFolderNavigationListView(FolderNavigationListView view) {
    FolderNavigationListViewInjector.injectFeatureManager(view, Preconditions.checkNotNull(appComponent.featureManager(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  /**
   * Each view gets its own LoadRecipientsTask.
   */
  private DrawerSelectRecipientView injectDrawerSelectRecipientView(DrawerSelectRecipientView view) {
    DrawerSelectRecipientViewInjector.injectLoadRecipientsTask(view, loadRecipientsTask());
    DrawerSelectRecipientViewInjector.injectEndpointManager(view, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  /**
   * Its LoadRecipientsTask is separate from the one given to DrawerSelectRecipientView.
   */
  private DrawerMenuInsight injectDrawerMenuInsight(DrawerMenuInsight insight) {
    DrawerMenuInsightInjector.injectLoadRecipientsTask(insight, loadRecipientsTask());
    DrawerMenuInsightInjector.injectEndpointManager(insight, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    DrawerMenuInsightInjector.injectInsightsService(insight, Preconditions.checkNotNull(appComponent.insightsService(), "Cannot return null from a non-@Nullable component method"));
    return insight;
  }

  private SettingsCacheSizeSelector injectSettingsCacheSizeSelector(SettingsCacheSizeSelector selector) {
    SettingsCacheSizeSelectorInjector.injectCacheManager(selector, Preconditions.checkNotNull(appComponent.cacheManager(), "Cannot return null from a non-@Nullable component method"));
    return selector;
  }

  private DataTransferLimitWidget injectDataTransferLimitWidget(DataTransferLimitWidget widget) {
    DataTransferLimitWidgetInjector.injectDataTransferManager(widget, Preconditions.checkNotNull(appComponent.dataTransferManager(), "Cannot return null from a non-@Nullable component method"));
    DataTransferLimitWidgetInjector.injectPolicyManager(widget, Preconditions.checkNotNull(appComponent.policyManager(), "Cannot return null from a non-@Nullable component method"));
    return widget;
  }

  private DrawerView injectDrawerView(DrawerView view) {
    DrawerViewInjector.injectEndpointManager(view, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    DrawerViewInjector.injectInsightsService(view, Preconditions.checkNotNull(appComponent.insightsService(), "Cannot return null from a non-@Nullable component method"));
    DrawerViewInjector.injectMixPanelManager(view, Preconditions.checkNotNull(appComponent.mixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  private DrawerLeftMenu injectDrawerLeftMenu(DrawerLeftMenu menu) {
    DrawerLeftMenuInjector.injectEndpointManager(menu, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    DrawerLeftMenuInjector.injectUtility(menu, Preconditions.checkNotNull(appComponent.utility(), "Cannot return null from a non-@Nullable component method"));
    return menu;
  }

  private SimpleVfsItemView injectSimpleVfsItemView(SimpleVfsItemView view) {
    SimpleVfsItemViewInjector.injectDataViewHelper(view, Preconditions.checkNotNull(appComponent.dataViewHelper(), "Cannot return null from a non-@Nullable component method"));
    SimpleVfsItemViewInjector.injectAvatarLoader(view, Preconditions.checkNotNull(appComponent.avatarLoader(), "Cannot return null from a non-@Nullable component method"));
    SimpleVfsItemViewInjector.injectThumbnailLoader(view, Preconditions.checkNotNull(appComponent.thumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  private ThumbnailImageView injectThumbnailImageView(ThumbnailImageView view) {
    ThumbnailImageViewInjector.injectThumbnailLoader(view, Preconditions.checkNotNull(appComponent.thumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  private SPAvatarView injectSPAvatarView(SPAvatarView view) {
    SPAvatarViewInjector.injectAvatarLoader(view, Preconditions.checkNotNull(appComponent.avatarLoader(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  private ContactView injectContactView(ContactView view) {
    ContactViewInjector.injectParticipantFormatter(view, Preconditions.checkNotNull(appComponent.participantFormatter(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  private SharedLinkPasswordView injectSharedLinkPasswordView(SharedLinkPasswordView view) {
    SharedLinkPasswordViewInjector.injectSharedLinkPasswordValidator(view, Preconditions.checkNotNull(appComponent.sharedLinkPasswordValidator(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  private SendFeedbackDialog injectSendFeedbackDialog(SendFeedbackDialog dialog) {
    SendFeedbackDialogInjector.injectSessionManager(dialog, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    SendFeedbackDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    SendFeedbackDialogInjector.injectFeedbackSender(dialog, Preconditions.checkNotNull(appComponent.feedbackSender(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  /**
   * CheckInTask, DownloadTask and ResolveConflictTask are all built new for this dialog. None of
   * them is shared with FolderNavigationActivity.
   */
  private CheckInConflictDialog injectCheckInConflictDialog(CheckInConflictDialog dialog) {
    CheckInConflictDialogInjector.injectSessionManager(dialog, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    CheckInConflictDialogInjector.injectCheckInTask(dialog, checkInTask());
    CheckInConflictDialogInjector.injectDownloadTask(dialog, downloadTask());
    CheckInConflictDialogInjector.injectResolveConflictTask(dialog, resolveConflictTask());
    CheckInConflictDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    CheckInConflictDialogInjector.injectFileSystemHelper(dialog, Preconditions.checkNotNull(appComponent.fileSystemHelper(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  /**
   * UpdateParticipantTask and RemoveParticipantTask are created with no arguments, so nothing from
   * this component reaches them.
   */
  private UpdateParticipantDialog injectUpdateParticipantDialog(UpdateParticipantDialog dialog) {
    UpdateParticipantDialogInjector.injectFileCacheManager(dialog, Preconditions.checkNotNull(appComponent.fileCacheManager(), "Cannot return null from a non-@Nullable component method"));
    UpdateParticipantDialogInjector.injectUpdateParticipantTask(dialog, new UpdateParticipantTask());
    UpdateParticipantDialogInjector.injectRemoveParticipantTask(dialog, new RemoveParticipantTask());
    UpdateParticipantDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    UpdateParticipantDialogInjector.injectSharedFolderManager(dialog, Preconditions.checkNotNull(appComponent.sharedFolderManager(), "Cannot return null from a non-@Nullable component method"));
    UpdateParticipantDialogInjector.injectNavigationHelper(dialog, Preconditions.checkNotNull(appComponent.navigationHelper(), "Cannot return null from a non-@Nullable component method"));
    UpdateParticipantDialogInjector.injectParticipantFormatter(dialog, Preconditions.checkNotNull(appComponent.participantFormatter(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  private ShareLinkDialog injectShareLinkDialog(ShareLinkDialog dialog) {
    ShareLinkDialogInjector.injectFeatureManager(dialog, Preconditions.checkNotNull(appComponent.featureManager(), "Cannot return null from a non-@Nullable component method"));
    ShareLinkDialogInjector.injectSharedLinksUtils(dialog, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    ShareLinkDialogInjector.injectNavigationHelper(dialog, Preconditions.checkNotNull(appComponent.navigationHelper(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  private AddNewContentDialog injectAddNewContentDialog(AddNewContentDialog dialog) {
    AddNewContentDialogInjector.injectFeatureManager(dialog, Preconditions.checkNotNull(appComponent.featureManager(), "Cannot return null from a non-@Nullable component method"));
    AddNewContentDialogInjector.injectNavigationHelper(dialog, Preconditions.checkNotNull(appComponent.navigationHelper(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  /**
   * Receives a new ResetLinkPasswordTask on each injection.
   */
  private SharedLinkResetPasswordDialog injectSharedLinkResetPasswordDialog(SharedLinkResetPasswordDialog dialog) {
    SharedLinkResetPasswordDialogInjector.injectResetLinkPasswordTask(dialog, resetLinkPasswordTask());
    SharedLinkResetPasswordDialogInjector.injectPolicyManager(dialog, Preconditions.checkNotNull(appComponent.policyManager(), "Cannot return null from a non-@Nullable component method"));
    SharedLinkResetPasswordDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  private CreateFromTemplateDialog injectCreateFromTemplateDialog(CreateFromTemplateDialog dialog) {
    CreateFromTemplateDialogInjector.injectSharedLinksUtils(dialog, Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  /**
   * RescanPublicFoldersTask is created with no arguments, so nothing from this component reaches
   * it.
   */
  private RescanPublicFolders injectRescanPublicFolders(RescanPublicFolders dialog) {
    RescanPublicFoldersInjector.injectRescanPublicFoldersTask(dialog, new RescanPublicFoldersTask());
    RescanPublicFoldersInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  private ShowSyncErrorDialogFragment injectShowSyncErrorDialogFragment(ShowSyncErrorDialogFragment dialog) {
    ShowSyncErrorDialogFragmentInjector.injectSynchronizationManager(dialog, Preconditions.checkNotNull(appComponent.synchronizationManager(), "Cannot return null from a non-@Nullable component method"));
    ShowSyncErrorDialogFragmentInjector.injectDataViewHelper(dialog, Preconditions.checkNotNull(appComponent.dataViewHelper(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  private ServerInfoDialog injectServerInfoDialog(ServerInfoDialog dialog) {
    ServerInfoDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  private FolderListAdapter injectFolderListAdapter(FolderListAdapter adapter) {
    FolderListAdapterInjector.injectPolicyManager(adapter, Preconditions.checkNotNull(appComponent.policyManager(), "Cannot return null from a non-@Nullable component method"));
    return adapter;
  }

  private EventGroupWrapperAdapter injectEventGroupWrapperAdapter(EventGroupWrapperAdapter adapter) {
    EventGroupWrapperAdapterInjector.injectFileSystemHelper(adapter, Preconditions.checkNotNull(appComponent.fileSystemHelper(), "Cannot return null from a non-@Nullable component method"));
    return adapter;
  }

  private FileVersionPagerAdapter injectFileVersionPagerAdapter(FileVersionPagerAdapter adapter) {
    FileVersionPagerAdapterInjector.injectInsightsService(adapter, Preconditions.checkNotNull(appComponent.insightsService(), "Cannot return null from a non-@Nullable component method"));
    return adapter;
  }

  /**
   * Fourteen members are fetched from appComponent, and fileManager() builds one new FileManager
   * from twenty-one providers. folderContentCache arrives both directly here and, through
   * folderContentCacheProvider, inside that FileManager.
   */
  private FenbezaDocumentsProvider injectFenbezaDocumentsProvider(FenbezaDocumentsProvider provider) {
    FenbezaDocumentsProviderInjector.injectStorageUtils(provider, Preconditions.checkNotNull(appComponent.storageUtils(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectSessionManager(provider, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectDeviceUtils(provider, Preconditions.checkNotNull(appComponent.deviceUtils(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectFileManager(provider, fileManager());
    FenbezaDocumentsProviderInjector.injectFolderContentCache(provider, Preconditions.checkNotNull(appComponent.folderContentCache(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectEndpointManager(provider, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectFileSystemHelper(provider, Preconditions.checkNotNull(appComponent.fileSystemHelper(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectFileCacheManager(provider, Preconditions.checkNotNull(appComponent.fileCacheManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectVirtualFileSystemManager(provider, Preconditions.checkNotNull(appComponent.virtualFileSystemManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectDocumentIdResolver(provider, Preconditions.checkNotNull(appComponent.documentIdResolver(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectDocumentsProviderHelper(provider, Preconditions.checkNotNull(appComponent.documentsProviderHelper(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectActionsQueue(provider, Preconditions.checkNotNull(appComponent.actionsQueue(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectSyncQueueManager(provider, Preconditions.checkNotNull(appComponent.syncQueueManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectPreferencesManager(provider, Preconditions.checkNotNull(appComponent.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaDocumentsProviderInjector.injectUriHelper(provider, Preconditions.checkNotNull(appComponent.uriHelper(), "Cannot return null from a non-@Nullable component method"));
    return provider;
  }

  private ActionsQueueService injectActionsQueueService(ActionsQueueService service) {
    ActionsQueueServiceInjector.injectActionsQueueServiceManager(service, Preconditions.checkNotNull(appComponent.actionsQueueServiceManager(), "Cannot return null from a non-@Nullable component method"));
    return service;
  }

  private PushReceiverService injectPushReceiverService(PushReceiverService service) {
    PushReceiverServiceInjector.injectEndpointManager(service, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    PushReceiverServiceInjector.injectPushMessageHandler(service, Preconditions.checkNotNull(appComponent.pushMessageHandler(), "Cannot return null from a non-@Nullable component method"));
    return service;
  }

  private SynchronizationConditionChangedReceiver injectSynchronizationConditionChangedReceiver(SynchronizationConditionChangedReceiver receiver) {
    SynchronizationConditionChangedReceiverInjector.injectSynchronizationManager(receiver, Preconditions.checkNotNull(appComponent.synchronizationManager(), "Cannot return null from a non-@Nullable component method"));
    SynchronizationConditionChangedReceiverInjector.injectDataTransferManager(receiver, Preconditions.checkNotNull(appComponent.dataTransferManager(), "Cannot return null from a non-@Nullable component method"));
    return receiver;
  }

  private InsightsNotificationDeletedReceiver injectInsightsNotificationDeletedReceiver(InsightsNotificationDeletedReceiver receiver) {
    InsightsNotificationDeletedReceiverInjector.injectInsightsService(receiver, Preconditions.checkNotNull(appComponent.insightsService(), "Cannot return null from a non-@Nullable component method"));
    return receiver;
  }

  /**
   * Bottom sheets follow one pattern: BottomSheetInjector sets the view model first, then the
   * menu's own injector adds loaders.
   */
  private FileContextActionMenu injectFileContextActionMenu(FileContextActionMenu menu) {
    BottomSheetInjector.injectViewModel(menu, Preconditions.checkNotNull(appComponent.fileContextActionMenuViewModel(), "Cannot return null from a non-@Nullable component method"));
    FileContextActionMenuInjector.injectThumbnailLoader(menu, Preconditions.checkNotNull(appComponent.thumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    return menu;
  }

  private DisplaySharedLinkContextActionMenu injectDisplaySharedLinkContextActionMenu(DisplaySharedLinkContextActionMenu menu) {
    BottomSheetInjector.injectViewModel(menu, Preconditions.checkNotNull(appComponent.displaySharedLinkContextActionMenuViewModel(), "Cannot return null from a non-@Nullable component method"));
    DisplaySharedLinkContextActionMenuInjector.injectAvatarLoader(menu, Preconditions.checkNotNull(appComponent.avatarLoader(), "Cannot return null from a non-@Nullable component method"));
    return menu;
  }

  private DisplaySharedLinkClosedContextActionMenu injectDisplaySharedLinkClosedContextActionMenu(DisplaySharedLinkClosedContextActionMenu menu) {
    BottomSheetInjector.injectViewModel(menu, Preconditions.checkNotNull(appComponent.displaySharedLinkClosedContextActionMenuViewModel(), "Cannot return null from a non-@Nullable component method"));
    DisplaySharedLinkClosedContextActionMenuInjector.injectAvatarLoader(menu, Preconditions.checkNotNull(appComponent.avatarLoader(), "Cannot return null from a non-@Nullable component method"));
    return menu;
  }

  /**
   * Only the view model is set.
   */
  private DisplaySharedLinkNoExpirationContextActionMenu injectDisplaySharedLinkNoExpirationContextActionMenu(DisplaySharedLinkNoExpirationContextActionMenu menu) {
    BottomSheetInjector.injectViewModel(menu, Preconditions.checkNotNull(appComponent.displaySharedLinkNoExpirationContextActionMenuViewModel(), "Cannot return null from a non-@Nullable component method"));
    return menu;
  }

  private DisplaySharedLinkSavedContextActionMenu injectDisplaySharedLinkSavedContextActionMenu(DisplaySharedLinkSavedContextActionMenu menu) {
    BottomSheetInjector.injectViewModel(menu, Preconditions.checkNotNull(appComponent.displaySharedLinkSavedContextActionMenuViewModel(), "Cannot return null from a non-@Nullable component method"));
    DisplaySharedLinkSavedContextActionMenuInjector.injectThumbnailLoader(menu, Preconditions.checkNotNull(appComponent.thumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    return menu;
  }

  /**
   * Only the view model is set.
   */
  private DisplaySharedLinkViewOnlyContextActionMenu injectDisplaySharedLinkViewOnlyContextActionMenu(DisplaySharedLinkViewOnlyContextActionMenu menu) {
    BottomSheetInjector.injectViewModel(menu, Preconditions.checkNotNull(appComponent.displaySharedLinkViewOnlyContextActionMenuViewModel(), "Cannot return null from a non-@Nullable component method"));
    return menu;
  }

  /**
   * Uses BaseFileContextActionMenuInjector, not a menu-specific injector, for thumbnailLoader.
   */
  private CurrentFileContextActionMenu injectCurrentFileContextActionMenu(CurrentFileContextActionMenu menu) {
    BottomSheetInjector.injectViewModel(menu, Preconditions.checkNotNull(appComponent.currentFileContextActionMenuViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseFileContextActionMenuInjector.injectThumbnailLoader(menu, Preconditions.checkNotNull(appComponent.thumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    return menu;
  }

  /**
   * Same two steps as CurrentFileContextActionMenu, with its own view model.
   */
  private SyncedRootContextActionMenu injectSyncedRootContextActionMenu(SyncedRootContextActionMenu menu) {
    BottomSheetInjector.injectViewModel(menu, Preconditions.checkNotNull(appComponent.syncedRootContextActionMenuViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseFileContextActionMenuInjector.injectThumbnailLoader(menu, Preconditions.checkNotNull(appComponent.thumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    return menu;
  }

  /**
   * Five members, all taken from appComponent.
   */
  private FileInfoDialog injectFileInfoDialog(FileInfoDialog dialog) {
    FileInfoDialogInjector.injectDataViewHelper(dialog, Preconditions.checkNotNull(appComponent.dataViewHelper(), "Cannot return null from a non-@Nullable component method"));
    FileInfoDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    FileInfoDialogInjector.injectFileCacheManager(dialog, Preconditions.checkNotNull(appComponent.fileCacheManager(), "Cannot return null from a non-@Nullable component method"));
    FileInfoDialogInjector.injectFileLockManager(dialog, Preconditions.checkNotNull(appComponent.fileLockManager(), "Cannot return null from a non-@Nullable component method"));
    FileInfoDialogInjector.injectThumbnailLoader(dialog, Preconditions.checkNotNull(appComponent.thumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  private FileLockInfoDialog injectFileLockInfoDialog(FileLockInfoDialog dialog) {
    FileLockInfoDialogInjector.injectFileLockManager(dialog, Preconditions.checkNotNull(appComponent.fileLockManager(), "Cannot return null from a non-@Nullable component method"));
    FileLockInfoDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method"));
    FileLockInfoDialogInjector.injectSessionManager(dialog, Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  /**
   * Every nested provider below has this shape. It keeps only appComponent and calls the matching
   * getter on each get(), keeping no result of its own. A null result throws NullPointerException
   * with the message shown. Being static, these classes hold no reference to the enclosing
   * component.
   */
  private static class AboutSettingsSectionProvider implements javax.inject.Provider<AboutSettingsSection> {
    private final AppComponent appComponent;

    AboutSettingsSectionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AboutSettingsSection get() {
      return Preconditions.checkNotNull(appComponent.aboutSettingsSection(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StorageSettingsSectionProvider implements javax.inject.Provider<StorageSettingsSection> {
    private final AppComponent appComponent;

    StorageSettingsSectionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StorageSettingsSection get() {
      return Preconditions.checkNotNull(appComponent.storageSettingsSection(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SupportSettingsSectionProvider implements javax.inject.Provider<SupportSettingsSection> {
    private final AppComponent appComponent;

    SupportSettingsSectionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SupportSettingsSection get() {
      return Preconditions.checkNotNull(appComponent.supportSettingsSection(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferencesManagerProvider implements javax.inject.Provider<PreferencesManager> {
    private final AppComponent appComponent;

    PreferencesManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PreferencesManager get() {
      return Preconditions.checkNotNull(appComponent.preferencesManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PushRegistrationManagerProvider implements javax.inject.Provider<PushRegistrationManager> {
    private final AppComponent appComponent;

    PushRegistrationManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PushRegistrationManager get() {
      return Preconditions.checkNotNull(appComponent.pushRegistrationManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PolicyManagerProvider implements javax.inject.Provider<PolicyManager> {
    private final AppComponent appComponent;

    PolicyManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PolicyManager get() {
      return Preconditions.checkNotNull(appComponent.policyManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DataTransferManagerProvider implements javax.inject.Provider<DataTransferManager> {
    private final AppComponent appComponent;

    DataTransferManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DataTransferManager get() {
      return Preconditions.checkNotNull(appComponent.dataTransferManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiClientProvider implements javax.inject.Provider<ApiClient> {
    private final AppComponent appComponent;

    ApiClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiClient get() {
      return Preconditions.checkNotNull(appComponent.apiClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedLinksUtilsProvider implements javax.inject.Provider<SharedLinksUtils> {
    private final AppComponent appComponent;

    SharedLinksUtilsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedLinksUtils get() {
      return Preconditions.checkNotNull(appComponent.sharedLinksUtils(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LogManagerProvider implements javax.inject.Provider<LogManager> {
    private final AppComponent appComponent;

    LogManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LogManager get() {
      return Preconditions.checkNotNull(appComponent.logManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GlobalApplicationSettingsProvider implements javax.inject.Provider<GlobalApplicationSettings> {
    private final AppComponent appComponent;

    GlobalApplicationSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GlobalApplicationSettings get() {
      return Preconditions.checkNotNull(appComponent.globalApplicationSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StorageUtilsProvider implements javax.inject.Provider<StorageUtils> {
    private final AppComponent appComponent;

    StorageUtilsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StorageUtils get() {
      return Preconditions.checkNotNull(appComponent.storageUtils(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class NetworkUtilsProvider implements javax.inject.Provider<NetworkUtils> {
    private final AppComponent appComponent;

    NetworkUtilsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NetworkUtils get() {
      return Preconditions.checkNotNull(appComponent.networkUtils(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads ioDispatcher(), not coroutineDispatcher(). The two providers share a type and differ
   * only in this call.
   */
  private static class IoDispatcherProvider implements javax.inject.Provider<CoroutineDispatcher> {
    private final AppComponent appComponent;

    IoDispatcherProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CoroutineDispatcher get() {
      return Preconditions.checkNotNull(appComponent.ioDispatcher(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads coroutineDispatcher(). IoDispatcherProvider above returns the other dispatcher under the
   * same type.
   */
  private static class CoroutineDispatcherProvider implements javax.inject.Provider<CoroutineDispatcher> {
    private final AppComponent appComponent;

    CoroutineDispatcherProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CoroutineDispatcher get() {
      return Preconditions.checkNotNull(appComponent.coroutineDispatcher(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StorageLocationsProvider implements javax.inject.Provider<StorageLocations> {
    private final AppComponent appComponent;

    StorageLocationsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StorageLocations get() {
      return Preconditions.checkNotNull(appComponent.storageLocations(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SyncEventsListenerProvider implements javax.inject.Provider<SyncEventsListener> {
    private final AppComponent appComponent;

    SyncEventsListenerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SyncEventsListener get() {
      return Preconditions.checkNotNull(appComponent.syncEventsListener(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StorageManagerProvider implements javax.inject.Provider<StorageManager> {
    private final AppComponent appComponent;

    StorageManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StorageManager get() {
      return Preconditions.checkNotNull(appComponent.storageManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MimeTypeHelperProvider implements javax.inject.Provider<MimeTypeHelper> {
    private final AppComponent appComponent;

    MimeTypeHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MimeTypeHelper get() {
      return Preconditions.checkNotNull(appComponent.mimeTypeHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FolderContentCacheLoaderProvider implements javax.inject.Provider<FolderContentCache.Loader> {
    private final AppComponent appComponent;

    FolderContentCacheLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FolderContentCache.Loader get() {
      return Preconditions.checkNotNull(appComponent.folderContentCacheLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ThumbnailCacheProvider implements javax.inject.Provider<ThumbnailCache> {
    private final AppComponent appComponent;

    ThumbnailCacheProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ThumbnailCache get() {
      return Preconditions.checkNotNull(appComponent.thumbnailCache(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StorageAccessCheckerProvider implements javax.inject.Provider<StorageAccessChecker> {
    private final AppComponent appComponent;

    StorageAccessCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StorageAccessChecker get() {
      return Preconditions.checkNotNull(appComponent.storageAccessChecker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SynchronizationManagerProvider implements javax.inject.Provider<SynchronizationManager> {
    private final AppComponent appComponent;

    SynchronizationManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SynchronizationManager get() {
      return Preconditions.checkNotNull(appComponent.synchronizationManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SyncPointManagerProvider implements javax.inject.Provider<SyncPointManager> {
    private final AppComponent appComponent;

    SyncPointManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SyncPointManager get() {
      return Preconditions.checkNotNull(appComponent.syncPointManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CacheManagerProvider implements javax.inject.Provider<CacheManager> {
    private final AppComponent appComponent;

    CacheManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CacheManager get() {
      return Preconditions.checkNotNull(appComponent.cacheManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedFolderManagerProvider implements javax.inject.Provider<SharedFolderManager> {
    private final AppComponent appComponent;

    SharedFolderManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedFolderManager get() {
      return Preconditions.checkNotNull(appComponent.sharedFolderManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FileChangeTrackerProvider implements javax.inject.Provider<FileChangeTracker> {
    private final AppComponent appComponent;

    FileChangeTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FileChangeTracker get() {
      return Preconditions.checkNotNull(appComponent.fileChangeTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocalFileResolverProvider implements javax.inject.Provider<LocalFileResolver> {
    private final AppComponent appComponent;

    LocalFileResolverProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LocalFileResolver get() {
      return Preconditions.checkNotNull(appComponent.localFileResolver(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FileActionsHelperProvider implements javax.inject.Provider<FileActionsHelper> {
    private final AppComponent appComponent;

    FileActionsHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FileActionsHelper get() {
      return Preconditions.checkNotNull(appComponent.fileActionsHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DateFormatterProvider implements javax.inject.Provider<DateFormatter> {
    private final AppComponent appComponent;

    DateFormatterProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DateFormatter get() {
      return Preconditions.checkNotNull(appComponent.dateFormatter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FolderContentCacheProvider implements javax.inject.Provider<FolderContentCache> {
    private final AppComponent appComponent;

    FolderContentCacheProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FolderContentCache get() {
      return Preconditions.checkNotNull(appComponent.folderContentCache(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SynchronizationServiceHandlerProvider implements javax.inject.Provider<SynchronizationServiceHandler> {
    private final AppComponent appComponent;

    SynchronizationServiceHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SynchronizationServiceHandler get() {
      return Preconditions.checkNotNull(appComponent.synchronizationServiceHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SortOrderManagerProvider implements javax.inject.Provider<SortOrderManager> {
    private final AppComponent appComponent;

    SortOrderManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SortOrderManager get() {
      return Preconditions.checkNotNull(appComponent.sortOrderManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiErrorHandlerProvider implements javax.inject.Provider<ApiErrorHandler> {
    private final AppComponent appComponent;

    ApiErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.apiErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SyncQueueManagerProvider implements javax.inject.Provider<SyncQueueManager> {
    private final AppComponent appComponent;

    SyncQueueManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SyncQueueManager get() {
      return Preconditions.checkNotNull(appComponent.syncQueueManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DataViewHelperProvider implements javax.inject.Provider<DataViewHelper> {
    private final AppComponent appComponent;

    DataViewHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DataViewHelper get() {
      return Preconditions.checkNotNull(appComponent.dataViewHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ClipboardHelperProvider implements javax.inject.Provider<ClipboardHelper> {
    private final AppComponent appComponent;

    ClipboardHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ClipboardHelper get() {
      return Preconditions.checkNotNull(appComponent.clipboardHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FeatureManagerProvider implements javax.inject.Provider<FeatureManager> {
    private final AppComponent appComponent;

    FeatureManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FeatureManager get() {
      return Preconditions.checkNotNull(appComponent.featureManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class NavigationHelperProvider implements javax.inject.Provider<NavigationHelper> {
    private final AppComponent appComponent;

    NavigationHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NavigationHelper get() {
      return Preconditions.checkNotNull(appComponent.navigationHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BrandingHelperProvider implements javax.inject.Provider<BrandingHelper> {
    private final AppComponent appComponent;

    BrandingHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BrandingHelper get() {
      return Preconditions.checkNotNull(appComponent.brandingHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocalStorageManagerProvider implements javax.inject.Provider<LocalStorageManager> {
    private final AppComponent appComponent;

    LocalStorageManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LocalStorageManager get() {
      return Preconditions.checkNotNull(appComponent.localStorageManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FileCacheManagerProvider implements javax.inject.Provider<FileCacheManager> {
    private final AppComponent appComponent;

    FileCacheManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FileCacheManager get() {
      return Preconditions.checkNotNull(appComponent.fileCacheManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UtilityProvider implements javax.inject.Provider<Utility> {
    private final AppComponent appComponent;

    UtilityProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Utility get() {
      return Preconditions.checkNotNull(appComponent.utility(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ActionsQueueProvider implements javax.inject.Provider<ActionsQueue> {
    private final AppComponent appComponent;

    ActionsQueueProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActionsQueue get() {
      return Preconditions.checkNotNull(appComponent.actionsQueue(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class VirtualFileSystemManagerProvider implements javax.inject.Provider<VirtualFileSystemManager> {
    private final AppComponent appComponent;

    VirtualFileSystemManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VirtualFileSystemManager get() {
      return Preconditions.checkNotNull(appComponent.virtualFileSystemManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FileSystemHelperProvider implements javax.inject.Provider<FileSystemHelper> {
    private final AppComponent appComponent;

    FileSystemHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FileSystemHelper get() {
      return Preconditions.checkNotNull(appComponent.fileSystemHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EndpointManagerProvider implements javax.inject.Provider<EndpointManager> {
    private final AppComponent appComponent;

    EndpointManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public EndpointManager get() {
      return Preconditions.checkNotNull(appComponent.endpointManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Context that several tasks take as their first argument. Each get() asks
   * appComponent again.
   */
  private static class ContextProvider implements javax.inject.Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class InsightsServiceProvider implements javax.inject.Provider<InsightsService> {
    private final AppComponent appComponent;

    InsightsServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public InsightsService get() {
      return Preconditions.checkNotNull(appComponent.insightsService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SyncStatusTrackerProvider implements javax.inject.Provider<SyncStatusTracker> {
    private final AppComponent appComponent;

    SyncStatusTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SyncStatusTracker get() {
      return Preconditions.checkNotNull(appComponent.syncStatusTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionManagerProvider implements javax.inject.Provider<SessionManager> {
    private final AppComponent appComponent;

    SessionManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionManager get() {
      return Preconditions.checkNotNull(appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Holds the single required input for a component.
   */
  public static final class Builder {
    private AppComponent appComponent;

    /**
     * A null argument throws NullPointerException at once. A second call replaces the value set by
     * the first.
     */
    public Builder appComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    /**
     * Private, so callers must start from DaggerUiComponent.builder().
     */
    private Builder() {
    }

    /**
     * If appComponent was never set, checkBuilderRequirement throws IllegalStateException. Each
     * build creates a new component with its own provider fields, all reading from the same
     * appComponent.
     */
    public UiComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerUiComponent(appComponent);
    }
  }
}
