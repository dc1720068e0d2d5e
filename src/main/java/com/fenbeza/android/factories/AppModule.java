/*
 * Builds the app's object graph. Each provide method constructs one component from its parameters,
 * from the Context held by the module, or from helper objects created inline, and returns it as an
 * interface or a concrete type. No provide method calls another, so whatever assembles the graph
 * must supply every parameter, and many parameters have types that other methods here return.
 * Where two components need each other, one side takes the other as dagger.Lazy, which delays
 * creating the wrapped object until its first get(). Some methods cast to, or depend on, the
 * concrete classes that sibling methods choose, so changing one implementation can break another
 * provider.
 */
package com.fenbeza.android.factories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;
import android.webkit.MimeTypeMap;

import androidx.lifecycle.Lifecycle;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.MockHelpersDetector;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder;
import com.fenbeza.android.activities.helpers.ActivityChooser;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.DeleteSharedLinkHelper;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.PasswordStrengthChecker;
import com.fenbeza.android.activities.helpers.PolarisSdkHelper;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.UploadHelper;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.activities.helpers.officeapps.WopiFileSupport;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.sharing.errortranslation.DefaultParticipantErrorTranslator;
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator;
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilder;
import com.fenbeza.android.activities.sharing.sharefolder.AccessPointFinder;
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.activities.tasks.SwitchSyncpointStorageTypeTaskFactory;
import com.fenbeza.android.activities.tasks.DeleteSharedLinkTaskFactory;
import com.fenbeza.android.activities.tasks.EncryptFileTaskFactory;
import com.fenbeza.android.auth.AuthRouter;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.auth.AccessPointTokenCache;
import com.fenbeza.android.auth.logout.LogoutInfoPreferences;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.cache.CollectorFactory;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.download.https.DownloadItemFactory;
import com.fenbeza.android.download.https.HttpsFileDownloaderFactory;
import com.fenbeza.android.download.https.FenbezaFileLoader;
import com.fenbeza.android.loader.item.LoadingItemFactory;
import com.fenbeza.android.loading.download.FileDownloaderFactory;
import com.fenbeza.android.loading.download.FileLoaderFactory;
import com.fenbeza.android.download.ran.interfaces.RanLoadingItemFactory;
import com.fenbeza.android.baseloader.FileLoaderExecutorFactory;
import com.fenbeza.android.endpoints.ConnectorEndpointFactory;
import com.fenbeza.android.endpoints.EndpointDeactivatorFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.endpoints.GlobalEndpointFactory;
import com.fenbeza.android.endpoints.ObfuscatorFactory;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.endpoints.FenbezaEndpointFactory;
import com.fenbeza.android.endpoints.database.EndpointDao;
import com.fenbeza.android.endpoints.database.EndpointDbHelper;
import com.fenbeza.android.endpoints.database.rows.EndpointFactory;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.imageloader.GlideImageHelper;
import com.fenbeza.android.imageloader.ThumbnailLoader;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.jobs.CoroutineWorkerFactory;
import com.fenbeza.android.jobs.JobScheduler;
import com.fenbeza.android.jobs.StoppableWorkScheduler;
import com.fenbeza.android.log.LogHistory;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.notifications.NotificationBuilderFactory;
import com.fenbeza.android.pii.PiiCache;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.policy.PolicyRefresher;
import com.fenbeza.android.policy.PolicyResolver;
import com.fenbeza.android.policy.dlp.DefaultDlpEvaluator;
import com.fenbeza.android.policy.dlp.DlpAccessChecker;
import com.fenbeza.android.policy.dlp.DlpDialogs;
import com.fenbeza.android.policy.dlp.ShareFolderDlpHandlerFactory;
import com.fenbeza.android.preferences.AccountUsagePreferences;
import com.fenbeza.android.preferences.ApidPreferences;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.preferences.FilesPreferences;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.preferences.PreferenceStore;
import com.fenbeza.android.preferences.PreferencesResetter;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.preferences.WopiPreferences;
import com.fenbeza.android.provider.ContentLoader;
import com.fenbeza.android.provider.DocProviderUtils;
import com.fenbeza.android.provider.documents.DocumentFactory;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.push.PushNotificationProcessor;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.ActionsQueueProcessorWorkerHandlerFactory;
import com.fenbeza.android.sync.ActionsQueueServiceController;
import com.fenbeza.android.sync.ActionsQueueServiceManager;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SystemStateMonitor;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.sync.QueueSerializer;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.SyncNotificationFactory;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationService;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.SynchronizedBytesCounter;
import com.fenbeza.android.sync.UploadUriContainerFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.FolderDifferenceFactory;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager.TemporaryFileManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;
import com.fenbeza.android.sync.filesystem.factory.SyncOperationFactory;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabaseOpenHelper;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.sync.upload.source.DefaultFileSourceResolver;
import com.fenbeza.android.sync.upload.source.FileSourceResolver;
import com.fenbeza.android.upload.factory.FileUploadItemFactory;
import com.fenbeza.android.upload.factory.FileUploaderFactory;
import com.fenbeza.android.upload.factory.FenbezaFileUploader;
import com.fenbeza.android.uploader.factory.UploadItemFactory;
import com.fenbeza.android.uploader.ran.RanFileUploaderFactory;
import com.fenbeza.android.uploader.ran.UploadLoaderFactory;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.CalendarPermission;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.DeviceInfo;
import com.fenbeza.android.utils.EncryptionUtils;
import com.fenbeza.android.utils.ExternalStorage;
import com.fenbeza.android.utils.FileUriHelper;
import com.fenbeza.android.utils.FileSystemHolder;
import com.fenbeza.android.utils.HandlerProvider;
import com.fenbeza.android.utils.HttpClientBuilderProvider;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.QuotaInfoManager;
import com.fenbeza.android.utils.RetryHandlerProvider;
import com.fenbeza.android.utils.SdkLevel;
import com.fenbeza.android.utils.SecureSettingsReader;
import com.fenbeza.android.utils.SystemHttpClientProvider;
import com.fenbeza.android.utils.ThreadPriorityRunnable;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.utils.WipeMaker;
import com.fenbeza.android.utils.json.GsonSerializer;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.FenbezaHttpClient;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.SyncEventCreator;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.Executors;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Suppresses the LambdaLast lint check for the whole class; provideIntentHelper repeats the same
 * suppression on its own declaration.
 */
@SuppressLint("LambdaLast")
public class AppModule {

    /**
     * Methods that take no Context parameter build on this field, for example
     * provideOnlineStateManager, provideAuthPreferences and provideSyncConditionManager. Methods
     * that declare a Context parameter use that parameter, which shadows this field inside them.
     */
    private final Context context;

    /**
     * Stores the Context unchecked. A null here only shows up when a provider first dereferences
     * it, for example provideSecureSettingsReader calling getContentResolver().
     */
    public AppModule(Context context) {
        this.context = context;
    }

    protected FenbezaAccessProvider provideFenbezaAccessProvider() {
        return new FenbezaAccessProvider();
    }

    protected DeviceInfo provideDeviceInfo() {
        return new DeviceInfo();
    }

    protected SecureSettingsReader provideSecureSettingsReader() {
        // Reads through the ContentResolver of the field Context, fetched when this provider runs.
        return new SecureSettingsReader(context.getContentResolver());
    }

    protected ThreadPriorityRunnable.PriorityThreadFactory providePriorityThreadFactory() {
        // Among these providers only provideActionsQueueProcessor takes this thread factory.
        return new ThreadPriorityRunnable.PriorityThreadFactory();
    }

    protected SdkLevel provideSdkLevel() {
        return new SdkLevel();
    }

    protected SystemHttpClientProvider provideSystemHttpClientProvider() {
        return new SystemHttpClientProvider();
    }

