/*
 * Fills the members of activities, fragments, views, dialogs, adapters, services, receivers, a
 * documents provider and the application object with objects from one AppComponent. Callers build
 * it with builder().appComponent(component).build(), which stores the component and creates
 * forwarding providers that ask it again on every get(). Each public inject overload either
 * forwards to a private method or sets members itself. It passes values fetched from appComponent
 * at that moment through Preconditions.checkNotNull to static setters on injector helper classes.
 * SdkLevel objects, task factories holding providers or method references, and some view models
 * are built new per injection; nothing fetched is cached here.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.AbstractListActivityInjector;
import com.fenbeza.android.activities.tasks.CreateAccessPointTaskFactory;
import com.fenbeza.android.activities.FolderListActivityInjector;
import com.fenbeza.android.activities.tasks.LoadAccessPointListTaskFactory;
import com.fenbeza.android.activities.tasks.CopyFileTaskFactory;
import com.fenbeza.android.activities.tasks.LoadFavoritesListTaskFactory;
import com.fenbeza.android.activities.tasks.LoadFolderContentTaskFactory;
import com.fenbeza.android.activities.tasks.ResendSharedLinkTaskFactory;
import com.fenbeza.android.activities.tasks.ResetPasswordForSharedLinkTaskFactory;
import com.fenbeza.android.activities.tasks.CheckoutUploadCheckinTaskFactory;
import com.fenbeza.android.activities.tasks.SaveCopyTaskFactory;
import com.fenbeza.android.activities.base.BaseActivityInjector;
import com.fenbeza.android.widgets.FolderNavigationListViewBinder;
import com.fenbeza.android.widgets.VfsItemViewBinder;
import com.fenbeza.android.activities.adapters.InsightsExpandableAdapter;
import com.fenbeza.android.activities.adapters.InsightsServiceInjector;
import com.fenbeza.android.activities.adapters.LinkUsageAdapter;
import com.fenbeza.android.activities.adapters.LinkUsageAdapterBinder;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkResultsDialog;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkResultsDialogInjector;
import com.fenbeza.android.dialogs.AddParticipantsDialog;
import com.fenbeza.android.dialogs.AuthorizationPasswordDialog;
import com.fenbeza.android.dialogs.AuthorizationPasswordDialogInjector;
import com.fenbeza.android.dialogs.AuthorizationRequiredDialog;
import com.fenbeza.android.dialogs.AuthorizationRequiredDialogInjector;
import com.fenbeza.android.dialogs.CreatePasswordDialog;
import com.fenbeza.android.dialogs.FolderInfoDialog;
import com.fenbeza.android.dialogs.RateAppDialog;
import com.fenbeza.android.dialogs.RateAppDialogInjector;
import com.fenbeza.android.dialogs.ShareFolderOptionsDialog;
import com.fenbeza.android.dialogs.ShareFolderOptionsDialogInjector;
import com.fenbeza.android.dialogs.UsageSpaceDialog;
import com.fenbeza.android.dialogs.UsageSpaceDialogInjector;
import com.fenbeza.android.dialogs.actions.file.ItemContextActionMenuDialog;
import com.fenbeza.android.dialogs.actions.folder.FolderContextActionMenuDialog;
import com.fenbeza.android.dialogs.base.ViewModelBinder;
import com.fenbeza.android.dialogs.actions.link.SharedLinkContextMenuDialog;
import com.fenbeza.android.dialogs.actions.link.LinkActionBinder;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.OwnedFileActionMenuDialog;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.SharedFileActionMenuDialog;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenuDialog;
import com.fenbeza.android.dialogs.sort.SortFolderBottomSheetDialog;
import com.fenbeza.android.dialogs.sort.SortSharedLinksBottomSheetDialog;
import com.fenbeza.android.widgets.EventGroupView;
import com.fenbeza.android.widgets.EventGroupViewBinder;
import com.fenbeza.android.widgets.QuickNavigationFragment;
import com.fenbeza.android.widgets.QuickNavigationInjector;
import com.fenbeza.android.widgets.SharedLinkItemView;
import com.fenbeza.android.widgets.ThumbnailLoaderInjector;
import com.fenbeza.android.activities.binding.ActivityBinder;
import com.fenbeza.android.activities.base.BaseActivityBinder;
import javax.inject.Provider;
import com.fenbeza.android.utils.SdkLevel;
import android.content.Context;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.FenbezaApplication;
import com.fenbeza.android.ApplicationInjector;
import com.fenbeza.android.activities.AboutActivity;
import com.fenbeza.android.activities.AboutActivityInjector;
import com.fenbeza.android.activities.AccountSettingsActivity;
import com.fenbeza.android.activities.ContactPickerActivity;
import com.fenbeza.android.activities.FeedbackActivity;
import com.fenbeza.android.activities.FilePickerActivity;
import com.fenbeza.android.activities.FilePickerActivityInjector;
import com.fenbeza.android.activities.FileVersionsActivity;
import com.fenbeza.android.activities.FileVersionsActivityInjector;
import com.fenbeza.android.activities.FolderListBaseActivity;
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
import com.fenbeza.android.activities.UploadActivityBinder;
import com.fenbeza.android.activities.VideoStreamingActivity;
import com.fenbeza.android.activities.adapters.EventGroupWrapperAdapter;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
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
import com.fenbeza.android.activities.search.FileSearchActivity;
import com.fenbeza.android.activities.search.SearchFiltersActivity;
import com.fenbeza.android.activities.sharing.sharedlink.CreateShareLinkActivity;
import com.fenbeza.android.activities.sharing.sharedlink.CreateShareLinkActivityInjector;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkActivity;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkActivityInjector;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkDownloadsActivity;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkDownloadsActivityInjector;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkResetPasswordDialog;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkResetPasswordDialogInjector;
import com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareCreatedLinkActivity;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantActivity;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsActivity;
import com.fenbeza.android.activities.sharing.sharefolder.UpdateParticipantDialog;
import com.fenbeza.android.activities.sharing.sharefolder.UpdateParticipantDialogInjector;
import com.fenbeza.android.activities.tasks.UpdateParticipantTask;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.dialogs.AddNewContentDialog;
import com.fenbeza.android.dialogs.AddNewContentDialogInjector;
import com.fenbeza.android.dialogs.CheckInConflictDialog;
import com.fenbeza.android.dialogs.CheckInConflictDialogInjector;
import com.fenbeza.android.dialogs.FileInfoDialog;
import com.fenbeza.android.dialogs.FileInfoDialogInjector;
import com.fenbeza.android.dialogs.FileLockInfoDialog;
import com.fenbeza.android.dialogs.FileLockInfoDialogInjector;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.InsightsNotificationDeletedReceiver;
import com.fenbeza.android.insights.InsightsReceiverInjector;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.provider.FenbezaDocumentsProvider;
import com.fenbeza.android.provider.DocumentsProviderInjector;
import com.fenbeza.android.push.PushReceiverService;
import com.fenbeza.android.push.PushServiceInjector;
import com.fenbeza.android.receivers.SynchronizationConditionChangedReceiver;
import com.fenbeza.android.receivers.ReceiverInjector;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueService;
import com.fenbeza.android.sync.ActionsQueueServiceInjector;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.utils.feedback.FeedbackRequestFactory;
import com.fenbeza.android.widgets.ContactView;
import com.fenbeza.android.widgets.ContactViewInjector;
import com.fenbeza.android.widgets.FolderNavigationListView;
import com.fenbeza.android.widgets.SettingsCacheSizeInjector;
import com.fenbeza.android.widgets.SettingsCacheSizeSelector;
import com.fenbeza.android.widgets.SharedLinkPasswordView;
import com.fenbeza.android.widgets.VfsItemView;
import com.fenbeza.android.widgets.drawer.DrawerLeftMenu;
import com.fenbeza.android.widgets.drawer.DrawerLeftMenuInjector;
import com.fenbeza.android.widgets.drawer.DrawerMenuInsight;
import com.fenbeza.android.widgets.drawer.DrawerMenuInsightInjector;
import com.fenbeza.android.widgets.drawer.DrawerSelectRecipientView;
import com.fenbeza.android.widgets.drawer.DrawerSelectRecipientViewInjector;
import com.fenbeza.android.widgets.drawer.DrawerView;
import com.fenbeza.android.widgets.drawer.DrawerViewInjector;
import com.fenbeza.android.widgets.expandable3levellist.DataTransferLimitWidget;
import com.fenbeza.android.widgets.expandable3levellist.DataTransferLimitWidgetInjector;
import com.fenbeza.android.widgets.image.SPAvatarView;

import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger component that injects UI classes, taking shared dependencies from {@link AppComponent}.
 */
public final class DaggerAppInjector implements AppInjector {

  private Provider<CacheManager> cacheManagerProvider;

  private Provider<SynchronizationManager> synchronizationManagerProvider;

  /**
   * This field and ioDispatcherProvider share the type CoroutineDispatcher, so the compiler cannot
   * catch them being swapped in an argument list. This one reads
   * appComponent.getCoroutineDispatcher(); the next reads appComponent.getIoDispatcher().
   */
  private Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Passed as the last argument to FileManager and FileManagerFactory, after
   * coroutineDispatcherProvider. It is the only dispatcher given to LoadRecipientsTask and
   * ResetLinkPasswordTask.
   */
  private Provider<CoroutineDispatcher> ioDispatcherProvider;

  private Provider<GlobalApplicationSettings> globalApplicationSettingsProvider;

  private Provider<SharedLinksUtils> sharedLinksUtilsProvider;

  private Provider<InsightsService> insightsServiceProvider;

  /**
   * One ContextProvider object is handed to every task factory in this class that takes a Context:
   * the access point list, folder content, resend shared link and reset password factories. They
   * receive the provider rather than a Context. Each get() they make reads
   * appComponent.getContext() again and throws NullPointerException at that moment if it returns
   * null.
   */
  private Provider<Context> contextProvider;

  private Provider<PolicyManager> policyManagerProvider;

  private Provider<EndpointManager> endpointManagerProvider;

  /**
   * Given to LoadFavoritesListTaskFactory and LoadFolderContentTaskFactory, which receive the
   * lookup deferred. Every other member in this class that needs the virtual file system manager
   * calls appComponent.getVirtualFileSystemManager() directly at injection time instead of going
   * through this field.
   */
  private Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private Provider<ActionsQueue> actionsQueueProvider;

  private Provider<Utility> utilityProvider;


  private Provider<DataViewHelper> dataViewHelperProvider;