    /**
     * GlobalApplicationSettings is built over AuthPreferences, so AuthPreferences has to be built
     * first. EndpointManager, RolSyncManager and WebApiManager take the result.
     */
    protected GlobalApplicationSettings provideGlobalApplicationSettings(
            AuthPreferences authPreferences) {
        return new GlobalApplicationSettings(authPreferences);
    }

    protected OnlineStateManager provideOnlineStateManager() {
        // Built on the field Context. The HTTP client, WebApiManager, VfsItemActions, LogoutMaker,
        // EndpointSwitcher, WopiFileSupport and SystemStateMonitor providers all take it.
        return new OnlineStateManager(context);
    }

    protected DataViewHelper provideDataViewHelper(Context context) {
        // Uses the Context parameter, not the field. FileIconLoader and the sync notification
        // factory both receive this helper.
        return new DataViewHelper(context);
    }

    protected EndpointDao provideEndpointDao(Context context) {
        // The EndpointDbHelper is created inline and handed straight to the DAO, so each call
        // yields a DAO over its own helper. provideVfsDatabase then needs that DAO to open its own
        // helper.
        return new EndpointDao(new EndpointDbHelper(context));
    }

    protected AuthPreferences provideAuthPreferences() {
        // AuthSession, GlobalApplicationSettings, PreferencesResetter, EndpointManager and
        // WebApiManager all take this object, so it is among the first things built.
        return new AuthPreferences(context);
    }

    protected MockHelpersDetector provideMockHelpersDetector() {
        return new MockHelpersDetector();
    }

    protected Clock provideClock() {
        // Returns whatever Clock.getInstance() hands back instead of constructing a Clock.
        // TransferRateTracker, AccessPointTokenCache, PasscodeLock and the other time users here
        // all get their Clock through this accessor.
        return Clock.getInstance();
    }

    protected Context provideContext() {
        // Returns the field itself. Providers that receive Context from here therefore see the
        // same object as the providers that read the field.
        return context;
    }

    protected PasswordStrengthChecker providePasswordStrengthChecker() {
        return new PasswordStrengthChecker();
    }

    protected ApidPreferences provideApidPreferences(Context context) {
        // PushRegistration receives these preferences through provideFcmRegistrar.
        return new ApidPreferences(context);
    }

    protected AccountUsagePreferences provideAccountUsagePreferences(Context context) {
        return new AccountUsagePreferences(context);
    }

    protected EncryptionUtils provideEncryptionUtils() {
        return new EncryptionUtils();
    }

    protected MainHandler provideMainHandler() {
        // Each call returns a new MainHandler. The WebApiManager, SynchronizationManager,
        // AccessPointSyncManager, ContentLoader and EndpointSwitcher providers each take one.
        return new MainHandler();
    }

    protected HandlerProvider provideHandlerProvider() {
        return new HandlerProvider();
    }

    protected HttpClientBuilderProvider provideHttpClientBuilderProvider() {
        // This builder provider and the RetryHandlerProvider are inputs only to
        // provideFenbezaHttpClient.
        return new HttpClientBuilderProvider();
    }

    protected CoroutineDispatcher provideMainDispatcher() {
        // Dispatchers.Main runs work on the Android main thread. Three providers return
        // CoroutineDispatcher, so a parameter's type alone never tells which of them it receives.
        return kotlinx.coroutines.Dispatchers.getMain();
    }

    /**
     * Package-private, like provideErrorTranslator and provideSharingErrorMessageBuilder. A subclass
     * outside this package cannot override these three, unlike the protected methods.
     */
    Lifecycle provideProcessLifecycle() {
        // ProcessLifecycleOwner gives the lifecycle of the whole application process rather than
        // of one activity.
        return androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle();
    }

    protected kotlinx.coroutines.CoroutineScope provideCoroutineScope() {
        // MainScope() creates a fresh scope backed by a SupervisorJob on Dispatchers.Main each
        // time, so one failing child does not cancel its siblings. Of these providers, only
        // provideWipeMaker takes a CoroutineScope.
        return kotlinx.coroutines.CoroutineScopeKt.MainScope();
    }

    protected CoroutineDispatcher provideIoDispatcher() {
        // Dispatchers.IO is the pool meant for blocking I/O. provideWipeMaker and
        // provideAuthenticationManager name their dispatcher parameter ioDispatcher.
        return kotlinx.coroutines.Dispatchers.getIO();
    }

    protected MdmManager provideMdmManager() {
        return new MdmManager(context);
    }

    protected Serializer provideStrictMode(){
        // This method and provideLenientMode both return Serializer and differ only in the boolean
        // given to GsonSerializer, which is true here. Parameters named strictSerializer, such as
        // in provideAccessPointManager, cannot pick this instance by type alone.
        return new GsonSerializer(true);
    }

    /**
     * The interface is bound to DefaultParticipantErrorTranslator. SharingErrorMessageBuilder
     * receives whichever translator is passed to provideSharingErrorMessageBuilder.
     */
    ParticipantErrorTranslator provideErrorTranslator() {
        return new DefaultParticipantErrorTranslator();
    }

    protected Serializer provideLenientMode(){
        // Passes false where provideStrictMode passes true. provideSyncServiceHandler takes both a
        // strictSerializer and a lenientSerializer, so whatever supplies it must keep the two
        // apart by more than their shared type.
        return new GsonSerializer(false);
    }

    protected Resources provideResources() {
        // Returns the Resources of the field Context. provideSharingErrorMessageBuilder ignores
        // this method and reads Resources from its own Context parameter.
        return context.getResources();
    }

    protected RetryHandlerProvider provideRetryHandlerProvider() {
        return new RetryHandlerProvider();
    }

    protected SecureRandom provideSecureRandom() {
        // Returns a new SecureRandom on each call, seeded by the platform, so no caller passes a
        // seed.
        return new SecureRandom();
    }

    protected Utility provideUtility(Context context, SdkLevel sdkLevel) {
        // Utility needs the SdkLevel that provideSdkLevel builds with no arguments, and the HTTP
        // client in turn takes this Utility.
        return new Utility(context, sdkLevel);
    }

    protected AuthSession provideAuthSession(AuthPreferences settingsStore) {
        // AuthSession is built over AuthPreferences. The WipeMaker, PasscodeLock,
        // PasscodeEnforcer, AuthenticationManager, AuthRouter and WebApiManager providers all take
        // it.
        return new AuthSession(settingsStore);
    }

    protected CalendarPermission provideCalendarPermission() {
        return new CalendarPermission(context);
    }

    protected EndpointFactory provideEndpointFactory(Context context) {
        return new EndpointFactory(new ObfuscatorFactory(context));
    }

    protected VfsStorageManager provideVfsStorageManager(EndpointManager endpointManager) {
        // VfsStorageManager, VfsStore, QuotaInfoManager and FilesAndFoldersFilterManager each need
        // only EndpointManager, so they can be built as soon as it exists.
        return new VfsStorageManager(endpointManager);
    }

    protected FileDeletionScheduler provideFileDeletionScheduler(Context context) {
        // The TemporaryFileManager, AccessPointManager, VirtualFileSystemManager,
        // SynchronizationActionFactory and AuthRouter providers take this scheduler.
        return new FileDeletionScheduler(context);
    }

    protected FilesPreferences provideFilesPreferences(Context context) {
        return new FilesPreferences(context);
    }

    protected NotificationBuilderFactory provideNotificationBuilderFactory(Context context) {
        return new NotificationBuilderFactory(context);
    }

    protected CoroutineDispatcher provideDefaultDispatcher() {
        // Dispatchers.Default is the shared pool for CPU-bound work and is the third
        // CoroutineDispatcher returned here.
        return kotlinx.coroutines.Dispatchers.getDefault();
    }

    protected DlpDialogs provideDlpDialogs() {
        return new DlpDialogs();
    }

    protected WopiPreferences provideWopiPreferences(Context context) {
        // These preferences reach WopiFileSupport through provideOfficeAppResolver.
        return new WopiPreferences(context);
    }

    protected FileIconLoader provideFileIconLoader(DataViewHelper dataViewHelper) {
        // The GlideImageHelper is created inline rather than taken as a parameter, so a different
        // image helper can only come from overriding this method.
        return new FileIconLoader(new GlideImageHelper(), dataViewHelper);
    }

    protected FileUriHelper provideFileUriHelper() {
        return new FileUriHelper();
    }

    protected QuotaInfoManager provideQuotaInfoManager(EndpointManager endpointManager) {
        return new QuotaInfoManager(endpointManager);
    }

    protected VfsStore provideVfsStore(EndpointManager endpointManager) {
        return new VfsStore(endpointManager);
    }

    protected FileSourceResolver provideFileSourceResolver(Context context) {
        // The FileSourceResolver interface is bound to DefaultFileSourceResolver, which
        // IntentHelper receives through provideIntentHelper.
        return new DefaultFileSourceResolver(context);
    }

    protected MixPanelManager provideMixPanelManager(
            MdmManager mdmManager, ApiHelper apiHelper,
            Clock clock,
            SecureSettingsReader secureSettingsReader) {
        // MixpanelAPI.getInstance gets the field Context, a fixed token string and true. The
        // manager also gets a preference store named MixPanelManager, which is fetched from
        // PreferenceStore here rather than taken as a parameter.
        return new MixPanelManager(
                context,
                mdmManager,
                apiHelper,
                com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN", true),
                secureSettingsReader,
                PreferenceStore.getPreferences(context, "MixPanelManager"),
                clock);
    }

    protected LogoutManager provideLogoutManager(EndpointManager endpointManager) {
        // LogoutInfoPreferences is built inline on the field Context, and no other provider here
        // receives that instance.
        return new LogoutManager(endpointManager, new LogoutInfoPreferences(context));
    }

    protected FileSystemHolder provideFileSystemHolder(AccessPointManager accessPointManager) {
        return new FileSystemHolder(accessPointManager);
    }

    protected AccessPointFinder provideAccessPointFinder(AccessPointManager accessPointManager) {
        return new AccessPointFinder(accessPointManager);
    }

    protected TransferRateTracker provideBaseLoader(Clock clock) {
        // Returns a new TransferRateTracker over the given Clock on each call.
        // provideBaseLoaderFactory builds the same type the same way, so the two methods yield
        // separate trackers.
        return new TransferRateTracker(clock);
    }

    protected LogHistory provideLogHistory(ExternalStorage externalStorage,
                                          LocalFileManager localFileManager) {
        // LocalFileManager also takes ExternalStorage in provideLocalFileManager, so LogHistory
        // and its file manager can share the one ExternalStorage the graph supplies.
        return new LogHistory(context, externalStorage, localFileManager);
    }

    protected SynchronizationSettings provideSynchronizationSettings(Context context) {
        // The SynchronizationManager and PolicyManager providers both take these settings.
        return new SynchronizationSettings(context);
    }

    protected SharedLinksUtils provideSharedLinksUtils(
            Context context,
            PolicyManager policyManager, EndpointManager endpointManager,
            AccessPointManager accessPointManager,
            DeleteSharedLinkTaskFactory detailedShareableLinkTaskFactory) {
        // DeleteSharedLinkHelper is created inline. The DeleteSharedLinkTaskFactory arrives under
        // the parameter name detailedShareableLinkTaskFactory and is passed fifth.
        return new SharedLinksUtils(context, policyManager, endpointManager,
                accessPointManager, detailedShareableLinkTaskFactory, new DeleteSharedLinkHelper());
    }

    protected ShareFolderHelper provideShareFolderHelper(
            Context context,
            EndpointManager endpointManager, AccessPointManager accessPointManager,
            ShareFolderDlpHandlerFactory shareFolderDlpHandlerFactory,
            IntentHelper intentHelper) {
        // This helper later feeds provideParentFolderFinder, which also needs an AccessPointFinder
        // built over AccessPointManager.
        return new ShareFolderHelper(context, endpointManager, accessPointManager,
                shareFolderDlpHandlerFactory, intentHelper);
    }

    protected VfsItemActions provideVfsItemActions(
            FilesFoldersDatabaseManager filesFoldersDatabaseManager, EndpointManager endpointManager,
            AccessPointManager accessPointManager, OnlineStateManager onlineStateManager,
            SvaAuthIntentFactory svaAuthIntentFactory) {
        return new VfsItemActions(filesFoldersDatabaseManager, endpointManager, accessPointManager,
                onlineStateManager, svaAuthIntentFactory);
    }

    protected UploadHelper provideUploadHelper(
            Context context,
            EndpointManager endpointManager, FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            InsightNotificationManager notificationManager,
            ActionsQueue actionsQueue, SynchronizationActionFactory synchronizationActionFactory,
            LocalFileManager localFileManager, CoroutineDispatcher dispatcher) {
        // The single parameter named dispatcher is forwarded last. Which of the three dispatchers
        // it is depends on the graph, not on this code.
        return new UploadHelper(context, endpointManager, filesFoldersDatabaseManager,
                notificationManager, actionsQueue, synchronizationActionFactory, localFileManager,
                dispatcher);
    }

    protected FenbezaHttpClient provideFenbezaHttpClient(
            HttpClientBuilderProvider httpClientBuilderProvider, RetryHandlerProvider retryHandlerProvider,
            OnlineStateManager onlineStateManager, MdmManager mdmManager,
            DeviceInfo deviceInfo, Clock clock, Utility utility) {
        // The client is built from seven parts passed in declaration order. WebApiManager then
        // wraps this one object, so builder, retry or online-state changes reach the web API only
        // through it.
        return new FenbezaHttpClient(httpClientBuilderProvider, retryHandlerProvider,
                onlineStateManager, mdmManager, deviceInfo, clock, utility);
    }

    protected WebApiManager provideWebApiManager(
            FenbezaHttpClient fenbezaHttpClient,
            MainHandler mainHandler, OnlineStateManager onlineStateManager,
            dagger.Lazy<WipeMaker> wipeMakerProvider, ApiHelper apiHelper,
            dagger.Lazy<AccessPointSyncManager> accessPointSyncManagerProvider,
            dagger.Lazy<EndpointManager> endpointManagerProvider,
            AuthPreferences authPreferences,
            GlobalApplicationSettings globalApplicationSettings,
            AuthSession authSession, ActivityFinisher activityFinisher) {
        // WipeMaker, AccessPointSyncManager and EndpointManager arrive as dagger.Lazy, so
        // WebApiManager can be built before them. Each one is created on its first get(), and
        // later calls return that same instance.
        return new WebApiManager(fenbezaHttpClient, mainHandler,
                onlineStateManager, wipeMakerProvider, apiHelper,
                accessPointSyncManagerProvider, endpointManagerProvider, authPreferences,
                globalApplicationSettings, authSession, activityFinisher);
    }

    protected CacheManager provideCacheManager(
            Context context, LocalFileManager localFileManager,
            CollectorFactory collectorFactory, LocalFileManager.TemporaryFileManager temporaryFileManager) {
        // CacheManager takes LocalFileManager together with a TemporaryFileManager, the same type
        // provideLocalFileManager builds on, plus a CollectorFactory that no method here provides.
        return new CacheManager(context, localFileManager, collectorFactory,
                temporaryFileManager);
    }

    protected DocumentFactory provideDocumentFactory(
            EndpointManager endpointManager, FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            VirtualFileSystemManager virtualFileSystemManager,
            AccessPointManager accessPointManager, PolicyManager policyManager) {
        // PolicyManager and VirtualFileSystemManager are passed plainly, so both must be fully
        // built before the DocumentFactory.
        return new DocumentFactory(endpointManager, filesFoldersDatabaseManager,
                virtualFileSystemManager, accessPointManager, policyManager);
    }