  private Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider;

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
    // A new Builder on each call, so two builders never share state; its appComponent field starts
    // as null until appComponent(...) sets it.
    return new Builder();
  }

  /**
   * The field is set before initialize runs. Inject methods read the field, while initialize uses
   * only its parameter; both refer to the same object.
   */
  private DaggerAppInjector(AppComponent appComponent) {
    this.appComponent = appComponent;
    // initialize only constructs forwarding providers, whose constructors store the reference. No
    // getter on appComponent is called while a component is being built, so build() succeeds even
    // if a getter would later return null; that failure only shows up in inject or in a provider's
    // get().
    initialize(appComponent);
  }

  /**
   * Ordering rule: a provider passed to a factory create call must be assigned above that call.
   * Java passes the field's value as it is at that moment, so a provider assigned lower down would
   * reach the factory as null, and later assignment would not reach it. Forwarding providers built
   * with new only need appComponent, so they may go anywhere above their first factory use.
   */
  private void initialize(AppComponent appComponent) {
    // The order of these assignments has no effect on the values later returned, because every
    // provider only keeps the component reference and reads from it on get(). A provider field
    // still has to be assigned in this method before any inject call reads it, since a field left
    // unassigned stays null.
    insightsServiceProvider = new InsightsServiceProvider(appComponent);
    contextProvider = new ContextProvider(appComponent);
    endpointManagerProvider = new EndpointManagerProvider(appComponent);
    virtualFileSystemManagerProvider = new VirtualFileSystemManagerProvider(appComponent);
    actionsQueueProvider = new ActionsQueueProvider(appComponent);
    utilityProvider = new UtilityProvider(appComponent);
    dataViewHelperProvider = new DataViewHelperProvider(appComponent);
    synchronizationServiceHandlerProvider = new SynchronizationServiceHandlerProvider(appComponent);
    cacheManagerProvider = new CacheManagerProvider(appComponent);
    synchronizationManagerProvider = new SynchronizationManagerProvider(appComponent);
    coroutineDispatcherProvider = new CoroutineDispatcherProvider(appComponent);
    ioDispatcherProvider = new IoDispatcherProvider(appComponent);
    globalApplicationSettingsProvider = new GlobalApplicationSettingsProvider(appComponent);
    sharedLinksUtilsProvider = new SharedLinksUtilsProvider(appComponent);
    policyManagerProvider = new PolicyManagerProvider(appComponent);
  }

  /**
   * Sets twenty members, each fetched from appComponent at this moment. If any getter returns
   * null, checkNotNull throws NullPointerException with the message shown. Members set before that
   * point stay set, and the rest are left unset.
   */
  private FenbezaApplication injectFenbezaApplication(FenbezaApplication application) {
    // Each line follows the pattern used throughout this class: call a getter on appComponent,
    // pass the result through Preconditions.checkNotNull with a fixed message, and hand it to a
    // static ApplicationInjector setter that writes the member on the application object. The
    // getter runs at this moment, so the application holds whatever instance appComponent returns
    // now.
    ApplicationInjector.injectOnlineStateManager(application, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectPasscodeLock(application, Preconditions.checkNotNull(appComponent.getPasscodeLock(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectJobScheduler(application, Preconditions.checkNotNull(appComponent.getJobScheduler(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectPolicyManager(application, Preconditions.checkNotNull(appComponent.getPolicyManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectDocProviderUtils(application, Preconditions.checkNotNull(appComponent.getDocProviderUtils(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectAuthenticationManager(application, Preconditions.checkNotNull(appComponent.getAuthenticationManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectEndpointManager(application, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectWipeMaker(application, Preconditions.checkNotNull(appComponent.getWipeMaker(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectActionsQueueProcessor(application, Preconditions.checkNotNull(appComponent.getActionsQueueProcessor(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectActionsQueueServiceManager(application, Preconditions.checkNotNull(appComponent.getActionsQueueServiceManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectSynchronizationManager(application, Preconditions.checkNotNull(appComponent.getSynchronizationManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectInsightNotificationManager(application, Preconditions.checkNotNull(appComponent.getInsightNotificationManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectCacheManager(application, Preconditions.checkNotNull(appComponent.getCacheManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectAuthPreferences(application, Preconditions.checkNotNull(appComponent.getAuthPreferences(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectRolSyncManager(application, Preconditions.checkNotNull(appComponent.getRolSyncManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectActionsQueue(application, Preconditions.checkNotNull(appComponent.getActionsQueue(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectPushRegistration(application, Preconditions.checkNotNull(appComponent.getPushRegistration(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectLogoutMaker(application, Preconditions.checkNotNull(appComponent.getLogoutMaker(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectMdmManager(application, Preconditions.checkNotNull(appComponent.getMdmManager(), "Cannot return null from a non-@Nullable component method"));
    // injectCoroutineWorkerFactory is fed by getWorkerFactory(). Where a setter's name and its
    // getter's name differ, as here, trace the value by the getter, since that is what decides
    // which object arrives.
    ApplicationInjector.injectCoroutineWorkerFactory(application, Preconditions.checkNotNull(appComponent.getWorkerFactory(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectOnlineStateManager(application, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectPasscodeLock(application, Preconditions.checkNotNull(appComponent.getPasscodeLock(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectJobScheduler(application, Preconditions.checkNotNull(appComponent.getJobScheduler(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectPolicyManager(application, Preconditions.checkNotNull(appComponent.getPolicyManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectDocProviderUtils(application, Preconditions.checkNotNull(appComponent.getDocProviderUtils(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectAuthenticationManager(application, Preconditions.checkNotNull(appComponent.getAuthenticationManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectEndpointManager(application, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectWipeMaker(application, Preconditions.checkNotNull(appComponent.getWipeMaker(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectActionsQueueProcessor(application, Preconditions.checkNotNull(appComponent.getActionsQueueProcessor(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectActionsQueueServiceManager(application, Preconditions.checkNotNull(appComponent.getActionsQueueServiceManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectSynchronizationManager(application, Preconditions.checkNotNull(appComponent.getSynchronizationManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectInsightNotificationManager(application, Preconditions.checkNotNull(appComponent.getInsightNotificationManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectCacheManager(application, Preconditions.checkNotNull(appComponent.getCacheManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectAuthPreferences(application, Preconditions.checkNotNull(appComponent.getAuthPreferences(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectRolSyncManager(application, Preconditions.checkNotNull(appComponent.getRolSyncManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectActionsQueue(application, Preconditions.checkNotNull(appComponent.getActionsQueue(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectPushRegistration(application, Preconditions.checkNotNull(appComponent.getPushRegistration(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectLogoutMaker(application, Preconditions.checkNotNull(appComponent.getLogoutMaker(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectMdmManager(application, Preconditions.checkNotNull(appComponent.getMdmManager(), "Cannot return null from a non-@Nullable component method"));
    ApplicationInjector.injectCoroutineWorkerFactory(application, Preconditions.checkNotNull(appComponent.getWorkerFactory(), "Cannot return null from a non-@Nullable component method"));
    return application;
  }

  /**
   * Shared injectors run first (BaseActivity2, AbstractListActivity, FolderListBaseActivity), then
   * the activity's own. endpointManager, sharedLinksUtils, filterManager and mixPanelManager are
   * written twice, once for the base class's field and once for the subclass's.
   */
  private FolderNavigationActivity injectFolderNavigationActivity(FolderNavigationActivity activity) {
    // Runs the shared base and list setters first. The FolderNavigationActivityInjector calls
    // below then set this activity's own members, so the list members are already in place when
    // they run.
    injectFolderListBase(activity);
    // Three loader factories are built new for each activity rather than fetched. They take
    // contextProvider, virtualFileSystemManagerProvider and method references such as
    // appComponent::getAccessPointManager. A method reference calls its getter each time the
    // factory invokes it, and unlike the provider values, that result is not passed through
    // checkNotNull in this class.
    FolderNavigationActivityInjector.setRootLoadTaskFactory(activity, new LoadAccessPointListTaskFactory(contextProvider, appComponent::getAccessPointManager, appComponent::getAccessPointSyncManager));
    FolderNavigationActivityInjector.setFavoritesLoadTaskFactory(activity, new LoadFavoritesListTaskFactory(appComponent::getFilesFoldersDatabaseManager, virtualFileSystemManagerProvider, appComponent::getAccessPointManager, appComponent::getAccessPointSyncManager));
    FolderNavigationActivityInjector.setPathLoadTaskFactory(activity, new LoadFolderContentTaskFactory(contextProvider, appComponent::getFilesFoldersDatabaseManager, virtualFileSystemManagerProvider, appComponent::getWebApiHelper, appComponent::getVfsItemActions));
    // From here on every member is fetched from appComponent now and null-checked. A null from any
    // getter throws NullPointerException and leaves the setters after it unrun, so the activity
    // ends up only partly injected.
    FolderNavigationActivityInjector.setNetworkStatus(activity, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setCheckOutTaskFactory(activity, Preconditions.checkNotNull(appComponent.getCheckOutTaskFactory(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setDiscardCheckoutTaskFactory(activity, Preconditions.checkNotNull(appComponent.getDiscardCheckoutTaskFactory(), "Cannot return null from a non-@Nullable component method"));
    // The follow-task slot is filled from getShareLinkTaskFactory(). Setter and getter names
    // differ here and in several lines below: the file action factory comes from
    // getRealItemTaskFactory(), and the preview dialog factory comes from getDialogFactory().
    FolderNavigationActivityInjector.setFollowTaskFactory(activity, Preconditions.checkNotNull(appComponent.getShareLinkTaskFactory(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setRestoreVfsItemTaskFactory(activity, Preconditions.checkNotNull(appComponent.getRestoreVfsItemTaskFactory(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setShareFolderHelper(activity, Preconditions.checkNotNull(appComponent.getShareFolderHelper(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setFavoriteSettingsTaskFactory(activity, Preconditions.checkNotNull(appComponent.getApplyFavoriteSyncSettingsTaskFactory(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setFileActionTaskFactory(activity, Preconditions.checkNotNull(appComponent.getRealItemTaskFactory(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setSyncPresenterFactory(activity, Preconditions.checkNotNull(appComponent.getSyncPresenterFactory(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setSyncManager(activity, Preconditions.checkNotNull(appComponent.getSynchronizationManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setPasscodeLock(activity, Preconditions.checkNotNull(appComponent.getPasscodeLock(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setInsightNotificationManager(activity, Preconditions.checkNotNull(appComponent.getInsightNotificationManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setFilterManager(activity, Preconditions.checkNotNull(appComponent.getFilesAndFoldersFilterManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setActionsQueueProcessor(activity, Preconditions.checkNotNull(appComponent.getActionsQueueProcessor(), "Cannot return null from a non-@Nullable component method"));
    // The files and folders database manager also reaches the favorites and folder content loader
    // factories above, as a method reference. The activity's own field holds the object fetched at
    // this moment, while the factories fetch theirs each time they run.
    FolderNavigationActivityInjector.setFilesFoldersDatabaseManager(activity, Preconditions.checkNotNull(appComponent.getFilesFoldersDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setIntentHelper(activity, Preconditions.checkNotNull(appComponent.getIntentHelper(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setApiHelper(activity, Preconditions.checkNotNull(appComponent.getWebApiHelper(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setSerializer(activity, Preconditions.checkNotNull(appComponent.getSerializer(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setPreviewDialogFactory(activity, Preconditions.checkNotNull(appComponent.getDialogFactory(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setUploadController(activity, Preconditions.checkNotNull(appComponent.getUploadController(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setMixPanelManager(activity, Preconditions.checkNotNull(appComponent.getMixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setOfficeAppResolver(activity, Preconditions.checkNotNull(appComponent.getOfficeAppsResolver(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setWopiPreferences(activity, Preconditions.checkNotNull(appComponent.getWopiPreferences(), "Cannot return null from a non-@Nullable component method"));
    FolderNavigationActivityInjector.setPolicyManager(activity, Preconditions.checkNotNull(appComponent.getPolicyManager(), "Cannot return null from a non-@Nullable component method"));
    // The activity finisher is given only to this activity and to LoginActivity in this class.
    FolderNavigationActivityInjector.setActivityFinisher(activity, Preconditions.checkNotNull(appComponent.getActivityFinisher(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Fills the given instance in place. The reference returned by the private method is discarded.
   */
  @Override
  public void inject(FenbezaApplication application) {
    injectFenbezaApplication(application);
  }

  /**
   * Java picks among the injectActivity overloads by the argument's compile-time type. The caller
   * must hold the activity under its own class to reach the matching method.
   */
  @Override
  public void inject(FolderNavigationActivity activity) {
    // Forwards to the private method, which starts with injectFolderListBase.
    // FolderSelectionActivity shares that step; FilePickerActivity writes its base and list
    // setters out separately.
    injectFolderNavigationActivity(activity);
  }

  /**
   * This overload and the forwarding ones after it add no logic of their own. Each one's private
   * injectX method holds the setters and decides which members the object gets.
   */
  @Override
  public void inject(ImageViewerActivity activity) {
    injectImageViewerActivity(activity);
  }

  @Override
  public void inject(FilePickerActivity activity) {
    injectFilePickerActivity(activity);
  }

  /**
   * FolderSelectionActivity is the only class in this component that receives a
   * CopyFileTaskFactory.
   */
  @Override
  public void inject(FolderSelectionActivity activity) {
    injectFolderSelectionActivity(activity);
  }

  /**
   * View-model activities follow one pattern: ViewModelInjector first, then
   * BaseViewModelActivityInjector with a new BaseActivityHelper and sharedLinksUtils, then any
   * activity-specific members. This one adds four members of its own.
   */
  private ImageViewerActivity injectImageViewerActivity(ImageViewerActivity activity) {
    // Every activity here that calls ActivityBinder.setViewModel also runs the two
    // BaseActivityBinder setters after it, except SignUpActivity. Only the view model getter
    // changes between them; the helper factory and sharedLinksUtils come from the same two getters
    // each time.
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getImageViewerViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    // The four ImageViewerActivityInjector members come after the common three. The bitmap decoder
    // from getAndroidBitmapDecoder() is set on no other class in this component.
    ImageViewerActivityInjector.setEndpointManager(activity, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    ImageViewerActivityInjector.setFilesFoldersDatabaseManager(activity, Preconditions.checkNotNull(appComponent.getFilesFoldersDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    ImageViewerActivityInjector.setBitmapDecoder(activity, Preconditions.checkNotNull(appComponent.getAndroidBitmapDecoder(), "Cannot return null from a non-@Nullable component method"));
    ImageViewerActivityInjector.setUtility(activity, Preconditions.checkNotNull(appComponent.getUtility(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void inject(ShareFolderAddParticipantActivity activity) {
    injectShareFolderAddParticipantActivity(activity);
  }

  @Override
  public void inject(FileVersionsActivity activity) {
    injectFileVersionsActivity(activity);
  }

  @Override
  public void inject(NewsFeedActivity activity) {
    injectNewsFeedActivity(activity);
  }

  @Override
  public void inject(SharedLinkActivity activity) {
    injectSharedLinkActivity(activity);
  }

  @Override
  public void inject(SharedLinkDownloadsActivity activity) {
    injectSharedLinkDownloadsActivity(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(PanoramaSupportActivity activity) {
    injectPanoramaSupportActivity(activity);
  }

  /**
   * The base activity's and the list activity's members, as for FolderNavigationActivity but
   * without the BrowsingActivityInjector step, then the picker's own.
   */
  private FilePickerActivity injectFilePickerActivity(FilePickerActivity activity) {
    // FilePickerActivity does not go through injectFolderListBase. Its base and list setters are
    // written out here without BaseActivityInjector.setActivityHelper, without the
    // CreateAccessPointTaskFactory and without any FolderListActivityInjector member. A member
    // added to injectFolderListBase is therefore not set on the picker unless it is also added
    // here.
    BaseActivityInjector.setViewModel(activity, Preconditions.checkNotNull(appComponent.getFenbezaViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityInjector.setPresenterFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityInjector.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    AbstractListActivityInjector.setEndpointManager(activity, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    AbstractListActivityInjector.setRolSyncManager(activity, Preconditions.checkNotNull(appComponent.getRolSyncManager(), "Cannot return null from a non-@Nullable component method"));
    AbstractListActivityInjector.setSelectFileHelperFactory(activity, Preconditions.checkNotNull(appComponent.getSelectFileHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    // setDialogManager is filled with getSyncPresenterFactory()'s result, the same getter behind
    // FolderNavigationActivity's setSyncPresenterFactory.
    AbstractListActivityInjector.setDialogManager(activity, Preconditions.checkNotNull(appComponent.getSyncPresenterFactory(), "Cannot return null from a non-@Nullable component method"));
    // A new SdkLevel from its no-argument constructor. Among the list members set in this method,
    // it is the only one not fetched from appComponent.
    AbstractListActivityInjector.setSdkLevel(activity, new SdkLevel());
    AbstractListActivityInjector.setFileSystem(activity, Preconditions.checkNotNull(appComponent.getFilesFoldersDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    AbstractListActivityInjector.setAccessPointManager(activity, Preconditions.checkNotNull(appComponent.getAccessPointManager(), "Cannot return null from a non-@Nullable component method"));
    AbstractListActivityInjector.setVfsItemActions(activity, Preconditions.checkNotNull(appComponent.getVfsItemActions(), "Cannot return null from a non-@Nullable component method"));
    // Each picker gets its own loader factory objects, built with the same arguments the folder
    // list activities use. All of them still share the one contextProvider and
    // virtualFileSystemManagerProvider held by this component.
    FilePickerActivityInjector.setLoadAccessPointListTaskFactory(activity, new LoadAccessPointListTaskFactory(contextProvider, appComponent::getAccessPointManager, appComponent::getAccessPointSyncManager));
    FilePickerActivityInjector.setLoadFolderContentTaskFactory(activity, new LoadFolderContentTaskFactory(contextProvider, appComponent::getFilesFoldersDatabaseManager, virtualFileSystemManagerProvider, appComponent::getWebApiHelper, appComponent::getVfsItemActions));
    // The network status member is the OnlineStateManager. The same getter supplies the
    // connectivity, network checker, callbacks and activity helper members elsewhere in this
    // class.
    FilePickerActivityInjector.setNetworkStatus(activity, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    FilePickerActivityInjector.setMdmManager(activity, Preconditions.checkNotNull(appComponent.getMdmManager(), "Cannot return null from a non-@Nullable component method"));
    FilePickerActivityInjector.setFilterManager(activity, Preconditions.checkNotNull(appComponent.getFilesAndFoldersFilterManager(), "Cannot return null from a non-@Nullable component method"));
    FilePickerActivityInjector.setPolicyManager(activity, Preconditions.checkNotNull(appComponent.getPolicyManager(), "Cannot return null from a non-@Nullable component method"));
    FilePickerActivityInjector.setIntentHelper(activity, Preconditions.checkNotNull(appComponent.getIntentHelper(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(FeedbackActivity activity) {
    injectFeedbackActivity(activity);
  }

  @Override
  public void inject(SharedFolderManageParticipantsActivity activity) {
    injectSharedFolderManageParticipantsActivity(activity);
  }

  @Override
  public void inject(PasscodeActivity activity) {
    injectPasscodeActivity(activity);
  }

  @Override
  public void inject(UploadActivity activity) {
    injectUploadActivity(activity);
  }

  @Override
  public void inject(ContactPickerActivity activity) {
    injectContactPickerActivity(activity);
  }

  @Override
  public void inject(AccountSettingsActivity activity) {
    injectAccountSettingsActivity(activity);
  }

  @Override
  public void inject(TutorialActivity activity) {
    injectTutorialActivity(activity);
  }

  @Override
  public void inject(SettingsActivity activity) {
    injectSettingsActivity(activity);
  }

  @Override
  public void inject(BookmarkListLoginActivity activity) {
    injectBookmarkListLoginActivity(activity);
  }

  @Override
  public void inject(SvaAuthenticationActivity activity) {
    injectSvaAuthenticationActivity(activity);
  }

  @Override
  public void inject(SignUpActivity activity) {
    injectSignUpActivity(activity);
  }

  @Override
  public void inject(SuccessSignUpActivity activity) {
    injectSuccessSignUpActivity(activity);
  }

  @Override
  public void inject(MSPlacesAuthActivity activity) {
    injectMSPlacesAuthActivity(activity);
  }

  @Override
  public void inject(SearchFiltersActivity activity) {
    injectSearchFiltersActivity(activity);
  }

  @Override
  public void inject(FileSearchActivity activity) {
    injectFileSearchActivity(activity);
  }

  @Override
  public void inject(LoginWebViewActivity activity) {
    injectLoginWebViewActivity(activity);
  }

  @Override
  public void inject(AboutActivity activity) {
    injectAboutActivity(activity);
  }

  @Override
  public void inject(CreateShareLinkActivity activity) {
    injectCreateShareLinkActivity(activity);
  }

  @Override
  public void inject(ShareCreatedLinkActivity activity) {
    injectShareCreatedLinkActivity(activity);
  }

  /**
   * Runs the full chain used by FolderNavigationActivity, including BrowsingActivityInjector, and
   * then adds its own members. It is the only consumer of moveCopyTask() and uploadFilesTask().
   */
  private FolderSelectionActivity injectFolderSelectionActivity(FolderSelectionActivity activity) {
    // Shared base and list members are set first. The FolderSelectionActivityInjector setters then
    // fill this activity's own slots, including a vfs item remover factory that no other class
    // here receives.
    injectFolderListBase(activity);
    FolderSelectionActivityInjector.setLoadAccessPointListTaskFactory(activity, new LoadAccessPointListTaskFactory(contextProvider, appComponent::getAccessPointManager, appComponent::getAccessPointSyncManager));
    FolderSelectionActivityInjector.setLoadFolderContentTaskFactory(activity, new LoadFolderContentTaskFactory(contextProvider, appComponent::getFilesFoldersDatabaseManager, virtualFileSystemManagerProvider, appComponent::getWebApiHelper, appComponent::getVfsItemActions));
    FolderSelectionActivityInjector.setNetworkStatus(activity, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    FolderSelectionActivityInjector.setFilterManager(activity, Preconditions.checkNotNull(appComponent.getFilesAndFoldersFilterManager(), "Cannot return null from a non-@Nullable component method"));
    FolderSelectionActivityInjector.setFilesFoldersDatabaseManager(activity, Preconditions.checkNotNull(appComponent.getFilesFoldersDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    FolderSelectionActivityInjector.setVfsItemRemoverFactory(activity, Preconditions.checkNotNull(appComponent.getVfsItemRemoverFactory(), "Cannot return null from a non-@Nullable component method"));
    FolderSelectionActivityInjector.setApiHelper(activity, Preconditions.checkNotNull(appComponent.getWebApiHelper(), "Cannot return null from a non-@Nullable component method"));
    FolderSelectionActivityInjector.setSerializer(activity, Preconditions.checkNotNull(appComponent.getSerializer(), "Cannot return null from a non-@Nullable component method"));
    // CopyFileTaskFactory takes six arguments. Five are method references resolved each time the
    // factory uses them. The fifth is built now by FileSystemHolderFactory.create, from a new
    // AppModule wrapping appComponent.getContext() and a method reference. That getContext() call
    // happens during injection and, unlike contextProvider, skips checkNotNull.
    FolderSelectionActivityInjector.setVfsFileSyncTaskFactory(activity, new CopyFileTaskFactory(appComponent::getAccessPointManager, appComponent::getActionsQueue,
        appComponent::getSynchronizationActionFactory, appComponent::getOpenFileTaskFactory,
        FileSystemHolderFactory.create(new AppModule(appComponent.getContext()), appComponent::getAccessPointManager), appComponent::getWebApiHelper));
    return activity;
  }

  /** The fields of FolderListBaseActivity and its bases (BaseActivity2, AbstractListActivity) that both folder lists share. */
  private void injectFolderListBase(FolderListBaseActivity activity) {
    // Eighteen setters in three groups: BaseActivityInjector, AbstractListActivityInjector, then
    // FolderListActivityInjector. The parameter type is FolderListBaseActivity, so both folder
    // list activities can pass themselves here before their own injector runs.
    BaseActivityInjector.setViewModel(activity, Preconditions.checkNotNull(appComponent.getFenbezaViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityInjector.setPresenterFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityInjector.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    // setActivityHelper receives the OnlineStateManager. setNetworkChecker further down gets the
    // same getter again through a separate lookup.
    BaseActivityInjector.setActivityHelper(activity, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    AbstractListActivityInjector.setEndpointManager(activity, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    AbstractListActivityInjector.setRolSyncManager(activity, Preconditions.checkNotNull(appComponent.getRolSyncManager(), "Cannot return null from a non-@Nullable component method"));
    AbstractListActivityInjector.setSelectFileHelperFactory(activity, Preconditions.checkNotNull(appComponent.getSelectFileHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    AbstractListActivityInjector.setDialogManager(activity, Preconditions.checkNotNull(appComponent.getSyncPresenterFactory(), "Cannot return null from a non-@Nullable component method"));
    // Each activity gets its own new SdkLevel instead of a shared one.
    AbstractListActivityInjector.setSdkLevel(activity, new SdkLevel());
    AbstractListActivityInjector.setFileSystem(activity, Preconditions.checkNotNull(appComponent.getFilesFoldersDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    AbstractListActivityInjector.setAccessPointManager(activity, Preconditions.checkNotNull(appComponent.getAccessPointManager(), "Cannot return null from a non-@Nullable component method"));
    AbstractListActivityInjector.setVfsItemActions(activity, Preconditions.checkNotNull(appComponent.getVfsItemActions(), "Cannot return null from a non-@Nullable component method"));
    // CreateAccessPointTaskFactory is built only in this method, so FilePickerActivity, which does
    // not call it, receives none. The factory holds two method references and looks up both access
    // point managers when it runs.
    AbstractListActivityInjector.setCreateAccessPointTaskFactory(activity, new CreateAccessPointTaskFactory(appComponent::getAccessPointManager, appComponent::getAccessPointSyncManager));
    // endpointManager is fetched again for FolderListActivityInjector rather than reusing the
    // AbstractListActivityInjector lookup. Each field holds what appComponent returned at its own
    // call.
    FolderListActivityInjector.setFilterManager(activity, Preconditions.checkNotNull(appComponent.getFilesAndFoldersFilterManager(), "Cannot return null from a non-@Nullable component method"));
    FolderListActivityInjector.setEndpointManager(activity, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    FolderListActivityInjector.setMixPanelManager(activity, Preconditions.checkNotNull(appComponent.getMixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    FolderListActivityInjector.setNetworkChecker(activity, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    FolderListActivityInjector.setUtility(activity, Preconditions.checkNotNull(appComponent.getUtility(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(VideoStreamingActivity activity) {
    injectVideoStreamingActivity(activity);
  }

  /**
   * Each login fragment overload fills a different set of members. A fragment whose static type is
   * BaseLoginFragment gets only the three members set by injectBaseLoginFragment.
   */
  @Override
  public void inject(ConnectorLoginFragment fragment) {
    injectConnectorLoginFragment(fragment);
  }

  @Override
  public void inject(FenbezaLoginFragment fragment) {
    injectFenbezaLoginFragment(fragment);
  }

  @Override
  public void inject(BaseLoginFragment fragment) {
    injectBaseLoginFragment(fragment);
  }

  @Override
  public void inject(VfsItemView view) {
    injectVfsItemView(view);
  }

  @Override
  public void inject(FolderNavigationListView view) {
    injectFolderNavigationListView(view);
  }

  @Override
  public void inject(DrawerSelectRecipientView view) {
    injectDrawerSelectRecipientView(view);
  }

  @Override
  public void inject(DrawerMenuInsight insight) {
    injectDrawerMenuInsight(insight);
  }

  @Override
  public void inject(SettingsCacheSizeSelector selector) {
    injectSettingsCacheSizeSelector(selector);
  }

  @Override
  public void inject(DataTransferLimitWidget widget) {
    injectDataTransferLimitWidget(widget);
  }

  @Override
  public void inject(DrawerView view) {
    injectDrawerView(view);
  }

  @Override
  public void inject(DrawerLeftMenu menu) {
    injectDrawerLeftMenu(menu);
  }

  @Override
  public void inject(SPAvatarView view) {
    injectSPAvatarView(view);
  }

  @Override
  public void inject(ContactView view) {
    injectContactView(view);
  }

  @Override
  public void inject(SharedLinkPasswordView view) {
    injectSharedLinkPasswordView(view);
  }

  @Override
  public void inject(CheckInConflictDialog dialog) {
    injectCheckInConflictDialog(dialog);
  }

  @Override
  public void inject(UpdateParticipantDialog dialog) {
    injectUpdateParticipantDialog(dialog);
  }

  @Override
  public void inject(AddNewContentDialog dialog) {
    injectAddNewContentDialog(dialog);
  }

  @Override
  public void inject(SharedLinkResetPasswordDialog dialog) {
    injectSharedLinkResetPasswordDialog(dialog);
  }

  /**
   * Gets only the three members common to view-model activities and nothing of its own.
   */
  private ShareFolderAddParticipantActivity injectShareFolderAddParticipantActivity(ShareFolderAddParticipantActivity activity) {
    // The view model getter is called once per injection and the component keeps no reference. Two
    // activity instances therefore get whatever appComponent returns at each of their calls.
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getShareFolderAddParticipantViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common view-model members plus utility.
   */
  private FileVersionsActivity injectFileVersionsActivity(FileVersionsActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getFileVersionsViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    FileVersionsActivityInjector.setUtility(activity, Preconditions.checkNotNull(appComponent.getUtility(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void inject(EventGroupWrapperAdapter adapter) {
    injectEventGroupWrapperAdapter(adapter);
  }

  /**
   * sharedLinksUtils is written twice here, through BaseViewModelActivityInjector and through
   * NewsFeedActivityInjector, each with its own appComponent lookup.
   */
  private NewsFeedActivity injectNewsFeedActivity(NewsFeedActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getNewsFeedViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedActivityInjector.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    // The share folder helper comes from the same getter that FolderNavigationActivity,
    // ContactView and UpdateParticipantDialog use.
    NewsFeedActivityInjector.setShareFolderHelper(activity, Preconditions.checkNotNull(appComponent.getShareFolderHelper(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedActivityInjector.setUtility(activity, Preconditions.checkNotNull(appComponent.getUtility(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void inject(FenbezaDocumentsProvider provider) {
    injectFenbezaDocumentsProvider(provider);
  }

  @Override
  public void inject(ActionsQueueService service) {
    injectActionsQueueService(service);
  }

  @Override
  public void inject(PushReceiverService service) {
    injectPushReceiverService(service);
  }

  @Override
  public void inject(SynchronizationConditionChangedReceiver receiver) {
    injectSynchronizationConditionChangedReceiver(receiver);
  }

  @Override
  public void inject(InsightsNotificationDeletedReceiver receiver) {
    injectInsightsNotificationDeletedReceiver(receiver);
  }

  /**
   * Common view-model members plus three of its own, each fetched from appComponent.
   */
  private SharedLinkActivity injectSharedLinkActivity(SharedLinkActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getSharedLinkViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    // filterManager comes from getFilesAndFoldersFilterManager(), the same source as the filter
    // manager in both folder list activities, FilePickerActivity and the folder sort dialog's view
    // model.
    SharedLinkActivityInjector.injectFilterManager(activity, Preconditions.checkNotNull(appComponent.getFilesAndFoldersFilterManager(), "Cannot return null from a non-@Nullable component method"));
    SharedLinkActivityInjector.injectMixPanelManager(activity, Preconditions.checkNotNull(appComponent.getMixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    SharedLinkActivityInjector.injectUtility(activity, Preconditions.checkNotNull(appComponent.getUtility(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common view-model members plus utility.
   */
  private SharedLinkDownloadsActivity injectSharedLinkDownloadsActivity(SharedLinkDownloadsActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getSharedLinkDownloadsViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    SharedLinkDownloadsActivityInjector.injectUtility(activity, Preconditions.checkNotNull(appComponent.getUtility(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  @Override
  public void inject(FileInfoDialog dialog) {
    injectFileInfoDialog(dialog);
  }

  @Override
  public void inject(FileLockInfoDialog dialog) {
    injectFileLockInfoDialog(dialog);
  }

  /**
   * No view model and no BaseActivityHelper. All nine members come directly from appComponent.
   */
  private SplashActivity injectSplashActivity(SplashActivity activity) {
    SplashActivityInjector.setMixPanelManager(activity, Preconditions.checkNotNull(appComponent.getMixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.setAuthenticationManager(activity, Preconditions.checkNotNull(appComponent.getAuthenticationManager(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.setEndpointManager(activity, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    // setAuthHelper is filled from getAuthRouter(), which LoginActivity also receives through
    // injectAuthBinding.
    SplashActivityInjector.setAuthHelper(activity, Preconditions.checkNotNull(appComponent.getAuthRouter(), "Cannot return null from a non-@Nullable component method"));
    // Here setActivityHelper gets the IntentHelper, while the folder list's
    // BaseActivityInjector.setActivityHelper gets the OnlineStateManager. The setter names match,
    // but they belong to different injector classes and receive different objects.
    SplashActivityInjector.setActivityHelper(activity, Preconditions.checkNotNull(appComponent.getIntentHelper(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.setApiHelper(activity, Preconditions.checkNotNull(appComponent.getWebApiHelper(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.setInsightsService(activity, Preconditions.checkNotNull(appComponent.getInsightsService(), "Cannot return null from a non-@Nullable component method"));
    SplashActivityInjector.setMdmManager(activity, Preconditions.checkNotNull(appComponent.getMdmManager(), "Cannot return null from a non-@Nullable component method"));
    // setPreferencesHelper receives a new SdkLevel built here, not an object from appComponent.
    SplashActivityInjector.setPreferencesHelper(activity, new SdkLevel());
    return activity;
  }

  /**
   * Gets only the three members common to view-model activities.
   */
  private PanoramaSupportActivity injectPanoramaSupportActivity(PanoramaSupportActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getPanoramaSupportViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * No view model and no BaseActivityHelper. All ten members come directly from appComponent.
   */
  private LoginActivity injectLoginActivity(LoginActivity activity) {
    // Each setter name differs from the getter that feeds it; for example, injectLoginSettings
    // takes getMdmManager() and injectSessionStore takes getPasscodePreferences(). When tracing a
    // member, follow the getter.
    LoginActivityInjector.injectLoginSettings(activity, Preconditions.checkNotNull(appComponent.getMdmManager(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectLoginCallback(activity, Preconditions.checkNotNull(appComponent.getPasscodeLock(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectSessionStore(activity, Preconditions.checkNotNull(appComponent.getPasscodePreferences(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectActivityStarter(activity, Preconditions.checkNotNull(appComponent.getPasscodeEnforcer(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectSyncController(activity, Preconditions.checkNotNull(appComponent.getSyncOptionsHolder(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectEndpointManager(activity, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectPolicyManager(activity, Preconditions.checkNotNull(appComponent.getPolicyManager(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectAuthBinding(activity, Preconditions.checkNotNull(appComponent.getAuthRouter(), "Cannot return null from a non-@Nullable component method"));
    LoginActivityInjector.injectActivityHelper(activity, Preconditions.checkNotNull(appComponent.getIntentHelper(), "Cannot return null from a non-@Nullable component method"));
    // The activity finisher arrives through a separate lookup from FolderNavigationActivity's,
    // although both use the same getter.
    LoginActivityInjector.injectActivityFinisher(activity, Preconditions.checkNotNull(appComponent.getActivityFinisher(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Gets only the three members common to view-model activities.
   */
  private FeedbackActivity injectFeedbackActivity(FeedbackActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getFeedbackViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common three members only: this activity's own view model, then the helper factory and
   * sharedLinksUtils.
   */
  private SharedFolderManageParticipantsActivity injectSharedFolderManageParticipantsActivity(SharedFolderManageParticipantsActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getSharedFolderManageParticipantsViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Gets only the three members common to view-model activities.
   */
  private PasscodeActivity injectPasscodeActivity(PasscodeActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getPasscodeViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common view-model members plus brandingHelper.
   */
  private UploadActivity injectUploadActivity(UploadActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getUploadViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    UploadActivityBinder.setActivityListener(activity, Preconditions.checkNotNull(appComponent.getPasscodeLock(), "Cannot return null from a non-@Nullable component method"));
    UploadActivityBinder.setActivityListener(activity, Preconditions.checkNotNull(appComponent.getPasscodeLock(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common three members only, with the view model from getContactPickerViewModel().
   */
  private ContactPickerActivity injectContactPickerActivity(ContactPickerActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getContactPickerViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common three members only, with the view model from getAccountSettingsViewModel().
   */
  private AccountSettingsActivity injectAccountSettingsActivity(AccountSettingsActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getAccountSettingsViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common three members only, with the view model from getTutorialViewModel().
   */
  private TutorialActivity injectTutorialActivity(TutorialActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getTutorialViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Besides the common members, it receives a new SettingsItemsBuilder. The sections inside that
   * builder come from providers, not from objects fetched here.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getSettingsViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    // setExpandableList is filled with the object from getExpandableAdapterFactory(), fetched at
    // injection time; nothing is built new in this method.
    SettingsActivityInjector.setExpandableList(activity, Preconditions.checkNotNull(appComponent.getExpandableAdapterFactory(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * The view model comes from getLoginViewModel(), which no other class in this component
   * receives. The helper factory and sharedLinksUtils follow as in the other view-model
   * activities.
   */
  private BookmarkListLoginActivity injectBookmarkListLoginActivity(BookmarkListLoginActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getLoginViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common three members only, with the view model from getSvaAuthenticationViewModel().
   */
  private SvaAuthenticationActivity injectSvaAuthenticationActivity(SvaAuthenticationActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getSvaAuthenticationViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Unlike the other view-model activities, it receives only its view model, with no
   * BaseActivityHelper and no sharedLinksUtils.
   */
  private SignUpActivity injectSignUpActivity(SignUpActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getSignUpViewModel(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Only endpointManager is set here; there is no view model.
   */
  private SuccessSignUpActivity injectSuccessSignUpActivity(SuccessSignUpActivity activity) {
    SuccessSignUpActivityInjector.injectEndpointManager(activity, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common three members only; the view model comes from this activity's own getter on
   * appComponent.
   */
  private MSPlacesAuthActivity injectMSPlacesAuthActivity(MSPlacesAuthActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getMSPlacesAuthViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common three members only, with the view model from getSearchFiltersViewModel().
   */
  private SearchFiltersActivity injectSearchFiltersActivity(SearchFiltersActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getSearchFiltersViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common three members only, with the view model from getFileSearchViewModel().
   */
  private FileSearchActivity injectFileSearchActivity(FileSearchActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getFileSearchViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Only brandingHelper is set.
   */
  private LoginWebViewActivity injectLoginWebViewActivity(LoginWebViewActivity activity) {
    // The login callback slot receives the PasscodeLock, the same getter LoginActivity uses for
    // its own injectLoginCallback.
    LoginWebViewActivityInjector.injectLoginCallback(activity, Preconditions.checkNotNull(appComponent.getPasscodeLock(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Only brandingHelper is set.
   */
  private AboutActivity injectAboutActivity(AboutActivity activity) {
    // setAboutHelper is filled from getPasscodeLock(). That one getter also supplies
    // UploadActivity's listener, both login activities' callbacks and a member of
    // FolderNavigationActivity and the application.
    AboutActivityInjector.setAboutHelper(activity, Preconditions.checkNotNull(appComponent.getPasscodeLock(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Common view-model members plus avatarLoader, thumbnailLoader and recipientsHelper.
   */
  private CreateShareLinkActivity injectCreateShareLinkActivity(CreateShareLinkActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getCreateSharedLinkViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    // Image loader, thumbnail loader and chips adapter come from three different getters.
    // injectChipsAdapter is fed by getRecipientEntryValidator().
    CreateShareLinkActivityInjector.injectImageLoader(activity, Preconditions.checkNotNull(appComponent.getFileIconLoader(), "Cannot return null from a non-@Nullable component method"));
    CreateShareLinkActivityInjector.injectThumbnailLoader(activity, Preconditions.checkNotNull(appComponent.getThumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    CreateShareLinkActivityInjector.injectChipsAdapter(activity, Preconditions.checkNotNull(appComponent.getRecipientEntryValidator(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * The view model comes from getShareLinkViewModel(). That getter is separate from
   * getShareLinkTaskFactory(), which feeds FolderNavigationActivity's follow-task slot.
   */
  private ShareCreatedLinkActivity injectShareCreatedLinkActivity(ShareCreatedLinkActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getShareLinkViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * Gets only the three members common to view-model activities.
   */
  private VideoStreamingActivity injectVideoStreamingActivity(VideoStreamingActivity activity) {
    ActivityBinder.setViewModel(activity, Preconditions.checkNotNull(appComponent.getVideoStreamingViewModel(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setHelperFactory(activity, Preconditions.checkNotNull(appComponent.getFenbezaActivityHelperFactory(), "Cannot return null from a non-@Nullable component method"));
    BaseActivityBinder.setSharedLinksUtils(activity, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }

  /**
   * BaseLoginFragmentInjector runs first, then the fragment's own injector. endpointManager is
   * written twice, once through each.
   */
  private ConnectorLoginFragment injectConnectorLoginFragment(ConnectorLoginFragment fragment) {
    // These three BaseLoginFragmentInjector calls match injectBaseLoginFragment line for line.
    // This method does not call that one, so a base member added there must also be added here and
    // in the other subclass method.
    BaseLoginFragmentInjector.injectWebApiClient(fragment, Preconditions.checkNotNull(appComponent.getWebApiManager(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectEndpointManager(fragment, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectInsightsService(fragment, Preconditions.checkNotNull(appComponent.getInsightsService(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectEndpointManager(fragment, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectPolicyManager(fragment, Preconditions.checkNotNull(appComponent.getPolicyManager(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectSessionStore(fragment, Preconditions.checkNotNull(appComponent.getPasscodePreferences(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectActivityHelper(fragment, Preconditions.checkNotNull(appComponent.getIntentHelper(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectApiHelper(fragment, Preconditions.checkNotNull(appComponent.getWebApiHelper(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectProgressListener(fragment, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    // injectFileSystem receives getAccessPointSyncManager() directly. Elsewhere in this class,
    // that getter only reaches task factories as a method reference.
    ConnectorLoginFragmentInjector.injectFileSystem(fragment, Preconditions.checkNotNull(appComponent.getAccessPointSyncManager(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectMixPanelManager(fragment, Preconditions.checkNotNull(appComponent.getMixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectWipeMaker(fragment, Preconditions.checkNotNull(appComponent.getWipeMaker(), "Cannot return null from a non-@Nullable component method"));
    // The virtual file system manager is fetched directly here, not through
    // virtualFileSystemManagerProvider, so the fragment holds the instance returned at injection
    // time.
    ConnectorLoginFragmentInjector.injectVirtualFileSystemManager(fragment, Preconditions.checkNotNull(appComponent.getVirtualFileSystemManager(), "Cannot return null from a non-@Nullable component method"));
    ConnectorLoginFragmentInjector.injectGlobalSettings(fragment, Preconditions.checkNotNull(appComponent.getGlobalApplicationSettings(), "Cannot return null from a non-@Nullable component method"));
    return fragment;
  }

  /**
   * Same base step as the connector fragment. endpointManager is written twice here as well.
   */
  private FenbezaLoginFragment injectFenbezaLoginFragment(FenbezaLoginFragment fragment) {
    // The same three base lines as the connector fragment and injectBaseLoginFragment, kept in
    // step by hand.
    BaseLoginFragmentInjector.injectWebApiClient(fragment, Preconditions.checkNotNull(appComponent.getWebApiManager(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectEndpointManager(fragment, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectInsightsService(fragment, Preconditions.checkNotNull(appComponent.getInsightsService(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectMdmManager(fragment, Preconditions.checkNotNull(appComponent.getMdmManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectSyncpLoginRequest(fragment, Preconditions.checkNotNull(appComponent.getFenbezaAccessProvider(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectPolicyManager(fragment, Preconditions.checkNotNull(appComponent.getPolicyManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectAuthenticationManager(fragment, Preconditions.checkNotNull(appComponent.getAuthenticationManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectConfigStore(fragment, Preconditions.checkNotNull(appComponent.getAuthPreferences(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectEndpointManager(fragment, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectGlobalSettings(fragment, Preconditions.checkNotNull(appComponent.getGlobalApplicationSettings(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectPushManager(fragment, Preconditions.checkNotNull(appComponent.getPushRegistration(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectUrlHelper(fragment, Preconditions.checkNotNull(appComponent.getWebApiHelper(), "Cannot return null from a non-@Nullable component method"));
    FenbezaLoginFragmentInjector.injectSerializer(fragment, Preconditions.checkNotNull(appComponent.getSerializer(), "Cannot return null from a non-@Nullable component method"));
    // getAuthSession() is read only here, feeding the auth token provider slot.
    FenbezaLoginFragmentInjector.injectAuthTokenProvider(fragment, Preconditions.checkNotNull(appComponent.getAuthSession(), "Cannot return null from a non-@Nullable component method"));
    return fragment;
  }

  /**
   * Sets only the three base members. Fragments of the two subclasses passed under their own
   * static types go through the fuller methods above.
   */
  private BaseLoginFragment injectBaseLoginFragment(BaseLoginFragment fragment) {
    // The base setters alone. A subclass fragment reaches this method only when it is passed under
    // the BaseLoginFragment type.
    BaseLoginFragmentInjector.injectWebApiClient(fragment, Preconditions.checkNotNull(appComponent.getWebApiManager(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectEndpointManager(fragment, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    BaseLoginFragmentInjector.injectInsightsService(fragment, Preconditions.checkNotNull(appComponent.getInsightsService(), "Cannot return null from a non-@Nullable component method"));
    return fragment;
  }

  /**
   * Fifteen appComponent lookups for every view injected. Nothing is cached between views.
   */
  private VfsItemView injectVfsItemView(VfsItemView view) {
    VfsItemViewBinder.injectFileSystemManager(view, Preconditions.checkNotNull(appComponent.getVirtualFileSystemManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewBinder.injectCallback(view, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewBinder.injectSyncCallback(view, Preconditions.checkNotNull(appComponent.getSyncOptionsHolder(), "Cannot return null from a non-@Nullable component method"));
    // injectTaskRunner receives the actions queue processor and injectCallback the
    // OnlineStateManager. The setter names do not match the getters, so follow the getter when
    // tracing a member of the item view.
    VfsItemViewBinder.injectTaskRunner(view, Preconditions.checkNotNull(appComponent.getActionsQueueProcessor(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewBinder.injectEndpointManager(view, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewBinder.injectAccessPointManager(view, Preconditions.checkNotNull(appComponent.getAccessPointManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewBinder.injectSynchronizationManager(view, Preconditions.checkNotNull(appComponent.getSynchronizationManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewBinder.injectActionsQueue(view, Preconditions.checkNotNull(appComponent.getActionsQueue(), "Cannot return null from a non-@Nullable component method"));
    // getSynchronizationSettings() is read only here, in this whole component.
    VfsItemViewBinder.injectSettings(view, Preconditions.checkNotNull(appComponent.getSynchronizationSettings(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewBinder.injectDataViewHelper(view, Preconditions.checkNotNull(appComponent.getDataViewHelper(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewBinder.injectViewHelper(view, Preconditions.checkNotNull(appComponent.getOfficeAppsResolver(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewBinder.injectFileOperations(view, Preconditions.checkNotNull(appComponent.getFilesFoldersDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewBinder.injectImageCache(view, Preconditions.checkNotNull(appComponent.getFileIconLoader(), "Cannot return null from a non-@Nullable component method"));
    VfsItemViewBinder.injectThumbnailLoader(view, Preconditions.checkNotNull(appComponent.getThumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    // injectSelectionHelper gets getVfsItemActions(), the same source the list activities use for
    // their vfs item actions member.
    VfsItemViewBinder.injectSelectionHelper(view, Preconditions.checkNotNull(appComponent.getVfsItemActions(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  /**
   * One member: the listener slot takes getMdmManager().
   */
  private FolderNavigationListView injectFolderNavigationListView(FolderNavigationListView view) {
    FolderNavigationListViewBinder.injectListener(view, Preconditions.checkNotNull(appComponent.getMdmManager(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  /**
   * Each view gets its own LoadRecipientsTask.
   */
  private DrawerSelectRecipientView injectDrawerSelectRecipientView(DrawerSelectRecipientView view) {
    DrawerSelectRecipientViewInjector.injectEndpointManager(view, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    // A new ResendSharedLinkTaskFactory per view, holding contextProvider, a web API helper method
    // reference and ioDispatcherProvider. The dispatcher is read from
    // appComponent.getIoDispatcher() each time the factory calls get() on it, not now.
    DrawerSelectRecipientViewInjector.injectResendSharedLinkTaskFactory(view, new ResendSharedLinkTaskFactory(contextProvider, appComponent::getWebApiHelper, ioDispatcherProvider));
    return view;
  }

  /**
   * Its LoadRecipientsTask is separate from the one given to DrawerSelectRecipientView.
   */
  private DrawerMenuInsight injectDrawerMenuInsight(DrawerMenuInsight insight) {
    DrawerMenuInsightInjector.injectEndpointManager(insight, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    DrawerMenuInsightInjector.injectInsightsService(insight, Preconditions.checkNotNull(appComponent.getInsightsService(), "Cannot return null from a non-@Nullable component method"));
    // Built with the same three arguments as the recipient view's factory, but as a separate
    // object for each insight menu.
    DrawerMenuInsightInjector.injectResendSharedLinkTaskFactory(insight, new ResendSharedLinkTaskFactory(contextProvider, appComponent::getWebApiHelper, ioDispatcherProvider));
    return insight;
  }

  /**
   * Its one member, set through setCacheSize, is the CacheManager fetched at injection time.
   */
  private SettingsCacheSizeSelector injectSettingsCacheSizeSelector(SettingsCacheSizeSelector selector) {
    SettingsCacheSizeInjector.setCacheSize(selector, Preconditions.checkNotNull(appComponent.getCacheManager(), "Cannot return null from a non-@Nullable component method"));
    return selector;
  }

  /**
   * Two members: the sync condition manager as settings and the policy manager.
   * SynchronizationConditionChangedReceiver is the only other receiver of
   * getSyncConditionManager().
   */
  private DataTransferLimitWidget injectDataTransferLimitWidget(DataTransferLimitWidget widget) {
    DataTransferLimitWidgetInjector.setSettings(widget, Preconditions.checkNotNull(appComponent.getSyncConditionManager(), "Cannot return null from a non-@Nullable component method"));
    DataTransferLimitWidgetInjector.setPolicy(widget, Preconditions.checkNotNull(appComponent.getPolicyManager(), "Cannot return null from a non-@Nullable component method"));
    return widget;
  }

  /**
   * Three members, all fetched at injection time. The insights service comes from the same getter
   * the splash activity, login fragments, insight menu, expandable adapter and
   * deleted-notification receiver use.
   */
  private DrawerView injectDrawerView(DrawerView view) {
    DrawerViewInjector.injectMixPanelManager(view, Preconditions.checkNotNull(appComponent.getMixPanelManager(), "Cannot return null from a non-@Nullable component method"));
    DrawerViewInjector.injectInsightsService(view, Preconditions.checkNotNull(appComponent.getInsightsService(), "Cannot return null from a non-@Nullable component method"));
    DrawerViewInjector.injectEndpointManager(view, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  /**
   * Utility and endpoint manager, both fetched now; this menu receives no task factory.
   */
  private DrawerLeftMenu injectDrawerLeftMenu(DrawerLeftMenu menu) {
    DrawerLeftMenuInjector.injectUtility(menu, Preconditions.checkNotNull(appComponent.getUtility(), "Cannot return null from a non-@Nullable component method"));
    DrawerLeftMenuInjector.injectEndpointManager(menu, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    return menu;
  }

  private SPAvatarView injectSPAvatarView(SPAvatarView view) {
    return view;
  }

  /**
   * Its contact selection member is the share folder helper from appComponent.
   */
  private ContactView injectContactView(ContactView view) {
    ContactViewInjector.setContactSelection(view, Preconditions.checkNotNull(appComponent.getShareFolderHelper(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  /**
   * The injector class is written fully qualified because it is not imported in this file. The
   * validator is getPasswordPolicyHelper()'s result.
   */
  private SharedLinkPasswordView injectSharedLinkPasswordView(SharedLinkPasswordView view) {
    com.fenbeza.android.widgets.SharedLinkPasswordInjector.setPasswordValidator(view, Preconditions.checkNotNull(appComponent.getPasswordPolicyHelper(), "Cannot return null from a non-@Nullable component method"));
    return view;
  }

  /**
   * The Check in (CheckoutUploadCheckinTask) and Save copy (SaveCopyTask) factories are built new
   * for this dialog; the Discard one (DiscardCheckoutTask) is the component's, as
   * FolderNavigationActivity gets it.
   */
  private CheckInConflictDialog injectCheckInConflictDialog(CheckInConflictDialog dialog) {
    CheckInConflictDialogInjector.setConnectivity(dialog, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    CheckInConflictDialogInjector.setEndpointManager(dialog, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    CheckInConflictDialogInjector.setFileSystem(dialog, Preconditions.checkNotNull(appComponent.getFilesFoldersDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    // setCheckOutTask receives the discard-checkout factory from appComponent, not a check-out
    // factory; the slot name and the getter differ.
    CheckInConflictDialogInjector.setCheckOutTask(dialog, Preconditions.checkNotNull(appComponent.getDiscardCheckoutTaskFactory(), "Cannot return null from a non-@Nullable component method"));
    // Six method references, none of them called now. The check-in factory calls appComponent for
    // each dependency when it runs, and those results skip checkNotNull in this class.
    CheckInConflictDialogInjector.setCheckInTask(dialog, new CheckoutUploadCheckinTaskFactory(appComponent::getOnlineStateManager, appComponent::getActionsQueue,
        appComponent::getFilesFoldersDatabaseManager, appComponent::getCheckInTaskFactory, appComponent::getWebApiHelper, appComponent::getSynchronizationActionFactory));
    // Five method references for the save-copy factory. getLocalFileManager is the same getter the
    // documents provider receives directly as its virtual folders member.
    CheckInConflictDialogInjector.setUploadTask(dialog, new SaveCopyTaskFactory(appComponent::getFilesFoldersDatabaseManager, appComponent::getEndpointManager,
        appComponent::getActionsQueue, appComponent::getSynchronizationActionFactory, appComponent::getLocalFileManager));
    return dialog;
  }

  /**
   * UpdateParticipantTask and RemoveParticipantTask are created with no arguments, so nothing from
   * this component reaches them.
   */
  private UpdateParticipantDialog injectUpdateParticipantDialog(UpdateParticipantDialog dialog) {
    UpdateParticipantDialogInjector.setAccessPointManager(dialog, Preconditions.checkNotNull(appComponent.getAccessPointManager(), "Cannot return null from a non-@Nullable component method"));
    // The update participant factory is taken from appComponent, not built here, so every dialog
    // gets whatever object that getter returns at injection time.
    UpdateParticipantDialogInjector.setUpdateParticipantTaskFactory(dialog, Preconditions.checkNotNull(appComponent.getUpdateParticipantTaskFactory(), "Cannot return null from a non-@Nullable component method"));
    UpdateParticipantDialogInjector.setEndpointManager(dialog, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    // getParentFolderFinder() is read only here, in this whole component.
    UpdateParticipantDialogInjector.setParentFolderFinder(dialog, Preconditions.checkNotNull(appComponent.getParentFolderFinder(), "Cannot return null from a non-@Nullable component method"));
    UpdateParticipantDialogInjector.setIntentHelper(dialog, Preconditions.checkNotNull(appComponent.getIntentHelper(), "Cannot return null from a non-@Nullable component method"));
    UpdateParticipantDialogInjector.setShareFolderHelper(dialog, Preconditions.checkNotNull(appComponent.getShareFolderHelper(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  /**
   * Two members: the content listener from getMdmManager() and the content helper from
   * getIntentHelper().
   */
  private AddNewContentDialog injectAddNewContentDialog(AddNewContentDialog dialog) {
    AddNewContentDialogInjector.setContentListener(dialog, Preconditions.checkNotNull(appComponent.getMdmManager(), "Cannot return null from a non-@Nullable component method"));
    AddNewContentDialogInjector.setContentHelper(dialog, Preconditions.checkNotNull(appComponent.getIntentHelper(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  /**
   * Receives a new ResetLinkPasswordTask on each injection.
   */
  private SharedLinkResetPasswordDialog injectSharedLinkResetPasswordDialog(SharedLinkResetPasswordDialog dialog) {
    // injectPasswordPolicy takes the PolicyManager, the same getter that feeds policy members
    // across the activities, fragments, widget and adapter.
    SharedLinkResetPasswordDialogInjector.injectPasswordPolicy(dialog, Preconditions.checkNotNull(appComponent.getPolicyManager(), "Cannot return null from a non-@Nullable component method"));
    SharedLinkResetPasswordDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    // A new factory per dialog with the same three-argument shape as ResendSharedLinkTaskFactory:
    // contextProvider, a web API helper method reference and ioDispatcherProvider.
    SharedLinkResetPasswordDialogInjector.injectTaskRunner(dialog, new ResetPasswordForSharedLinkTaskFactory(contextProvider, appComponent::getWebApiHelper, ioDispatcherProvider));
    return dialog;
  }

  private EventGroupWrapperAdapter injectEventGroupWrapperAdapter(EventGroupWrapperAdapter adapter) {
    return adapter;
  }

  /**
   * Fourteen members are fetched from appComponent, and fileManager() builds one new FileManager
   * from twenty-one providers. folderContentCache arrives both directly here and, through
   * folderContentCacheProvider, inside that FileManager.
   */
  private FenbezaDocumentsProvider injectFenbezaDocumentsProvider(FenbezaDocumentsProvider provider) {
    // setPreferences is filled with getMainHandler(), which no method outside this one reads.
    DocumentsProviderInjector.setPreferences(provider, Preconditions.checkNotNull(appComponent.getMainHandler(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setCallbacks(provider, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    // setAccountStore receives a new SdkLevel rather than an object from appComponent.
    DocumentsProviderInjector.setAccountStore(provider, new SdkLevel());
    DocumentsProviderInjector.setTaskRunner(provider, Preconditions.checkNotNull(appComponent.getOpenFileTaskFactory(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setVirtualFolders(provider, Preconditions.checkNotNull(appComponent.getLocalFileManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setEndpointManager(provider, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setFilesFoldersDatabaseManager(provider, Preconditions.checkNotNull(appComponent.getFilesFoldersDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setFileSystemFactory(provider, Preconditions.checkNotNull(appComponent.getAccessPointManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setFileSystemManager(provider, Preconditions.checkNotNull(appComponent.getVirtualFileSystemManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setDocumentFactory(provider, Preconditions.checkNotNull(appComponent.getDocumentFactory(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setActionsQueue(provider, Preconditions.checkNotNull(appComponent.getActionsQueue(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setActivityHelper(provider, Preconditions.checkNotNull(appComponent.getSynchronizationActionFactory(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setInsightNotificationManager(provider, Preconditions.checkNotNull(appComponent.getInsightNotificationManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setAuthIntentFactory(provider, Preconditions.checkNotNull(appComponent.getSvaAuthIntentFactory(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setPreferences(provider, Preconditions.checkNotNull(appComponent.getMainHandler(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setCallbacks(provider, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setAccountStore(provider, new SdkLevel());
    DocumentsProviderInjector.setTaskRunner(provider, Preconditions.checkNotNull(appComponent.getOpenFileTaskFactory(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setVirtualFolders(provider, Preconditions.checkNotNull(appComponent.getLocalFileManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setEndpointManager(provider, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setFilesFoldersDatabaseManager(provider, Preconditions.checkNotNull(appComponent.getFilesFoldersDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setFileSystemFactory(provider, Preconditions.checkNotNull(appComponent.getAccessPointManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setFileSystemManager(provider, Preconditions.checkNotNull(appComponent.getVirtualFileSystemManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setDocumentFactory(provider, Preconditions.checkNotNull(appComponent.getDocumentFactory(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setActionsQueue(provider, Preconditions.checkNotNull(appComponent.getActionsQueue(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setActivityHelper(provider, Preconditions.checkNotNull(appComponent.getSynchronizationActionFactory(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setInsightNotificationManager(provider, Preconditions.checkNotNull(appComponent.getInsightNotificationManager(), "Cannot return null from a non-@Nullable component method"));
    DocumentsProviderInjector.setAuthIntentFactory(provider, Preconditions.checkNotNull(appComponent.getSvaAuthIntentFactory(), "Cannot return null from a non-@Nullable component method"));
    // setCursorFactory receives getDocProviderUtils(), the same getter the application object gets
    // through injectDocProviderUtils.
    DocumentsProviderInjector.setCursorFactory(provider, Preconditions.checkNotNull(appComponent.getDocProviderUtils(), "Cannot return null from a non-@Nullable component method"));
    return provider;
  }

  /**
   * One member, the actions queue service manager, from the same getter the application object
   * uses.
   */
  private ActionsQueueService injectActionsQueueService(ActionsQueueService service) {
    ActionsQueueServiceInjector.setServiceManager(service, Preconditions.checkNotNull(appComponent.getActionsQueueServiceManager(), "Cannot return null from a non-@Nullable component method"));
    return service;
  }

  /**
   * The push notification processor is read only here; the endpoint manager comes from the shared
   * getter.
   */
  private PushReceiverService injectPushReceiverService(PushReceiverService service) {
    PushServiceInjector.setEndpointManager(service, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    PushServiceInjector.setProcessor(service, Preconditions.checkNotNull(appComponent.getPushNotificationProcessor(), "Cannot return null from a non-@Nullable component method"));
    return service;
  }

  /**
   * Receives the SynchronizationManager and the sync condition manager, both fetched at the moment
   * the receiver is injected.
   */
  private SynchronizationConditionChangedReceiver injectSynchronizationConditionChangedReceiver(SynchronizationConditionChangedReceiver receiver) {
    ReceiverInjector.injectSynchronizationManager(receiver, Preconditions.checkNotNull(appComponent.getSynchronizationManager(), "Cannot return null from a non-@Nullable component method"));
    ReceiverInjector.injectConditionSettings(receiver, Preconditions.checkNotNull(appComponent.getSyncConditionManager(), "Cannot return null from a non-@Nullable component method"));
    return receiver;
  }

  /**
   * One member, the insights service, fetched at injection time.
   */
  private InsightsNotificationDeletedReceiver injectInsightsNotificationDeletedReceiver(InsightsNotificationDeletedReceiver receiver) {
    InsightsReceiverInjector.setInsightsService(receiver, Preconditions.checkNotNull(appComponent.getInsightsService(), "Cannot return null from a non-@Nullable component method"));
    return receiver;
  }

  /**
   * Five members, all taken from appComponent.
   */
  private FileInfoDialog injectFileInfoDialog(FileInfoDialog dialog) {
    // The data view helper is also given to item views, usage space dialogs and event group views.
    FileInfoDialogInjector.injectDataViewHelper(dialog, Preconditions.checkNotNull(appComponent.getDataViewHelper(), "Cannot return null from a non-@Nullable component method"));
    FileInfoDialogInjector.injectEndpointManager(dialog, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    FileInfoDialogInjector.injectFileSystem(dialog, Preconditions.checkNotNull(appComponent.getAccessPointManager(), "Cannot return null from a non-@Nullable component method"));
    // injectResponseCallback receives getPiiCache(), read nowhere else in this component.
    FileInfoDialogInjector.injectResponseCallback(dialog, Preconditions.checkNotNull(appComponent.getPiiCache(), "Cannot return null from a non-@Nullable component method"));
    FileInfoDialogInjector.injectThumbnailLoader(dialog, Preconditions.checkNotNull(appComponent.getThumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    return dialog;
  }

  private FileLockInfoDialog injectFileLockInfoDialog(FileLockInfoDialog dialog) {
    return dialog;
  }

  private static class PolicyManagerProvider implements Provider<PolicyManager> {
    private final AppComponent appComponent;

    PolicyManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PolicyManager get() {
      return Preconditions.checkNotNull(appComponent.getPolicyManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedLinksUtilsProvider implements Provider<SharedLinksUtils> {
    private final AppComponent appComponent;

    SharedLinksUtilsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedLinksUtils get() {
      return Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GlobalApplicationSettingsProvider implements Provider<GlobalApplicationSettings> {
    private final AppComponent appComponent;

    GlobalApplicationSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GlobalApplicationSettings get() {
      return Preconditions.checkNotNull(appComponent.getGlobalApplicationSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads ioDispatcher(), not coroutineDispatcher(). The two providers share a type and differ
   * only in this call.
   */
  private static class IoDispatcherProvider implements Provider<CoroutineDispatcher> {
    private final AppComponent appComponent;

    IoDispatcherProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CoroutineDispatcher get() {
      // The null check runs on each get(). A missing dispatcher therefore shows up inside a task
      // factory's call, not during injection.
      return Preconditions.checkNotNull(appComponent.getIoDispatcher(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads coroutineDispatcher(). IoDispatcherProvider above returns the other dispatcher under the
   * same type.
   */
  private static class CoroutineDispatcherProvider implements Provider<CoroutineDispatcher> {
    private final AppComponent appComponent;

    CoroutineDispatcherProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CoroutineDispatcher get() {
      return Preconditions.checkNotNull(appComponent.getCoroutineDispatcher(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SynchronizationManagerProvider implements Provider<SynchronizationManager> {
    private final AppComponent appComponent;

    SynchronizationManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SynchronizationManager get() {
      return Preconditions.checkNotNull(appComponent.getSynchronizationManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CacheManagerProvider implements Provider<CacheManager> {
    private final AppComponent appComponent;

    CacheManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CacheManager get() {
      return Preconditions.checkNotNull(appComponent.getCacheManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SynchronizationServiceHandlerProvider implements Provider<SynchronizationServiceHandler> {
    private final AppComponent appComponent;

    SynchronizationServiceHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SynchronizationServiceHandler get() {
      return Preconditions.checkNotNull(appComponent.getSynchronizationServiceHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DataViewHelperProvider implements Provider<DataViewHelper> {
    private final AppComponent appComponent;

    DataViewHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DataViewHelper get() {
      return Preconditions.checkNotNull(appComponent.getDataViewHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UtilityProvider implements Provider<Utility> {
    private final AppComponent appComponent;

    UtilityProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Utility get() {
      return Preconditions.checkNotNull(appComponent.getUtility(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ActionsQueueProvider implements Provider<ActionsQueue> {
    private final AppComponent appComponent;

    ActionsQueueProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActionsQueue get() {
      return Preconditions.checkNotNull(appComponent.getActionsQueue(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards every get() to appComponent with the usual null check and keeps no cached value. The
   * loader factories that hold it see whichever manager appComponent returns at each call.
   */
  private static class VirtualFileSystemManagerProvider implements Provider<VirtualFileSystemManager> {
    private final AppComponent appComponent;

    VirtualFileSystemManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VirtualFileSystemManager get() {
      // A null here throws NullPointerException inside the loader factory at the moment it asks,
      // not when the activity was injected.
      return Preconditions.checkNotNull(appComponent.getVirtualFileSystemManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EndpointManagerProvider implements Provider<EndpointManager> {
    private final AppComponent appComponent;

    EndpointManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public EndpointManager get() {
      return Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Context that several tasks take as their first argument. Each get() asks
   * appComponent again.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // A null Context throws NullPointerException here, when a task factory asks for it, not when
      // the factory was built.
      return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class InsightsServiceProvider implements Provider<InsightsService> {
    private final AppComponent appComponent;

    InsightsServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public InsightsService get() {
      return Preconditions.checkNotNull(appComponent.getInsightsService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Holds the single required input for a component.
   */
  @Override
  public void inject(LinkUsageAdapter instance) {
    // From here down, the public inject methods write members directly instead of delegating to a
    // private injectX method. The policy manager is this adapter's only member.
    LinkUsageAdapterBinder.setPolicy(instance, Preconditions.checkNotNull(appComponent.getPolicyManager(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(InsightsExpandableAdapter instance) {
    // One member, the insights service, set through InsightsServiceInjector.
    InsightsServiceInjector.setInsightsService(instance, Preconditions.checkNotNull(appComponent.getInsightsService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(SharedLinkResultsDialog instance) {
    // Three members: the feature checker from getMdmManager(), sharedLinksUtils and the intent
    // chooser from getIntentHelper().
    SharedLinkResultsDialogInjector.injectFeatureChecker(instance, Preconditions.checkNotNull(appComponent.getMdmManager(), "Cannot return null from a non-@Nullable component method"));
    SharedLinkResultsDialogInjector.injectSharedLinksUtils(instance, Preconditions.checkNotNull(appComponent.getSharedLinksUtils(), "Cannot return null from a non-@Nullable component method"));
    SharedLinkResultsDialogInjector.injectIntentChooser(instance, Preconditions.checkNotNull(appComponent.getIntentHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(RateAppDialog instance) {
    RateAppDialogInjector.setConnectivity(instance, Preconditions.checkNotNull(appComponent.getOnlineStateManager(), "Cannot return null from a non-@Nullable component method"));
    RateAppDialogInjector.setEndpointManager(instance, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    // FeedbackRequestFactory is created with no arguments for each dialog, so nothing from
    // appComponent reaches it through this call.
    RateAppDialogInjector.setFeedbackService(instance, new FeedbackRequestFactory());
  }

  @Override
  public void inject(OwnedFileActionMenuDialog instance) {
    // The view model is built now by OwnedFileActionMenuViewModelFactory.provideCurrentFileMenu
    // from a new ViewModelModule and two values read from appComponent at once. Those two values
    // are passed without checkNotNull, unlike the thumbnail loader.
    ViewModelBinder.setViewModel(instance, OwnedFileActionMenuViewModelFactory.provideCurrentFileMenu(new ViewModelModule(), appComponent.getEndpointManager(), appComponent.getAccessPointManager()));
    // setThumbnailLoader is an instance method on the dialog, not a static injector call.
    instance.setThumbnailLoader(Preconditions.checkNotNull(appComponent.getThumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(SharedFileActionMenuDialog instance) {
    // This dialog takes its view model ready-made from appComponent, while
    // OwnedFileActionMenuDialog has one built on each injection.
    ViewModelBinder.setViewModel(instance, Preconditions.checkNotNull(appComponent.getCurrentFileContextActionMenuViewModel(), "Cannot return null from a non-@Nullable component method"));
    instance.setThumbnailLoader(Preconditions.checkNotNull(appComponent.getThumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(FileContextActionMenuDialog instance) {
    // The view model comes ready-made from appComponent; the thumbnail loader is set through the
    // dialog's own instance method.
    ViewModelBinder.setViewModel(instance, Preconditions.checkNotNull(appComponent.getFileContextActionMenuViewModel(), "Cannot return null from a non-@Nullable component method"));
    instance.setThumbnailLoader(Preconditions.checkNotNull(appComponent.getThumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(ShareFolderOptionsDialog instance) {
    // One member, the endpoint manager.
    ShareFolderOptionsDialogInjector.setEndpointManager(instance, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(AuthorizationRequiredDialog instance) {
    // Endpoint manager and web API helper, the same two getters AuthorizationPasswordDialog uses.
    AuthorizationRequiredDialogInjector.setEndpointManager(instance, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    AuthorizationRequiredDialogInjector.setWebApiHelper(instance, Preconditions.checkNotNull(appComponent.getWebApiHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(AuthorizationPasswordDialog instance) {
    // The same pair of members as AuthorizationRequiredDialog, each fetched again for this dialog.
    AuthorizationPasswordDialogInjector.setEndpointManager(instance, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
    AuthorizationPasswordDialogInjector.setWebApiHelper(instance, Preconditions.checkNotNull(appComponent.getWebApiHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(CreatePasswordDialog instance) {
  }

  @Override
  public void inject(FolderInfoDialog instance) {
  }

  @Override
  public void inject(UsageSpaceDialog instance) {
    // The SynchronizationManager and the data view helper, both fetched at injection time.
    UsageSpaceDialogInjector.injectSynchronizationManager(instance, Preconditions.checkNotNull(appComponent.getSynchronizationManager(), "Cannot return null from a non-@Nullable component method"));
    UsageSpaceDialogInjector.injectDataViewHelper(instance, Preconditions.checkNotNull(appComponent.getDataViewHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(FolderContextActionMenuDialog instance) {
    // The view model is built on each injection from a new ViewModelFactory and four values read
    // from appComponent at once, without checkNotNull.
    com.fenbeza.android.dialogs.base.ViewModelBinder.setViewModel(instance, FolderContextActionMenuViewModelFactory.provideDialog(new ViewModelFactory(), appComponent.getEndpointManager(),
        appComponent.getAccessPointManager(), appComponent.getVirtualFileSystemManager(), appComponent.getPolicyManager()));
    // The image loader comes from getFileIconLoader() and is set through FolderActionBinder,
    // written fully qualified because it is not imported.
    com.fenbeza.android.dialogs.actions.folder.FolderActionBinder.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getFileIconLoader(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(ItemContextActionMenuDialog instance) {
    // The same pattern with six arguments: a new ViewModelFactory and five appComponent values,
    // including the online state manager and the Sva auth intent factory, read now and not
    // null-checked.
    ViewModelBinder.setViewModel(instance, ItemContextActionMenuViewModelFactory.provideDialogPresenter(new ViewModelFactory(), appComponent.getEndpointManager(),
        appComponent.getAccessPointManager(), appComponent.getVirtualFileSystemManager(), appComponent.getOnlineStateManager(), appComponent.getSvaAuthIntentFactory()));
    // setSpImageLoader is an instance method on the dialog and takes the file icon loader.
    instance.setSpImageLoader(Preconditions.checkNotNull(appComponent.getFileIconLoader(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(SharedLinkContextMenuDialog instance) {
    // The view model comes ready-made from appComponent; LinkActionBinder then sets the thumbnail
    // loader.
    ViewModelBinder.setViewModel(instance, Preconditions.checkNotNull(appComponent.getSharedLinkContextMenuViewModel(), "Cannot return null from a non-@Nullable component method"));
    LinkActionBinder.setThumbnailLoader(instance, Preconditions.checkNotNull(appComponent.getThumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(SortFolderBottomSheetDialog instance) {
    // The sort dialog's view model is created on each injection from a new ViewModelFactory, the
    // Context, the endpoint manager and the filter manager. All of these are read from
    // appComponent at once; the Context is a direct getContext() call, not contextProvider.
    ViewModelBinder.setViewModel(instance, FolderFilterViewModelFactory.createFilterDialogModel(new ViewModelFactory(),
        appComponent.getContext(), appComponent.getEndpointManager(), appComponent.getFilesAndFoldersFilterManager()));
  }

  @Override
  public void inject(SortSharedLinksBottomSheetDialog instance) {
  }

  @Override
  public void inject(AddParticipantsDialog instance) {
  }

  @Override
  public void inject(QuickNavigationFragment instance) {
    // One member, the endpoint manager.
    QuickNavigationInjector.setEndpointManager(instance, Preconditions.checkNotNull(appComponent.getEndpointManager(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(SharedLinkItemView instance) {
    // One member, the thumbnail loader, set through ThumbnailLoaderInjector.
    ThumbnailLoaderInjector.setThumbnailLoader(instance, Preconditions.checkNotNull(appComponent.getThumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(EventGroupView instance) {
    // Three members: the data view helper, the thumbnail loader and an image setter fed by
    // getFileIconLoader().
    EventGroupViewBinder.injectDataViewHelper(instance, Preconditions.checkNotNull(appComponent.getDataViewHelper(), "Cannot return null from a non-@Nullable component method"));
    EventGroupViewBinder.injectThumbnailLoader(instance, Preconditions.checkNotNull(appComponent.getThumbnailLoader(), "Cannot return null from a non-@Nullable component method"));
    EventGroupViewBinder.injectImageSetter(instance, Preconditions.checkNotNull(appComponent.getFileIconLoader(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Collects the single AppComponent a component needs. Usage:
   * builder().appComponent(component).build(), and only then any inject call.
   */
  public static final class Builder {
    /**
     * Stays null until appComponent(...) is called; build() checks it before creating the
     * component.
     */
    private AppComponent appComponent;

    /**
     * A null argument throws NullPointerException at once. A second call replaces the value set by
     * the first.
     */
    public Builder appComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      // Returns this same builder so the call can be chained straight into build().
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
    public AppInjector build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // The constructor runs initialize, so the returned component has every provider field
      // assigned before any inject call can read them.
      return new DaggerAppInjector(appComponent);
    }
  }
}