    protected VfsDatabase provideVfsDatabase(Context context, EndpointDao endpointDao) {
        // The open helper is built inline from the EndpointDao. VfsDatabase is the type taken by
        // the queue, processor, serializer, sync handler, access-point, shared-link and VFS
        // providers.
        return new VfsDatabase(new VfsDatabaseOpenHelper(context, endpointDao));
    }

    protected PreferencesResetter providePreferencesResetter(Context context,
                                                             AuthPreferences authPreferences) {
        // AuthenticationManager receives this resetter through provideAuthenticationManager.
        return new PreferencesResetter(context, authPreferences);
    }

    /**
     * provideRanUploadItemFactory returns the same UploadItemFactory type. provideLogoutMaker and
     * provideSynchronizationActionFactory tell the two apart only by parameter position.
     */
    protected UploadItemFactory provideUploadItemFactory(
            FileUploadItemFactory fileUploadItemFactory,
            FileUploaderFactory fileUploaderFactory,
            FileLoaderExecutorFactory fileLoaderExecutorFactory) {
        // The declared return is the interface type. Consumers receive FenbezaFileUploader only
        // through UploadItemFactory.
        return new FenbezaFileUploader(fileUploadItemFactory, fileUploaderFactory, fileLoaderExecutorFactory);
    }

    /**
     * Two loaders are named RanFileLoader (downloads in loading.download, uploads in uploader.ran),
     * so both are written with fully qualified names.
     */
    protected RanLoadingItemFactory provideRanLoadingItemFactory(
            LocalFileManager localFileManager,
            LocalFileManager.TemporaryFileManager temporaryFileManager,
            FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            AccessPointManager accessPointManager,
            FileLoaderFactory fileLoaderFactory,
            FileDownloaderFactory fileDownloaderFactory,
            FileLoaderExecutorFactory fileLoaderExecutorFactory) {
        // The ran LoadingItemFactory is satisfied by the download RanFileLoader. The https
        // LoadingItemFactory below is satisfied by FenbezaFileLoader.
        return new com.fenbeza.android.loading.download.RanFileLoader(localFileManager, temporaryFileManager,
                filesFoldersDatabaseManager, accessPointManager, fileLoaderFactory, fileDownloaderFactory,
                fileLoaderExecutorFactory);
    }

    /**
     * Uses the same file managers and executor factory as provideRanLoadingItemFactory and differs
     * only in the item and downloader factories. provideLogoutMaker casts this result back to
     * FenbezaFileLoader, so it must keep returning that class.
     */
    protected LoadingItemFactory provideLoadingItemFactory(
            LocalFileManager localFileManager,
            LocalFileManager.TemporaryFileManager temporaryFileManager,
            FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            AccessPointManager accessPointManager,
            DownloadItemFactory downloadItemFactory,
            HttpsFileDownloaderFactory httpsFileDownloaderFactory,
            FileLoaderExecutorFactory fileLoaderExecutorFactory) {
        return new FenbezaFileLoader(localFileManager, temporaryFileManager,
                filesFoldersDatabaseManager, accessPointManager, downloadItemFactory,
                httpsFileDownloaderFactory, fileLoaderExecutorFactory);
    }

    /**
     * Unlike the download pair, this takes EndpointManager and no file managers.
     * provideLogoutMaker casts the value to the uploader.ran RanFileLoader, which ties it to that
     * class.
     */
    protected UploadItemFactory provideRanUploadItemFactory(
            EndpointManager endpointManager,
            UploadLoaderFactory uploadLoaderFactory,
            RanFileUploaderFactory ranFileUploaderFactory,
            FileLoaderExecutorFactory fileLoaderExecutorFactory) {
        // The ran UploadItemFactory is satisfied by the upload RanFileLoader, and the https one by
        // FenbezaFileUploader.
        return new com.fenbeza.android.uploader.ran.RanFileLoader(endpointManager, uploadLoaderFactory,
                ranFileUploaderFactory, fileLoaderExecutorFactory);
    }

    /**
     * The result goes to provideSyncManager and provideActionsQueueProcessor.
     */
    protected SyncOptionsHolder provideSyncOptionsHolder(ExternalStorage externalStorage,
                                                     OnlineStateManager onlineStateManager) {
        // The declared SyncOptionsHolder is SystemStateMonitor. It is built on the module
        // context field, because this method has no Context parameter.
        return new SystemStateMonitor(context, externalStorage, onlineStateManager);
    }

    protected ActivityChooser provideActivityChooser(
            Context context, MixPanelManager mixPanelManager) {
        return new ActivityChooser(context, mixPanelManager);
    }

    protected ContactsCursorBuilder provideContactsCursorBuilder(CompanyUsersManager companyUsersManager) {
        return new ContactsCursorBuilder(companyUsersManager);
    }

    protected PasscodeLock providePasscodeLock(PasscodePreferences passcodePreferences,
                                                    PolicyManager policyManager,
                                                    IntentHelper intentHelper,
                                                    Clock clock, AuthSession authSession) {
        // IntentHelper is taken plainly, and provideUploadController and providePasscodeEnforcer
        // in turn take this lock, so PasscodeLock comes before both.
        return new PasscodeLock(passcodePreferences, policyManager, intentHelper, clock,
                authSession);
    }

    protected PasscodePreferences providePasscodePreferences(Context context,
            DocProviderUtils docProviderUtils) {
        // DocProviderUtils is taken plainly here. The loop closes only because
        // provideDocProviderUtils takes PasscodePreferences as dagger.Lazy, and EndpointManager
        // also takes these preferences plainly.
        return new PasscodePreferences(context, docProviderUtils);
    }

    protected WipeMaker provideWipeMaker(Context context,
                                         EndpointManager endpointManager,
                                         ApiHelper apiHelper,
                                         DocProviderUtils docProviderUtils,
                                         kotlinx.coroutines.CoroutineScope coroutineScope,
                                         CoroutineDispatcher ioDispatcher,
                                         AuthSession authSession) {
        // PowerManager comes from the field Context, not from the context parameter passed first.
        // The cast relies on getSystemService(POWER_SERVICE) returning a PowerManager on Android.
        return new WipeMaker(context, (PowerManager) this.context.getSystemService(Context.POWER_SERVICE),
                endpointManager, apiHelper, docProviderUtils, coroutineScope, ioDispatcher, authSession);
    }

    protected JobScheduler provideJobScheduler(Context context,
                                               EndpointManager endpointManager) {
        // The LogoutMaker and AuthRouter providers take this scheduler.
        return new JobScheduler(context, endpointManager);
    }

    protected LogoutMaker provideLogoutMaker(
            Context context, LogoutManager logoutManager,
            OnlineStateManager onlineStateManager, EndpointManager endpointManager,
            AuthenticationManager authenticationManager,
            LoadingItemFactory loadingItemFactory,
            RanLoadingItemFactory loaderItemFactory,
            UploadItemFactory uploadItemFactory,
            UploadItemFactory ranUploadItemFactory,
            JobScheduler jobScheduler,
            PushRegistration pushRegistration,
            IntentHelper intentHelper,
            CompanyUsersManager companyUsersManager,
            InsightsService insightsService,
            SynchronizationServiceHandler synchronizationServiceHandler,
            ActionsQueueServiceManager actionsQueueServiceManager,
            FileIconLoader fileIconLoader,
            CoroutineDispatcher defaultDispatcher,
            CoroutineDispatcher localDispatcher) {
        // The four loader arguments are cast back to their concrete classes and passed as ran
        // download, https download, https upload, ran upload, which is not the parameter order. An
        // override returning another implementation, or swapped UploadItemFactory arguments,
        // throws ClassCastException here. The two dispatchers are told apart only by position.
        return new LogoutMaker(context, logoutManager, onlineStateManager, endpointManager,
                authenticationManager, (com.fenbeza.android.loading.download.RanFileLoader) loaderItemFactory,
                (FenbezaFileLoader) loadingItemFactory, (FenbezaFileUploader) uploadItemFactory,
                (com.fenbeza.android.uploader.ran.RanFileLoader) ranUploadItemFactory, jobScheduler, pushRegistration, intentHelper,
                companyUsersManager, insightsService, synchronizationServiceHandler,
                actionsQueueServiceManager, fileIconLoader, defaultDispatcher, localDispatcher);
    }

    /**
     * SynchronizationManager holds SynchronizationServiceHandler as dagger.Lazy, and
     * provideSyncServiceHandler holds SynchronizationManager the same way, so neither needs the
     * other at construction. ActionsQueue also takes the manager lazily, while this method takes
     * the queue plainly.
     */
    protected SynchronizationManager provideSyncManager(
            SyncConditionManager syncConditionManager,
            FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            VfsStorageManager vfsStorageManager,
            dagger.Lazy<SynchronizationServiceHandler> syncServiceHandlerProvider,
            VfsDatabase vfsDatabase, SyncOptionsHolder syncOptionsHolder, ActionsQueue actionsQueue,
            PolicyManager policyManager, ActionsQueueProcessor actionsQueueProcessor,
            AuthenticationManager authenticationManager,
            OnlineStateManager onlineStateManager, CacheManager cacheManager,
            EndpointManager endpointManager, MainHandler mainHandler,
            SynchronizationSettings synchronizationSettings) {
        // Two byte counters are built inline for each manager, one with ConnectionType.All and one
        // with ConnectionType.Cellular. Both run on mainHandler with the same boolean and are
        // passed to the manager in that order.
        SynchronizedBytesCounter syncWifiCounter = new SynchronizedBytesCounter(context,
                SynchronizedBytesCounter.ConnectionType.All, mainHandler, true);
        SynchronizedBytesCounter syncMobileCounter = new SynchronizedBytesCounter(context,
                SynchronizedBytesCounter.ConnectionType.Cellular, mainHandler, true);
        // mainHandler is used only for the two counters and is not handed to the manager itself.
        return new SynchronizationManager(context, syncConditionManager, filesFoldersDatabaseManager,
                vfsStorageManager, syncServiceHandlerProvider, vfsDatabase,
                syncOptionsHolder,
                actionsQueue, syncWifiCounter, syncMobileCounter,
                policyManager, actionsQueueProcessor,
                authenticationManager,
                onlineStateManager, cacheManager,
                endpointManager, synchronizationSettings);
    }

    protected EndpointManager provideEndpointManager(
            Context context,
            EndpointDao endpointDao,
            dagger.Lazy<AccessPointManager> accessPointManagerProvider,
            dagger.Lazy<PolicyManager> policyManagerProviderProvider,
            ConnectorEndpointFactory connectorEndpointFactory,
            FenbezaEndpointFactory fenbezaEndpointFactory,
            GlobalEndpointFactory globalEndpointFactory,
            EndpointDeactivatorFactory endpointDeactivatorFactory,
            EndpointFactory endpointFactory,
            GlobalApplicationSettings globalApplicationSettings,
            AuthPreferences authPreferences,
            PasscodePreferences passcodePreferences,
            FenbezaAccessProvider fenbezaAccessProvider) {
        return new EndpointManager(context, endpointDao, new ObfuscatorFactory(context),
                accessPointManagerProvider,
                policyManagerProviderProvider,
                connectorEndpointFactory,
                fenbezaEndpointFactory,
                globalEndpointFactory,
                endpointDeactivatorFactory,
                endpointFactory,
                globalApplicationSettings,
                authPreferences,
                passcodePreferences,
                fenbezaAccessProvider);
    }

    /**
     * QueueSerializer is taken plainly and SynchronizationManager lazily. provideSyncManager takes
     * this queue plainly, so the queue has to exist before the sync manager.
     */
    protected ActionsQueue provideActionsQueue(
            Context context, EndpointManager endpointManager,
            QueueSerializer queueSerializer,
            VfsDatabase vfsDatabase, Serializer strictSerializer,
            dagger.Lazy<SynchronizationManager> synchronizationManagerProvider,
            LocalFileManager localFileManager) {
        // This repository is built here instead of injected, so every ActionsQueue gets its own
        // VfsDatabaseRepository over the shared VfsDatabase argument. The same construction, with
        // -1 as the first SyncOperationFactory argument and the strict serializer, appears in
        // provideActionsQueueProcessor, provideQueueSerializer and provideSyncServiceHandler. Changing
        // one of the four alone would make these components build sync operations differently from
        // the same database.
        return new ActionsQueue(endpointManager, queueSerializer,
                new VfsDatabaseRepository(
                        new SyncOperationFactory(-1, context, vfsDatabase, strictSerializer),
                        vfsDatabase), synchronizationManagerProvider,
                localFileManager);
    }

    protected ActionsQueueProcessor provideActionsQueueProcessor(
            Context context, SyncOptionsHolder syncOptionsHolder,
            dagger.Lazy<SynchronizationManager> synchronizationManagerProvider,
            AccessPointSyncManager accessPointSyncManager, VfsDatabase vfsDatabase,
            Serializer strictSerializer, ActionsQueue actionsQueue,
            AuthenticationManager authenticationManager, EndpointManager endpointManager,
            ThreadPriorityRunnable.PriorityThreadFactory priorityThreadFactory,
            ActionsQueueProcessorWorkerHandlerFactory processorWorkerHandlerFactory) {
        // The ActionsQueue is taken plainly, so the queue is built before the processor. The
        // priority thread factory and the worker handler factory are passed last.
        return new ActionsQueueProcessor(syncOptionsHolder, synchronizationManagerProvider,
                accessPointSyncManager,
                new VfsDatabaseRepository(
                        new SyncOperationFactory(-1, context, vfsDatabase, strictSerializer),
                        vfsDatabase), actionsQueue, authenticationManager,
                endpointManager, priorityThreadFactory, processorWorkerHandlerFactory);
    }

    protected ActionsQueueServiceManager provideActionsQueueService(
            Context context, ActionsQueue actionsQueue,
            ActionsQueueProcessor actionsQueueProcessor,
            SynchronizationManager synchronizationManager,
            EndpointManager endpointManager, DataViewHelper dataViewHelper,
            NotificationBuilderFactory notificationBuilderFactory,
            Clock clock, CoroutineDispatcher interactiveDispatcher) {
        // A new controller and SyncNotificationFactory are created inline on each call. The
        // ActionsQueue, SynchronizationManager and DataViewHelper reach the service manager only
        // through that notification factory.
        ActionsQueueServiceController actionsQueueServiceController = new ActionsQueueServiceController();
        return new ActionsQueueServiceManager(context, actionsQueueProcessor,
                actionsQueueServiceController, new SyncNotificationFactory(context, actionsQueue,
                actionsQueueProcessor, notificationBuilderFactory,
                endpointManager, synchronizationManager, dataViewHelper), clock,
                interactiveDispatcher);
    }

    protected SynchronizationActionFactory provideSynchronizationActionFactory(
            Context context,
            TemporaryFileManager temporaryFileManager,
            VfsItemActions vfsItemActions,
            OnlineStateManager onlineStateManager,
            CacheManager cacheManager,
            EndpointManager endpointManager,
            AccessPointManager accessPointManager, VfsStore vfsStore,
            dagger.Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
            UploadItemFactory uploadItemFactory,
            RanLoadingItemFactory loaderItemFactory,
            LoadingItemFactory loadingItemFactory,
            UploadItemFactory ranUploadItemFactory,
            FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            VfsStorageManager vfsStorageManager,
            VirtualFileSystemManager virtualFileSystemManager,
            LocalFileManager localFileManager,
            FileDeletionScheduler fileDeletionScheduler, ApiHelper apiHelper,
            EncryptFileTaskFactory encryptFileTaskFactory,
            UploadUriContainerFactory uploadUriContainerFactory) {
        // Arguments follow parameter order except the loaders, which go https uploader, https
        // download loader, ran download loader, ran uploader. The parameters list the ran download
        // loader before the https one. The two UploadItemFactory values differ only by position.
        return new SynchronizationActionFactory(context,
                temporaryFileManager, vfsItemActions, onlineStateManager,
                cacheManager, endpointManager, accessPointManager,
                vfsStore, synchronizationServiceHandlerProvider,
                uploadItemFactory, loadingItemFactory, loaderItemFactory,
                ranUploadItemFactory, filesFoldersDatabaseManager,
                vfsStorageManager, virtualFileSystemManager, localFileManager,
                fileDeletionScheduler, apiHelper,
                encryptFileTaskFactory, uploadUriContainerFactory);
    }

    protected AndroidSynchronizationAction.Injector provideSyncAction(
            OnlineStateManager onlineStateManager, CacheManager cacheManager,
            EndpointManager endpointManager, AccessPointManager accessPointManager,
            VfsStore vfsStore,
            LocalFileManager.TemporaryFileManager temporaryFileManager,
            dagger.Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
            UploadItemFactory uploadItemFactory,
            RanLoadingItemFactory loaderItemFactory,
            LoadingItemFactory loadingItemFactory,
            UploadItemFactory ranUploadItemFactory,
            FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            VfsStorageManager vfsStorageManager,
            VirtualFileSystemManager virtualFileSystemManager,
            LocalFileManager localFileManager,
            FileDeletionScheduler fileDeletionScheduler, ApiHelper apiHelper,
            EncryptFileTaskFactory encryptFileTaskFactory) {
        // The Injector gets the same set as SynchronizationActionFactory minus Context,
        // VfsItemActions and UploadUriContainerFactory, with the loaders in the same reordered
        // sequence.
        return new AndroidSynchronizationAction.Injector(
                onlineStateManager, cacheManager, endpointManager, accessPointManager,
                vfsStore, temporaryFileManager,
                synchronizationServiceHandlerProvider,
                uploadItemFactory, loadingItemFactory, loaderItemFactory, ranUploadItemFactory,
                filesFoldersDatabaseManager, vfsStorageManager, virtualFileSystemManager,
                localFileManager, fileDeletionScheduler, apiHelper, encryptFileTaskFactory);
    }

    protected VirtualFileSystemManager provideVirtualFileSystem(
            Context context,
            AccessPointManager accessPointManager, EndpointManager endpointManager,
            FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            VfsStorageManager vfsStorageManager,
            dagger.Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
            VfsStore vfsStore, CacheManager cacheManager,
            FolderDifferenceFactory folderDifferenceFactory,
            VfsDatabase vfsDatabase, LocalFileManager localFileManager,
            FileDeletionScheduler fileDeletionScheduler) {
        // SynchronizationServiceHandler is taken only lazily, while provideSyncServiceHandler
        // takes VirtualFileSystemManager plainly, so this manager is built first.
        return new VirtualFileSystemManager(context, accessPointManager, endpointManager,
                filesFoldersDatabaseManager, vfsStorageManager,
                synchronizationServiceHandlerProvider,
                vfsStore, cacheManager, folderDifferenceFactory, vfsDatabase,
                localFileManager, fileDeletionScheduler);
    }

    protected VirtualPathResolver provideVirtualPathResolver(
            EndpointManager endpointManager, AccessPointManager accessPointManager,
            FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            VirtualFileSystemManager virtualFileSystemManager,
            AccessPointSyncManager accessPointSyncManager) {
        // Neither VirtualFileSystemManager nor AccessPointSyncManager is lazy here, so both must
        // exist before the resolver.
        return new VirtualPathResolver(endpointManager,
                accessPointManager, filesFoldersDatabaseManager,
                virtualFileSystemManager, accessPointSyncManager);
    }

    protected SyncConditionManager provideSyncConditionManager(
            PolicyManager policyManager, EndpointManager endpointManager) {
        // Uses the field Context. The PushRegistration, PolicyRefresher,
        // InsightNotificationManager, PushNotificationProcessor and SynchronizationManager
        // providers all take the result.
        return new SyncConditionManager(context, policyManager, endpointManager);

    }

    protected SharedLinkRepository provideSharedLinkRepository(
            VfsDatabase vfsDatabase,
            EndpointManager endpointManager) {
        return new SharedLinkRepository(vfsDatabase, endpointManager);
    }

    protected LocalFileManager provideLocalFileManager(
            Context context, LocalFileManager.TemporaryFileManager temporaryFileManager,
            ExternalStorage externalStorage) {
        // provideTemporaryFileManager needs only Context and FileDeletionScheduler, so the
        // temporary manager is ready before this one wraps it.
        return new LocalFileManager(context,
                temporaryFileManager, externalStorage);
    }

    protected SharedLinkInMemoryCache provideSharedLinkInMemoryCache(PiiCache piiCache, Clock clock) {
        // PiiCache is held plainly here, while AuthenticationManager takes both this cache and
        // PiiCache as dagger.Lazy.
        return new SharedLinkInMemoryCache(piiCache, clock);
    }

    protected LocalFileManager.TemporaryFileManager provideTemporaryFileManager(
            Context context, FileDeletionScheduler fileDeletionScheduler) {
        return new LocalFileManager.TemporaryFileManager(context,
                fileDeletionScheduler);
    }

    protected ThumbnailLoader provideThumbnailLoader(FileIconLoader fileIconLoader,
                                                     SvaAuthIntentFactory svaAuthIntentFactory,
                                                     EndpointManager endpointManager,
                                                     AccessPointManager accessPointManager,
                                                     OfficeAppResolver officeAppResolver,
                                                     AccessPointTokenCache accessPointTokenCache) {
        // The OfficeAppResolver here is the WopiFileSupport from provideOfficeAppResolver, and the
        // token cache comes from provideAccessPointTokenCache.
        return new ThumbnailLoader(fileIconLoader, svaAuthIntentFactory, endpointManager,
                accessPointManager, officeAppResolver, accessPointTokenCache);
    }

    protected AccessPointTokenCache provideAccessPointTokenCache(
            dagger.Lazy<EndpointManager> endpointManagerProvider, Clock clock,
            dagger.Lazy<AccessPointSyncManager> accessPointSyncManagerProvider) {
        // EndpointManager and AccessPointSyncManager arrive as dagger.Lazy, so the cache can exist
        // before either. Each is created on its first get().
        return new AccessPointTokenCache(endpointManagerProvider, clock, accessPointSyncManagerProvider);
    }

    protected SvaAuthIntentFactory provideSvaAuthIntentFactory(Context context, ApiHelper apiHelper,
            EndpointManager endpointManager,
            AccessPointManager accessPointManager, Clock clock) {
        return new SvaAuthIntentFactory(context, apiHelper, endpointManager,
                accessPointManager, clock);
    }

    SharingErrorMessageBuilder provideSharingErrorMessageBuilder(Context context,
                                                            ParticipantErrorTranslator errorTranslator) {
        // Resources are read from the Context parameter at construction instead of coming from
        // provideResources.
        return new SharingErrorMessageBuilder(context.getResources(),
                errorTranslator);
    }

    protected PasscodeEnforcer providePasscodeEnforcer(
            EndpointManager endpointManager, PasscodeLock passcodeLock,
            PasscodePreferences passcodePreferences,
            LogoutManager logoutManager, PolicyManager policyManager, AuthSession authSession) {
        // All six collaborators are taken plainly, so LogoutManager, PolicyManager and the
        // passcode lock must each exist before the enforcer.
        return new PasscodeEnforcer(endpointManager, passcodeLock, passcodePreferences,
                logoutManager, policyManager, authSession);
    }

    protected CoroutineWorkerFactory provideCoroutineWorkerFactory(WorkerFactoryMap.Builder workerFactoryBuilder) {
        // WorkerFactoryMap.Builder has no import, so it resolves inside this package. The builder
        // goes straight to CoroutineWorkerFactory.
        return new CoroutineWorkerFactory(workerFactoryBuilder);
    }

    protected DlpAccessChecker provideDlpChecker(AccessPointManager accessPointManager) {
        // DefaultDlpEvaluator is created inline, so each DlpAccessChecker gets its own evaluator
        // and no parameter can replace it.
        return new DlpAccessChecker(accessPointManager, new DefaultDlpEvaluator());
    }

    protected TransferRateTracker provideBaseLoaderFactory(Clock clock) {
        return new TransferRateTracker(clock);
    }

    protected AuthenticationManager provideAuthenticationManager(
            LocalFileManager localFileManager,
            LocalFileManager.TemporaryFileManager temporaryFileManager,
            Context context, CompanyUsersManager companyUsersManager,
            LogoutManager logoutManager,
            dagger.Lazy<SharedLinkInMemoryCache> sharedLinkInMemoryCacheProvider
            , dagger.Lazy<PiiCache> piiCacheProvider, EndpointManager endpointManager,
            VirtualFileSystemManager virtualFileSystemManager,
            InsightsService insightsService,
            DocProviderUtils docProviderUtils,
            dagger.Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
            PreferencesResetter preferencesResetter,
            CoroutineDispatcher ioDispatcher,
            AuthSession authSession) {
        // SharedLinkInMemoryCache, PiiCache and SynchronizationServiceHandler come in lazily.
        // PiiCache needs RolSyncManager, which takes AuthenticationManager plainly, so the lazy
        // PiiCache is what lets this manager be built first.
        return new AuthenticationManager(localFileManager, temporaryFileManager,
                context, companyUsersManager, logoutManager, sharedLinkInMemoryCacheProvider,
                piiCacheProvider, endpointManager, virtualFileSystemManager, insightsService,
                docProviderUtils, synchronizationServiceHandlerProvider,
                preferencesResetter, ioDispatcher, authSession);
    }

    protected RolSyncManager provideRolSyncManager(
            EndpointManager endpointManager,
            AuthenticationManager authenticationManager,
            GlobalApplicationSettings globalApplicationSettings, Clock clock) {
        return new RolSyncManager(endpointManager, authenticationManager,
                globalApplicationSettings, clock);
    }

    protected PolicyManager providePolicyManager(
            EndpointManager endpointManager, VfsStorageManager storageManager,
            MdmManager mdmManager,
            dagger.Lazy<SwitchSyncpointStorageTypeTaskFactory> accessPointTaskFactoryProvider,
            dagger.Lazy<SyncConditionManager> syncConditionManagerProvider,
            SynchronizationSettings synchronizationSettings,
            FenbezaAccessProvider fenbezaAccessProvider) {
        // PolicyResolver is created inline, so each PolicyManager gets its own resolver.
        // SwitchSyncpointStorageTypeTaskFactory and SyncConditionManager arrive wrapped, while provideSyncConditionManager
        // takes PolicyManager plainly.
        return new PolicyManager(context, endpointManager, storageManager, mdmManager,
                accessPointTaskFactoryProvider, syncConditionManagerProvider,
                synchronizationSettings, fenbezaAccessProvider, new PolicyResolver());
    }

    /**
     * WipeMaker and PushRegistration are taken plainly, so a refresher can only be built after
     * both of them.
     */
    protected PolicyRefresher providePolicyRefresher(
            Context context,
            EndpointManager endpointManager, PolicyManager policyManager, WipeMaker wipeMaker,
            SyncConditionManager syncConditionManager,
            PushRegistration pushRegistration, CoroutineDispatcher dispatcher) {
        return new PolicyRefresher(context, endpointManager, policyManager, wipeMaker, syncConditionManager,
                pushRegistration, dispatcher);
    }

    protected PiiCache providePiiCache(
            EndpointManager endpointManager,
            RolSyncManager rolSyncManager) {
        return new PiiCache(endpointManager, rolSyncManager);
    }

    protected FilesAndFoldersFilterManager provideFilterManager(EndpointManager endpointManager) {
        return new FilesAndFoldersFilterManager(endpointManager);
    }

    protected InsightNotificationManager provideInsightNotificationManager(
            Context context, AuthenticationManager authenticationManager,
            SyncConditionManager syncConditionManager,
            ActionsQueueProcessor actionsQueueProcessor,
            SdkLevel sdkLevel, IntentHelper intentHelper,
            SvaAuthIntentFactory svaAuthIntentFactory) {
        // ActionsQueueProcessor is taken plainly, and PushRegistration then takes this manager, so
        // push registration follows the queue processor in construction order.
        return new InsightNotificationManager(context, authenticationManager,
                syncConditionManager, actionsQueueProcessor, sdkLevel,
                intentHelper, svaAuthIntentFactory);
    }

    protected AccessPointManager provideAccessPointManager(
            EndpointManager endpointManager, VfsDatabase vfsDatabase,
            VfsStorageManager vfsStorageManager, LocalFileManager localFileManager,
            Serializer strictSerializer, FileDeletionScheduler fileDeletionScheduler) {
        // Uses the strict Serializer parameter and VfsDatabase. EndpointManager is taken plainly
        // here, while EndpointManager holds this manager lazily.
        return new AccessPointManager(endpointManager, vfsDatabase, vfsStorageManager,
                localFileManager, strictSerializer, fileDeletionScheduler);
    }

    protected FilesFoldersDatabaseManager provideFilesFoldersDatabaseManager(
            EndpointManager endpointManager, VfsStorageManager vfsStorageManager,
            AccessPointManager accessPointManager) {
        // AccessPointManager is taken plainly, so this database manager comes after it.
        return new FilesFoldersDatabaseManager(endpointManager, vfsStorageManager, accessPointManager);
    }

    protected AccessPointSyncManager provideAccessPointSyncManager(
            EndpointManager endpointManager, VfsDatabase vfsDatabase,
            AccessPointManager accessPointManager, MainHandler mainHandler,
            SvaAuthIntentFactory svaAuthIntentFactory) {
        // SvaAuthIntentFactory is taken plainly. WebApiManager and AccessPointTokenCache take the
        // result lazily.
        return new AccessPointSyncManager(endpointManager, vfsDatabase, accessPointManager,
                mainHandler, svaAuthIntentFactory);
    }

    protected ParentFolderFinder provideParentFolderFinder(
            AccessPointManager accessPointManager, FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            EndpointManager endpointManager, ShareFolderHelper shareFolderHelper,
            AccessPointFinder accessPointFinder) {
        return new ParentFolderFinder(accessPointManager, filesFoldersDatabaseManager, endpointManager,
                shareFolderHelper, accessPointFinder);
    }

    protected OfficeAppResolver provideOfficeAppResolver(
            AccessPointManager accessPointManager, OnlineStateManager onlineStateManager,
            WopiPreferences wopiPreferences,
            PolicyManager policyManager) {
        // The OfficeAppResolver interface is bound to WopiFileSupport, and ThumbnailLoader is the
        // provider here that receives it.
        return new WopiFileSupport(accessPointManager, onlineStateManager, wopiPreferences, policyManager);
    }

    protected PushRegistration provideFcmRegistrar(
            SyncConditionManager syncConditionManager, EndpointManager endpointManager,
            InsightNotificationManager insightNotificationManager, ApidPreferences apidPreferences) {
        // ApidPreferences comes from provideApidPreferences. The condition and notification
        // managers are taken plainly, so both exist before registration.
        return new PushRegistration(syncConditionManager, endpointManager,
                insightNotificationManager, apidPreferences);
    }

    protected PushNotificationProcessor providePushHandler(
            Context context,
            PushRegistration pushRegistration, WipeMaker wipeMaker,
            InsightNotificationManager insightNotificationManager,
            EndpointManager endpointManager,
            AccessPointManager accessPointManager,
            FilesFoldersDatabaseManager filesFoldersDatabaseManager,
            SynchronizationManager synchronizationManager,
            SynchronizationServiceHandler synchronizationServiceHandler,
            SyncConditionManager syncConditionManager) {
        // SynchronizationManager and SynchronizationServiceHandler are both taken plainly, so this
        // processor can only be built after that lazily linked pair exists.
        return new PushNotificationProcessor(context,
                pushRegistration, wipeMaker, insightNotificationManager, endpointManager, accessPointManager,
                filesFoldersDatabaseManager,
                synchronizationManager, synchronizationServiceHandler,
                syncConditionManager);
    }


    protected AuthRouter provideAuthRouter(
            Context context, PolicyManager policyManager,
            JobScheduler jobScheduler, EndpointManager endpointManager,
            MdmManager mdmManager,
            ActionsQueueProcessor actionsQueueProcessor,
            SynchronizationManager syncManager,
            InsightNotificationManager insightNotificationManager,
            PushRegistration pushRegistration, IntentHelper intentHelper,
            FileDeletionScheduler fileDeletionScheduler,
            DocProviderUtils docProviderUtils,
            AuthSession authSession) {
        // All thirteen collaborators are passed plainly and in parameter order, so each of them
        // must be constructed before the router.
        return new AuthRouter(context, policyManager, jobScheduler,
                endpointManager, mdmManager,
                actionsQueueProcessor, syncManager, insightNotificationManager,
                pushRegistration, intentHelper,
                fileDeletionScheduler, docProviderUtils, authSession);
    }

    /**
     * PasscodeLock is taken plainly, so the lock, and the PolicyManager and IntentHelper behind
     * it, are built before the controller.
     */
    protected UploadController provideUploadController(
            Context context,
            LocalFileManager localFileManager,
            TemporaryFileManager temporaryFileManager, PasscodeLock passcodeLock,
            IntentHelper intentHelper) {
        // The declared UploadController is satisfied by PolarisSdkHelper.
        return new PolarisSdkHelper(context, localFileManager,
                temporaryFileManager, passcodeLock, intentHelper);
    }

    protected DocProviderUtils provideDocProviderUtils(
           Context context,
           dagger.Lazy<EndpointManager> endpointManagerProvider,
           dagger.Lazy<PolicyManager> policyManagerProvider,
           dagger.Lazy<PasscodePreferences> passcodePreferencesProvider) {
        // All three collaborators are taken wrapped. PasscodePreferences itself requires
        // DocProviderUtils in providePasscodePreferences.
        return new DocProviderUtils(context, endpointManagerProvider,
                policyManagerProvider, passcodePreferencesProvider);
    }

    protected ContentLoader provideContentLoader(
            Context context, MainHandler mainHandler) {
        // Each call creates a new fixed pool of three threads, so one ContentLoader runs at most
        // three tasks at a time. The module keeps no reference to the pool, which leaves it to
        // ContentLoader.
        return new ContentLoader(context, mainHandler, Executors.newFixedThreadPool(3));
    }
    
    protected QueueSerializer provideQueueSerializer(Context context, VfsDatabase vfsDatabase,
            Serializer strictSerializer) {
        // ActionsQueue takes this serializer plainly, so QueueSerializer is built before the
        // queue.
        return new QueueSerializer(new VfsDatabaseRepository(
                new SyncOperationFactory(-1, context, vfsDatabase, strictSerializer),
                vfsDatabase));
    }

    protected SynchronizationServiceHandler provideSyncServiceHandler(
            Context context, EndpointManager endpointManager, ActionsQueue actionsQueue,
            VirtualFileSystemManager virtualFileSystemManager,
            FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsDatabase vfsDatabase,
            AccessPointManager accessPointManager,
            dagger.Lazy<SynchronizationManager> synchronizationManagerProvider,
            VfsStorageManager vfsStorageManager,
            AccessPointSyncManager accessPointSyncManager, LocalFileManager localFileManager,
            LocalFileManager.TemporaryFileManager temporaryFileManager, 
            Serializer strictSerializer,
            Serializer lenientSerializer, SyncEventCreator syncEventCreator,
            FilesFoldersDatabaseManager filesFoldersDatabaseManager1,
            SynchronizationActionFactory synchronizationActionFactory) {
        // Both FilesFoldersDatabaseManager parameters are forwarded into separate slots, and so
        // are the strict and lenient serializers. Within each pair, only position separates values
        // of the same type. The StoppableWorkScheduler is created inline for
        // SynchronizationService.class.
        return new SynchronizationServiceHandler(context, endpointManager, actionsQueue,
                virtualFileSystemManager,
                filesFoldersDatabaseManager,
                new VfsDatabaseRepository(
                        new SyncOperationFactory(-1, context, vfsDatabase, strictSerializer),
                        vfsDatabase),
                accessPointManager,
                synchronizationManagerProvider, vfsStorageManager,
                accessPointSyncManager, localFileManager,
                temporaryFileManager, strictSerializer, lenientSerializer,
                syncEventCreator, filesFoldersDatabaseManager1, synchronizationActionFactory,
                new StoppableWorkScheduler<>(context, SynchronizationService.class));
    }

    protected EndpointSwitcher provideEndpointRouter(EndpointManager endpointManager,
                                                     OnlineStateManager onlineStateManager,
                                                     LogoutMaker logoutMaker,
                                                     MainHandler mainHandler) {
        // LogoutMaker is taken plainly, so every loader factory and service manager it needs must
        // exist before the switcher.
        return new EndpointSwitcher(endpointManager, onlineStateManager,
                logoutMaker, mainHandler);
    }

    protected ActivityFinisher provideActivityFinisher(
            CoroutineDispatcher coroutineDispatcher) {
        // Built on the field Context with the injected dispatcher. WebApiManager and IntentHelper
        // both take the result.
        return new ActivityFinisher(context, coroutineDispatcher);
    }

    protected ExternalStorage provideExternalStorage() {
        // Built with no arguments. The LocalFileManager, LogHistory, SyncOptionsHolder and
        // IntentHelper providers take it.
        return new ExternalStorage();
    }

    @SuppressLint("LambdaLast")
    protected IntentHelper provideIntentHelper(
            Context context,
            ExternalStorage externalStorage,
            EndpointManager endpointManager, MdmManager mdmManager,
            SdkLevel sdkLevel, MixPanelManager mixPanelManager,
            FileUriHelper fileUriHelper, ActivityChooser activityChooser,
            FileSourceResolver fileSourceResolver,
            Clock clock,
            ActivityFinisher activityFinisher) {
        // activityFinisher, the last parameter, is passed seventh, before fileUriHelper.
        // MimeTypeMap.getSingleton() and Locale.getDefault() are read once here, so a later change
        // of default locale is not seen through this argument.
        return new IntentHelper(context, externalStorage, endpointManager, mdmManager,
                sdkLevel, mixPanelManager, activityFinisher, fileUriHelper, activityChooser, fileSourceResolver,
                MimeTypeMap.getSingleton(), clock, Locale.getDefault());
    }

    protected ApiHelper provideApiHelper(
            Context context, dagger.Lazy<EndpointManager> endpointManagerProvider,
            MdmManager mdmManager) {
        // As in provideIntentHelper, Locale.getDefault() is captured once at construction.
        // EndpointManager arrives lazily and is created on its first get().
        return new ApiHelper(context, endpointManagerProvider, mdmManager, Locale.getDefault());
    }

    protected com.fenbeza.android.sync.DecryptedFileWatcher provideDecryptedFileWatcher(
            SynchronizationServiceHandler synchronizationServiceHandler) {
        // Wraps the SynchronizationServiceHandler and is referenced by its fully qualified name,
        // with no import.
        return new com.fenbeza.android.sync.DecryptedFileWatcher(synchronizationServiceHandler);
    }
}
