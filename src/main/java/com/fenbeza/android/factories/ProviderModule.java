/*
 * Builds the app's task, loader, endpoint, request and presenter factories from their
 * dependencies, one protected method per type. Each call constructs a new instance, and the class
 * keeps no fields, so nothing is cached or shared here. Most methods receive each dependency as a
 * javax.inject Provider and pass it on without calling get(), so the dependency is only obtained
 * when the built factory asks for it. The request factories, DialogFactory and
 * UploadUriContainerFactory instead take Dagger Lazy wrappers or plain instances, which must be
 * resolvable when the method runs. Several methods consume types built by other methods here,
 * forming chains such as FileOpenHelperFactory to OpenFileTaskFactory to DecryptFileTaskFactory,
 * and ConnectorEndpointFactory to EndpointFactory to ConnectorRequestFactory and
 * SharePointRequestFactory.
 */
package com.fenbeza.android.factories;

import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.Lifecycle;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder;
import com.fenbeza.android.activities.base.SyncActionHandlerFactory;
import com.fenbeza.android.activities.base.FenbezaActivityHelperFactory;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.EventGroupProcessorFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.SelectFileHelperFactory;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator;
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilderFactory;
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderIntentHelperFactory;
import com.fenbeza.android.activities.tasks.SwitchSyncpointStorageTypeTaskFactory;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory;
import com.fenbeza.android.activities.tasks.CheckOutTaskFactory;
import com.fenbeza.android.activities.tasks.CreateFolderTaskFactory;
import com.fenbeza.android.activities.tasks.CreateSharedLinkTaskFactory;
import com.fenbeza.android.activities.tasks.DecryptFileTaskFactory;
import com.fenbeza.android.activities.tasks.DeleteSharedLinkTaskFactory;
import com.fenbeza.android.activities.tasks.EncryptFileTaskFactory;
import com.fenbeza.android.activities.tasks.FollowAllTaskFactory;
import com.fenbeza.android.activities.tasks.GetFileVersionListTaskFactory;
import com.fenbeza.android.activities.tasks.LoadParticipantsTaskFactory;
import com.fenbeza.android.activities.tasks.LoadSharedLinkListTaskFactory;
import com.fenbeza.android.activities.tasks.MSPlacesAuthTaskFactory;
import com.fenbeza.android.activities.tasks.NewsFeedLoaderTaskFactory;
import com.fenbeza.android.activities.tasks.OpenFileTaskFactory;
import com.fenbeza.android.activities.tasks.OpenWopiTaskFactory;
import com.fenbeza.android.activities.tasks.CheckInTaskFactory;
import com.fenbeza.android.activities.tasks.RenameFileOrFolderTaskFactory;
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory;
import com.fenbeza.android.activities.tasks.RevertFileVersionTaskFactory;
import com.fenbeza.android.activities.tasks.SearchTaskFactory;
import com.fenbeza.android.activities.tasks.SendConfirmationCodeTaskFactory;
import com.fenbeza.android.activities.tasks.FavoriteSyncPlannerFactory;
import com.fenbeza.android.activities.tasks.FollowTaskFactory;
import com.fenbeza.android.activities.tasks.ShareSyncpointTaskFactory;
import com.fenbeza.android.activities.tasks.SignUpTaskFactory;
import com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory;
import com.fenbeza.android.activities.tasks.PreviewLoadTaskFactory;
import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory;
import com.fenbeza.android.activities.tasks.UploadConflictTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.activities.tasks.VfsItemStateLoaderFactory;
import com.fenbeza.android.activities.tasks.contacts.LoadCompanyContactsTaskFactory;
import com.fenbeza.android.activities.tasks.contacts.LoadPhoneContactsTaskFactory;
import com.fenbeza.android.auth.AccessPointTokenCache;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.baseloader.FileLoaderExecutorFactory;
import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.cache.CollectorFactory;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory;
import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory;
import com.fenbeza.android.companyusers.groups.GroupServiceProvider;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.DialogFactory;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.ConnectorEndpointFactory;
import com.fenbeza.android.endpoints.EndpointDeactivatorFactory;
import com.fenbeza.android.endpoints.EndpointFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.GlobalEndpointFactory;
import com.fenbeza.android.endpoints.LegacyEndpointFactory;
import com.fenbeza.android.endpoints.FenbezaEndpointFactory;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.loading.download.FileDownloaderFactory;
import com.fenbeza.android.loading.download.FileLoaderFactory;
import com.fenbeza.android.download.https.DownloadItemFactory;
import com.fenbeza.android.download.https.HttpsFileDownloaderFactory;
import com.fenbeza.android.log.LogHistory;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.pii.PiiCache;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.policy.dlp.DlpAccessChecker;
import com.fenbeza.android.policy.dlp.DlpDialogs;
import com.fenbeza.android.policy.dlp.FolderAccessDlpHandlerFactory;
import com.fenbeza.android.policy.dlp.ShareFolderDlpHandlerFactory;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.preferences.FilesPreferences;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.ActionsQueueProcessorWorkerHandlerFactory;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.QueueSerializer;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.UploadUriContainerFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.FolderDifferenceFactory;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager.TemporaryFileManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.sync.filesystem.VfsDatabaseHelperFactory;
import com.fenbeza.android.sync.filesystem.VfsItemFactory;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;
import com.fenbeza.android.sync.filesystem.factory.ContextVfsItemFactoryProvider;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.filesystem.factory.VfsItemFactoryProvider;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.uploader.ran.RanFileUploaderFactory;
import com.fenbeza.android.uploader.ran.UploadLoaderFactory;
import com.fenbeza.android.upload.factory.FileUploadItemFactory;
import com.fenbeza.android.upload.factory.FileUploaderFactory;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.DeviceInfo;
import com.fenbeza.android.utils.EncryptionUtils;
import com.fenbeza.android.utils.ExternalStorage;
import com.fenbeza.android.utils.HandlerProvider;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.SecureSettingsReader;
import com.fenbeza.android.utils.SystemHttpClientProvider;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.utils.feedback.FeedbackRequestFactory;
import com.fenbeza.android.utils.feedback.SendFeedbackTaskFactory;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.ConnectorRequestFactory;
import com.fenbeza.android.webapi.SharePointRequestFactory;
import com.fenbeza.android.webapi.FenbezaRequestFactory;
import com.fenbeza.android.webapi.UnsupportedRequestFactory;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.SyncEventCreator;
import com.fenbeza.android.webapi.models.syncp.FileVersionFactory;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;
import com.fenbeza.android.webapi.requests.multipart.InputStreamPartFactory;
import com.fenbeza.android.webapi.requests.multipart.MultipartEntityFactory;
import com.fenbeza.android.webapi.requests.multipart.StringPartFactory;

import javax.inject.Provider;

import dagger.Lazy;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Has no fields and no constructor logic, so two calls to the same method give two independent
 * objects. Whether callers share one instance depends on how the result is stored or scoped
 * outside this class. Every method is protected and the class is not final, so a subclass can
 * replace any single binding and leave the rest unchanged.
 */
public class ProviderModule {


    /**
     * Passes its seven providers to the constructor in the order they arrive. No get() is called
     * here, so an error while building any of these dependencies shows up only when the
     * shared-link task factory first asks for it. SvaAuthIntentFactory, PolicyManager and
     * CompanyUsersManager also reach other factories in this module through their own providers.
     */
    protected CreateSharedLinkTaskFactory provideCreateSharedLinkTaskFactory(
            Provider<Context> applicationContextProvider,
            Provider<CompanyUsersManager> companyUsersManagerProvider,
            Provider<SharedLinksUtils> sharedLinksUtilsProvider,
            Provider<PolicyManager> policyManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider
    ) {
        return new CreateSharedLinkTaskFactory(
                applicationContextProvider,
                companyUsersManagerProvider,
                sharedLinksUtilsProvider,
                policyManagerProvider,
                accessPointManagerProvider,
                apiHelperProvider,
                svaAuthIntentFactoryProvider
        );
    }
    /**
     * Gets online state, the actions queue, the files/folders database and ApiHelper.
     * DiscardCheckoutTaskFactory also receives the OnlineStateManager and ActionsQueue pair, while
     * CheckOutTaskFactory receives no ActionsQueue. The blank line before the closing parenthesis
     * does not change the signature.
     */
    protected CheckInTaskFactory provideCheckInTaskFactory(
            Provider<OnlineStateManager> onlineStateManagerProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<ApiHelper> apiHelperProvider

    ) {
        return new CheckInTaskFactory(
                onlineStateManagerProvider,
                actionsQueueProvider,
                filesFoldersDatabaseManagerProvider,
                apiHelperProvider
        );
    }
    /**
     * Builds a FollowAllTaskFactory from four data-source providers plus a CoroutineDispatcher
     * provider. No qualifier is attached to the dispatcher parameter, so which dispatcher it
     * yields depends wholly on how Provider<CoroutineDispatcher> is bound for this call. The same
     * holds for every other dispatcher parameter in this module.
     */
    protected FollowAllTaskFactory provideFollowAllTaskFactory(
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
            Provider<SharedLinkRepository> sharedLinkRepositoryProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        return new FollowAllTaskFactory(
                filesFoldersDatabaseManagerProvider,
                accessPointManagerProvider,
                accessPointSyncManagerProvider,
                sharedLinkRepositoryProvider,
                dispatcherProvider);
    }

    /**
     * Builds a FollowTaskFactory. Compared with provideFollowAllTaskFactory, it adds the
     * application Context and a VirtualPathResolver provider and drops the AccessPointSyncManager
     * and dispatcher providers. The five arguments keep their declaration order.
     */
    protected FollowTaskFactory provideShareLinkTaskFactory(
            Provider<Context> applicationContextProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<SharedLinkRepository> sharedLinkRepositoryProvider,
            Provider<VirtualPathResolver> virtualPathResolverProvider
    ) {
        return new FollowTaskFactory(
                applicationContextProvider,
                filesFoldersDatabaseManagerProvider,
                accessPointManagerProvider,
                sharedLinkRepositoryProvider,
                virtualPathResolverProvider
        );
    }
    /**
     * Gets Context, a ContactsCursorBuilder and a dispatcher.
     * provideLoadCompanyContactsTaskFactory receives the same three provider types plus online
     * state, CompanyUsersManager, ApiHelper and PolicyManager. The phone variant therefore has no
     * network or policy dependency of its own.
     */
    protected LoadPhoneContactsTaskFactory provideLoadPhoneContactsTaskFactory(
            Provider<Context> contextProvider,
            Provider<ContactsCursorBuilder> contactsCursorBuilderProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        return new LoadPhoneContactsTaskFactory(
                contextProvider,
                contactsCursorBuilderProvider,
                dispatcherProvider);
    }
    /**
     * Receives the SharedLinkInMemoryCache provider, a type that NewsFeedLoaderTaskFactory also
     * gets. If that type is bound as a single instance, both loaders read and write one cache. The
     * dispatcher provider goes last, as in several other dispatcher-taking factories here.
     */
    protected LoadSharedLinkListTaskFactory provideLoadSharedLinkListTaskFactory(
            Provider<SharedLinkInMemoryCache> sharedLinkInMemoryCacheProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        return new LoadSharedLinkListTaskFactory(
                sharedLinkInMemoryCacheProvider,
                apiHelperProvider,
                dispatcherProvider);
    }

    /**
     * Its only dependency is LocalFileManager. Building this factory therefore pulls in no
     * database, endpoint or network provider.
     */
    protected FolderDifferenceFactory provideFolderDifferenceFactory(
            Provider<LocalFileManager> localFileManagerProvider
    ) {
        return new FolderDifferenceFactory(
                localFileManagerProvider
        );
    }
    /**
     * Pairs VirtualFileSystemManager with ParentFolderFinder and ApiHelper. ParentFolderFinder
     * also reaches ShareFolderIntentHelperFactory and FileUploaderFactory as a Provider, and
     * FenbezaRequestFactory as a Lazy.
     */
    protected RestoreVfsItemTaskFactory provideRestoreVfsItemTaskFactory(
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<ParentFolderFinder> parentFolderFinderProvider,
            Provider<ApiHelper> apiHelperProvider
    ) {
        return new RestoreVfsItemTaskFactory(
                virtualFileSystemManagerProvider,
                parentFolderFinderProvider,
                apiHelperProvider
        );
    }
    /**
     * Takes nothing but a dispatcher provider. No manager, API helper or Context provider reaches
     * this factory from here.
     */
    protected MSPlacesAuthTaskFactory provideMSPlacesAuthTaskFactory(
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        return new MSPlacesAuthTaskFactory(dispatcherProvider);
    }
    /**
     * Builds a ShareSyncpointTaskFactory from AccessPointSyncManager, ApiHelper and
     * SvaAuthIntentFactory providers. The SvaAuthIntentFactory provider type is also passed to
     * CreateSharedLinkTaskFactory, FileUploadItemFactory and DownloadItemFactory.
     */
    protected ShareSyncpointTaskFactory provideSharingTaskFactory(
            Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider
    ) {
        return new ShareSyncpointTaskFactory(
                accessPointSyncManagerProvider,
                apiHelperProvider,
                svaAuthIntentFactoryProvider
        );
    }
    /**
     * This variant takes an ApiHelper provider and no Context, unlike
     * provideContextVfsItemFactoryProvider. ConnectorEndpointFactory asks for a
     * VfsItemFactoryProvider, while FenbezaEndpointFactory asks for the Context-based type
     * instead.
     */
    protected VfsItemFactoryProvider provideVfsItemFactoryProvider(
            Provider<VfsDatabase> vfsDatabaseProvider,
            Provider<Serializer> serializerProvider,
            Provider<ApiHelper> apiHelperProvider ) {
        return new VfsItemFactoryProvider(
                vfsDatabaseProvider,
                serializerProvider,
                apiHelperProvider );
    }

    /**
     * Depends only on WebApiManager and takes no dispatcher. GetFileVersionListTaskFactory, by
     * contrast, works from a PiiCache and a dispatcher provider.
     */
    protected RevertFileVersionTaskFactory provideRevertFileVersionTaskFactory(
            Provider<WebApiManager> webApiManagerProvider)
    {
        return new RevertFileVersionTaskFactory(
                webApiManagerProvider
        );
    }

    /**
     * Passes its five providers on in declaration order. VfsItemActions also feeds
     * SyncEventCreator and OpenFileTaskFactory, and VirtualPathResolver also feeds
     * FollowTaskFactory and OpenFileTaskFactory.
     */
    protected VfsItemStateLoaderFactory provideVfsItemStateLoaderFactory(
             Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
                    Provider<VfsStorageManager> vfsStorageManagerProvider,
                    Provider<EndpointManager> endpointManagerProvider,
                    Provider<VirtualPathResolver> virtualPathResolverProvider,
                    Provider<VfsItemActions> vfsItemActionsProvider
    ) {
        return new VfsItemStateLoaderFactory(
                filesFoldersDatabaseManagerProvider,
                vfsStorageManagerProvider,
                endpointManagerProvider,
                virtualPathResolverProvider,
                vfsItemActionsProvider
        );
    }
    /**
     * Built from the VfsDatabase provider alone. Within this module, only ConnectorEndpointFactory
     * asks for a VfsItemFactory.
     */
    protected VfsItemFactory provideVfsItemFactory(
            Provider<VfsDatabase> vfsDatabaseProvider) {
        return new VfsItemFactory(vfsDatabaseProvider);
    }

    /**
     * Wraps only the VfsDatabase provider, like provideVfsItemFactory. FenbezaEndpointFactory
     * takes this type under the parameter name vfsDatabaseHelperProvider.
     */
    protected VfsDatabaseHelperFactory provideVfsDatabaseHelperFactory(Provider<VfsDatabase> vfsDatabaseProvider) {
        return new VfsDatabaseHelperFactory(vfsDatabaseProvider);
    }

    /**
     * Needs nothing but SynchronizationSettings. ApplyFavoriteSyncSettingsTaskFactory receives
     * this type under the name serviceTaskFactoryProvider.
     */
    protected FavoriteSyncPlannerFactory provideFavoriteSyncPlannerFactory(
            Provider<SynchronizationSettings> synchronizationSettingsProvider
    ) {
        return new FavoriteSyncPlannerFactory(
                synchronizationSettingsProvider
        );
    }

    /**
     * Receives both SharedLinkRepository and SharedLinkInMemoryCache, along with PiiCache, a Clock
     * and two access-point managers. All ten providers go to the constructor in the order
     * received, with the dispatcher last. Because none is resolved here, a feed loader that never
     * reaches, for example, the PiiCache never builds it.
     */
    protected NewsFeedLoaderTaskFactory provideNewsFeedLoaderTaskFactory(
            Provider<SharedLinksUtils> sharedLinksUtilsProvider,
            Provider<WebApiManager> webApiManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
            Provider<SharedLinkRepository> sharedLinkRepositoryProvider,
            Provider<SharedLinkInMemoryCache> sharedLinkInMemoryCacheProvider,
            Provider<PiiCache> piiCacheProvider,
            Provider<Clock> clockProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        return new NewsFeedLoaderTaskFactory(
                sharedLinksUtilsProvider,
                webApiManagerProvider,
                accessPointManagerProvider,
                accessPointSyncManagerProvider,
                sharedLinkRepositoryProvider,
                sharedLinkInMemoryCacheProvider,
                piiCacheProvider,
                clockProvider,
                apiHelperProvider,
                dispatcherProvider
        );
    }

    /**
     * Takes the SharedLinkRepository but not SharedLinkInMemoryCache. The in-memory cache that
     * LoadSharedLinkListTaskFactory and NewsFeedLoaderTaskFactory use is therefore not among this
     * factory's dependencies.
     */
    protected DeleteSharedLinkTaskFactory provideDeleteSharedLinkTaskFactory(
            Provider<Context> contextProvider,
            Provider<SharedLinkRepository> sharedLinkRepositoryProvider,
            Provider<ApiHelper> apiHelperProvider
    ) {
    return new DeleteSharedLinkTaskFactory(
            contextProvider,
            sharedLinkRepositoryProvider,
            apiHelperProvider
    );
    }

    /**
     * Combines three types built in this module, LegacyEndpointFactory, VfsDatabaseHelperFactory
     * and ContextVfsItemFactoryProvider, with a FenbezaAccessProvider. Through
     * LegacyEndpointFactory the chain reaches FenbezaRequestFactory. That request factory's plain
     * arguments must exist once it is built, while its Lazy ones wait for their own get().
     */
    protected FenbezaEndpointFactory provideFenbezaEndpointFactory(
            Provider<LegacyEndpointFactory> legacyFactoryProvider,
            Provider<VfsDatabaseHelperFactory> vfsDatabaseHelperProvider,
            Provider<ContextVfsItemFactoryProvider> vfsItemFactoryProviderProvider,
            Provider<FenbezaAccessProvider> accessProviderProvider
    ) {
        return new FenbezaEndpointFactory(
                legacyFactoryProvider,
                vfsDatabaseHelperProvider,
                vfsItemFactoryProviderProvider,
                accessProviderProvider
        );
    }

    /**
     * Builds on EndpointFactory together with VfsItemFactory and the ApiHelper-based
     * VfsItemFactoryProvider. All three are types made by methods here. The chain below continues
     * from EndpointFactory to ConnectorRequestFactory and SharePointRequestFactory.
     */
    protected ConnectorEndpointFactory provideConnectorEndpointFactory(
            Provider<EndpointFactory> endpointFactoryProvider,
            Provider<VfsItemFactory> vfsItemFactoryProvider,
            Provider<VfsItemFactoryProvider> vfsItemFactoryProviderProvider
    ) {
        return new ConnectorEndpointFactory(
                endpointFactoryProvider,
                vfsItemFactoryProvider,
                vfsItemFactoryProviderProvider
        );
    }
    /**
     * Collects the seven providers that a file load needs, covering Context, endpoints, temporary
     * and local files, the VFS store and manager, and encryption. DownloadItemFactory receives
     * this same set plus AccessPointManager, SvaAuthIntentFactory and ApiHelper.
     */
    protected FileLoaderFactory provideFileLoaderFactory(
            Provider<Context> contextProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<TemporaryFileManager> temporaryFileManagerProvider,
            Provider<VfsStore> vfsStoreProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<LocalFileManager> localFileManagerProvider,
            Provider<EncryptionUtils> encryptionUtilsProvider
    ) {
        // temporaryFileManagerProvider is passed before endpointManagerProvider, the reverse of
        // this method's parameter order. Keep the argument order as written when adding or
        // removing a dependency.
        return new FileLoaderFactory(
                contextProvider,
                temporaryFileManagerProvider,
                endpointManagerProvider,
                vfsStoreProvider,
                virtualFileSystemManagerProvider,
                localFileManagerProvider,
                encryptionUtilsProvider
        );
    }

    /**
     * Gets ActionsQueue and SynchronizationActionFactory providers. OpenFileTaskFactory,
     * CreateFolderTaskFactory and RenameFileOrFolderTaskFactory receive the same pair. This
     * factory also gets a MainHandler provider and the online-state, endpoint and storage
     * providers, all in declaration order.
     */
    protected VfsItemRemoverFactory provideVfsItemRemoverFactory(
            Provider<OnlineStateManager> onlineStateManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<VfsStorageManager> vfsStorageManagerProvider,
            Provider<MainHandler> mainHandlerProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider,
            Provider<ApiHelper> apiHelperProvider
    ) {
        return new VfsItemRemoverFactory(
                onlineStateManagerProvider,
                endpointManagerProvider,
                vfsStorageManagerProvider,
                mainHandlerProvider,
                actionsQueueProvider,
                synchronizationActionFactoryProvider,
                apiHelperProvider
        );
    }

    /**
     * Builds a SyncEventCreator from Clock and VfsItemActions providers.
     * DiscardCheckoutTaskFactory is the consumer here that takes a provider of this type.
     */
    protected SyncEventCreator provideSyncEventCreator(
            Provider<Clock> clockProvider,
            Provider<VfsItemActions> vfsItemActionsProvider
    ) {
        return new SyncEventCreator(
                clockProvider,  vfsItemActionsProvider);
    }

    /**
     * Takes no dependencies. Each call yields a separate instance with nothing shared between
     * them.
     */
    protected UpdateParticipantTaskFactory provideUpdateParticipantTaskFactory(
    ) {
        return new UpdateParticipantTaskFactory();
    }

    /**
     * Receives AccessPointSyncManager and AccessPointManager side by side, then ApiHelper and the
     * dispatcher. All five go through in declaration order. The blank line inside the call has no
     * effect.
     */
    protected SendConfirmationCodeTaskFactory provideSendConfirmationCodeTaskFactory(
            Provider<Context> contextProvider,
            Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        return new SendConfirmationCodeTaskFactory(
                contextProvider,
                accessPointSyncManagerProvider,
                accessPointManagerProvider,
                apiHelperProvider,
                dispatcherProvider

        );
    }
    /**
     * requestFactoryProvider here supplies FenbezaRequestFactory. The same parameter name
     * supplies ConnectorRequestFactory in provideEndpointFactory and UnsupportedRequestFactory in
     * provideGlobalEndpointFactory, so check the type before reusing one of these bodies.
     */
    protected LegacyEndpointFactory provideLegacyEndpointFactory(
            Provider<WebApiManager> webApiManagerProvider,
            Provider<MixPanelManager> mixpanelManagerProvider,
            Provider<MainHandler> mainHandlerProvider,
            Provider<FenbezaRequestFactory> requestFactoryProvider,
            Provider<AuthSession> authSessionProvider
    ) {
        // The FenbezaRequestFactory provider is passed, not called, here. The request factory and
        // its Lazy dependencies are therefore created only when the legacy factory asks for one.
        // AuthSession reaches this factory as a Provider, while FenbezaRequestFactory receives it
        // as a plain instance.
        return new LegacyEndpointFactory(
                webApiManagerProvider,
                mixpanelManagerProvider,
                mainHandlerProvider,
                requestFactoryProvider,
                authSessionProvider
        );
    }
    /**
     * Only the Context provider is passed, so this factory carries no endpoint, database or
     * network dependency from here.
     */
    protected UploadLoaderFactory provideUploadLoaderFactory(Provider<Context> contextProvider) {
        return new UploadLoaderFactory(contextProvider);
    }

    /**
     * Built from Context, VfsDatabase and Serializer providers. FenbezaEndpointFactory takes it
     * under the name vfsItemFactoryProviderProvider.
     */
    protected ContextVfsItemFactoryProvider provideContextVfsItemFactoryProvider(
            Provider<Context> contextProvider,
            Provider<VfsDatabase> vfsDatabaseProvider,
            Provider<Serializer> serializerProvider
    ) {
        return new ContextVfsItemFactoryProvider(
                contextProvider,
                vfsDatabaseProvider,
                serializerProvider
        );
    }

    /**
     * Like MSPlacesAuthTaskFactory, it gets nothing but a dispatcher provider.
     */
    protected SignUpTaskFactory provideSignUpTaskFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        return new SignUpTaskFactory(
                dispatcherProvider
        );

    }

    /**
     * Gets online state, the files/folders database and ApiHelper. Unlike CheckInTaskFactory and
     * DiscardCheckoutTaskFactory, it receives no ActionsQueue provider.
     */
    protected CheckOutTaskFactory provideCheckOutTaskFactory(
            Provider<OnlineStateManager> onlineStateManagerProvider,
            Provider<FilesFoldersDatabaseManager> fileManagerProvider,
            Provider<ApiHelper> apiHelperProvider
    ) {
        return new CheckOutTaskFactory(
                onlineStateManagerProvider,
                fileManagerProvider,
                apiHelperProvider
        );

    }

    /**
     * Needs more than check-in does: besides online state, the queue, the database and ApiHelper,
     * it gets SynchronizationServiceHandler, LocalFileManager and the SyncEventCreator type built
     * by provideSyncEventCreator.
     */
    protected DiscardCheckoutTaskFactory provideDiscardCheckoutTaskFactory(
            Provider<OnlineStateManager> onlineStateManagerProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
            Provider<LocalFileManager> localFileManagerProvider,
            Provider<SyncEventCreator> syncEventCreatorProvider,
            Provider<ApiHelper> apiHelperProvider
    ) {
        // actionsQueueProvider is second among this method's parameters but fourth in the
        // constructor call, after the database and SynchronizationServiceHandler providers. The
        // last three arguments keep declaration order.
        return new DiscardCheckoutTaskFactory(
                onlineStateManagerProvider,
                filesFoldersDatabaseManagerProvider,
                synchronizationServiceHandlerProvider,
                actionsQueueProvider,
                localFileManagerProvider,
                syncEventCreatorProvider,
                apiHelperProvider
        );
    }

    /**
     * Takes seven providers covering the web API, cache, VFS database, access points, insight
     * notifications and the actions queue, with the dispatcher last. None is resolved until the
     * deactivator factory calls get().
     */
    protected EndpointDeactivatorFactory provideEndpointDeactivatorFactory(
            Provider<WebApiManager> webApiManagerProvider,
            Provider<CacheManager> cacheManagerProvider,
            Provider<VfsDatabase> vfsDatabaseProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<InsightNotificationManager> insightNotificationManagerProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        return new EndpointDeactivatorFactory(
                webApiManagerProvider,
                cacheManagerProvider,
                vfsDatabaseProvider,
                accessPointManagerProvider,
                insightNotificationManagerProvider,
                actionsQueueProvider,
                dispatcherProvider
        );
    }

    /**
     * Passes its seven providers in declaration order. It extends the phone-contacts set of
     * Context, ContactsCursorBuilder and dispatcher with online state, CompanyUsersManager,
     * ApiHelper and PolicyManager.
     */
    protected LoadCompanyContactsTaskFactory provideLoadCompanyContactsTaskFactory(
            Provider<Context> contextProvider,
            Provider<OnlineStateManager> onlineStateManagerProvider,
            Provider<CompanyUsersManager> companyUsersManagerProvider,
            Provider<ContactsCursorBuilder> contactsCursorBuilderProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<PolicyManager> policyManagerProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        return new LoadCompanyContactsTaskFactory(
                contextProvider,
                onlineStateManagerProvider,
                companyUsersManagerProvider,
                contactsCursorBuilderProvider,
                apiHelperProvider,
                policyManagerProvider,
                dispatcherProvider
        );
    }

    /**
     * No dependencies, so each call returns a new, unshared presenter factory.
     */
    protected MessagePresenterFactory provideMessagePresenterFactory() {
        return new MessagePresenterFactory();

        }

    /**
     * FenbezaActivityHelperFactory takes a provider of this type under the name
     * baseFactoryProvider. The five providers here keep declaration order.
     */
    protected SyncActionHandlerFactory provideSyncActionHandlerFactory(
            Provider<Context> contextProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<ActionsQueue> actionsQueueProvider
    ) {
        return new SyncActionHandlerFactory(
                contextProvider,
                endpointManagerProvider,
                filesFoldersDatabaseManagerProvider,
                virtualFileSystemManagerProvider,
                actionsQueueProvider

        );
    }

    /**
     * Shares the TransferRateTracker provider type with FileUploaderFactory and
     * HttpsFileDownloaderFactory. This lets one tracker serve uploads and both download paths if
     * it is bound as a single instance.
     */
    protected FileDownloaderFactory provideFileDownloaderFactory(
            Provider<EndpointManager> endpointManagerProvider,
            Provider<SynchronizationManager> synchronizationManagerProvider,
            Provider<TransferRateTracker> transferRateTrackerProvider
    ) {
        // synchronizationManagerProvider is passed first and endpointManagerProvider second, the
        // reverse of this method's parameters. TransferRateTracker stays last.
        return new FileDownloaderFactory(
                synchronizationManagerProvider,
                endpointManagerProvider,
                transferRateTrackerProvider

        );

    }
    /**
     * Only a GroupServiceProvider is needed. It is still wrapped in a javax.inject Provider, so it
     * is obtained on demand like the other dependencies.
     */
    protected GroupRecipientProviderFactory provideGroupRecipientProviderFactory(
            Provider<GroupServiceProvider> groupServiceProviderProvider
    ) {
        return new GroupRecipientProviderFactory(
                groupServiceProviderProvider
        );

    }
    /**
     * Ties ShareFolderHelper to AccessPointManager and ParentFolderFinder. The three are passed in
     * the order received.
     */
    protected ShareFolderIntentHelperFactory provideShareFolderIntentHelperFactory(
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<ParentFolderFinder> parentFolderFinderProvider,
            Provider<ShareFolderHelper> shareFolderHelperProvider) {
        return new ShareFolderIntentHelperFactory(
                accessPointManagerProvider,
                parentFolderFinderProvider,
                shareFolderHelperProvider
        );
    }
    /**
     * Depends on the files/folders database alone.
     */
    protected EventGroupProcessorFactory provideEventGroupProcessorFactory(
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider) {
        return new EventGroupProcessorFactory(
                filesFoldersDatabaseManagerProvider
        );
    }
    /**
     * Its SyncActionHandlerFactory provider asks for the type built by
     * provideSyncActionHandlerFactory. That handler factory, with its own five providers, is
     * created only on get(). Online state, ActionsQueueProcessor, InsightsService and Utility
     * complete the set, in declaration order.
     */
    protected FenbezaActivityHelperFactory provideFenbezaActivityHelper(
            Provider<OnlineStateManager> onlineStateManagerProvider,
            Provider<ActionsQueueProcessor> actionsQueueProcessorProvider,
            Provider<InsightsService> insightsServiceProvider,
            Provider<SyncActionHandlerFactory> baseFactoryProvider,
            Provider<Utility> utilityProvider
    ) {
        return new FenbezaActivityHelperFactory(
                onlineStateManagerProvider,
                actionsQueueProcessorProvider,
                insightsServiceProvider,
                baseFactoryProvider,
                utilityProvider

        );
    }
    /**
     * The SvaAuthIntentFactory parameter lacks the Provider suffix in its name but is a Provider
     * like the rest. It is passed through unresolved, in declaration order.
     */
    protected FileUploadItemFactory provideFileUploadItemFactory(
            Provider<Context> contextProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<SvaAuthIntentFactory> svaAuthIntentFactory,
            Provider<ApiHelper> apiHelperProvider
    ) {
        return new FileUploadItemFactory(
                contextProvider,
                accessPointManagerProvider,
                endpointManagerProvider,
                svaAuthIntentFactory,
                apiHelperProvider

        );
    }
    /**
     * OpenFileTaskFactory and SwitchSyncpointStorageTypeTaskFactory both take a provider of this
     * type. It combines Context, VfsStore, LocalFileManager, TemporaryFileManager, EncryptionUtils
     * and AuthPreferences, passed in declaration order.
     */
    protected DecryptFileTaskFactory provideDecryptFileTaskFactory(
            Provider<Context> contextProvider,
            Provider<VfsStore> vfsStoreProvider,
            Provider<LocalFileManager> localFileManagerProvider,
            Provider<TemporaryFileManager> temporaryFileManagerProvider,
            Provider<EncryptionUtils> encryptionUtilsProvider,
            Provider<AuthPreferences> authPreferencesProvider
    ) {
        return new DecryptFileTaskFactory(
                contextProvider,
                vfsStoreProvider,
                localFileManagerProvider,
                temporaryFileManagerProvider,
                encryptionUtilsProvider,
                authPreferencesProvider

        );

    }

    /**
     * Needs only EncryptionUtils. DecryptFileTaskFactory, FileLoaderFactory and
     * DownloadItemFactory receive the same type.
     */
    protected EncryptFileTaskFactory provideEncryptFileTaskFactory(
            Provider<EncryptionUtils> encryptionUtilsProvider
    ) {
        return new EncryptFileTaskFactory(
                encryptionUtilsProvider
        );

    }

    /**
     * Combines the FileLoaderFactory set with AccessPointManager, SvaAuthIntentFactory and
     * ApiHelper. That set is Context, EndpointManager, TemporaryFileManager, VfsStore,
     * VirtualFileSystemManager, LocalFileManager and EncryptionUtils. Unlike
     * provideFileLoaderFactory, all ten arguments here follow declaration order.
     */
    protected DownloadItemFactory provideDownloadItemFactory(
            Provider<Context> contextProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<TemporaryFileManager> temporaryFileManagerProvider,
            Provider<VfsStore> vfsStoreProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<LocalFileManager> localFileManagerProvider,
            Provider<EncryptionUtils> encryptionUtilsProvider,
            Provider<ApiHelper> apiHelperProvider
    ) {
        return new DownloadItemFactory(
                contextProvider,
                accessPointManagerProvider,
                svaAuthIntentFactoryProvider,
                endpointManagerProvider,
                temporaryFileManagerProvider,
                vfsStoreProvider,
                virtualFileSystemManagerProvider,
                localFileManagerProvider,
                encryptionUtilsProvider,
                apiHelperProvider
        );

    }
    /**
     * Uses the create prefix, as do the string-part and input-stream-part methods.
     * SendFeedbackTaskFactory takes providers of all three types.
     */
    protected MultipartEntityFactory createMultipartEntityFactory() {
        return new MultipartEntityFactory();
    }

    /**
     * Needs only Context and DataViewHelper. DataViewHelper also reaches OpenFileTaskFactory,
     * SelectFileHelperFactory and FileVersionFactory as a Provider, and DialogFactory as a plain
     * instance.
     */
    protected PreviewLoadTaskFactory providePreviewLoadTaskFactory(
            Provider<Context> contextProvider,
            Provider<DataViewHelper> dataViewHelperProvider

    ) {
        return new PreviewLoadTaskFactory(
                contextProvider,
                dataViewHelperProvider
        );

    }

    /**
     * Mirrors provideFolderAccessDlpHandlerFactory, since both wrap only a DlpDialogs provider.
     */
    protected ShareFolderDlpHandlerFactory provideShareFolderDlpHandlerFactory(
        Provider<DlpDialogs> dlpDialogsProvider
    ) {
        return new ShareFolderDlpHandlerFactory(
                dlpDialogsProvider
        );

    }
    /**
     * HandlerProvider is wrapped in a javax.inject Provider like every other dependency here. The
     * five arguments keep declaration order.
     */
    protected RanFileUploaderFactory provideRanFileUploaderFactory(
            Provider<OnlineStateManager> onlineStateManagerProvider,
            Provider<LocalFileManager> localFileManagerProvider,
            Provider<SynchronizationManager> synchronizationManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<HandlerProvider> handlerProviderProvider
    ) {
        return new RanFileUploaderFactory(
                onlineStateManagerProvider,
                localFileManagerProvider,
                synchronizationManagerProvider,
                filesFoldersDatabaseManagerProvider,
                handlerProviderProvider
        );

    }
    /**
     * Gets the application Context, EndpointManager, AccessPointManager, ApiHelper and a
     * dispatcher. They are passed in the same order, even though two of them share one line in the
     * call.
     */
    protected SearchTaskFactory provideSearchTaskFactory(
            Provider<Context> applicationContextProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        return new SearchTaskFactory(
                applicationContextProvider,
                endpointManagerProvider,
                accessPointManagerProvider, apiHelperProvider,
                dispatcherProvider);
    }
    /**
     * Two parameters share the type Provider<CoroutineDispatcher>, and only their position tells
     * ioProvider from uiProvider. Swapping them in the signature or the call would still compile
     * and hand each dispatcher to the wrong role. The other nineteen providers, including
     * DecryptFileTaskFactory, pass through in declaration order.
     */
    protected OpenFileTaskFactory provideOpenFileTaskFactory(
            Provider<Context> contextProvider,
            Provider<OnlineStateManager> onlineStateManagerProvider,
            Provider<DecryptFileTaskFactory> decryptFileTaskFactoryProvider,
            Provider<CacheManager> cacheManagerProvider,
            Provider<SyncOptionsHolder> syncOptionsHolderProvider,
            Provider<SynchronizationManager> synchronizationManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<VfsStore> vfsStoreProvider,
            Provider<LocalFileManager> localFileManagerProvider,
            Provider<TemporaryFileManager> temporaryFileManagerProvider,
            Provider<FilesFoldersDatabaseManager> dataBaseManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<VirtualPathResolver> virtualPathResolverProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<DataViewHelper> dataViewHelperProvider,
            Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider,
            Provider<FilesPreferences> filesPreferencesProvider,
            Provider<VfsItemActions> vfsItemActionsProvider,
            Provider<CoroutineDispatcher> ioProvider,
            Provider<CoroutineDispatcher> uiProvider
    ) {

        // The constructor call repeats the parameter order exactly, ending with ioProvider then
        // uiProvider.
        return new OpenFileTaskFactory(
                contextProvider,
                onlineStateManagerProvider,
                decryptFileTaskFactoryProvider,
                cacheManagerProvider,
                syncOptionsHolderProvider,
                synchronizationManagerProvider,
                accessPointManagerProvider,
                vfsStoreProvider,
                localFileManagerProvider,
                temporaryFileManagerProvider,
                dataBaseManagerProvider,
                virtualFileSystemManagerProvider,
                virtualPathResolverProvider,
                actionsQueueProvider,
                apiHelperProvider,
                dataViewHelperProvider,
                synchronizationActionFactoryProvider,
                filesPreferencesProvider,
                vfsItemActionsProvider,
                ioProvider,
                uiProvider
        );
    }
    /**
     * Needs DecryptFileTaskFactory and FileDeletionScheduler besides the database, VFS, store,
     * access-point, queue, endpoint and local-file providers. FileDeletionScheduler also goes to
     * ActionsQueueProcessorWorkerHandlerFactory.
     */
    protected SwitchSyncpointStorageTypeTaskFactory provideSwitchSyncpointStorageTypeTaskFactory(
            Provider<DecryptFileTaskFactory> decryptFileTaskFactoryProvider,
            Provider<PolicyManager> policyManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<VfsStore> vfsStoreProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<LocalFileManager> localFileManagerProvider, Provider<FileDeletionScheduler> fileDeletionSchedulerProvider
    ) {
        // The ten arguments follow declaration order. The last two share a line, as they do in the
        // parameter list.
        return new SwitchSyncpointStorageTypeTaskFactory(
                decryptFileTaskFactoryProvider,
                policyManagerProvider,
                filesFoldersDatabaseManagerProvider,
                virtualFileSystemManagerProvider,
                vfsStoreProvider,
                accessPointManagerProvider,
                actionsQueueProvider,
                endpointManagerProvider,
                localFileManagerProvider, fileDeletionSchedulerProvider);
    }

    /**
     * Built from LocalFileManager, FilesFoldersDatabaseManager and VirtualFileSystemManager,
     * passed on in that order.
     */
    protected CollectorFactory provideCollectorFactory(
            Provider<LocalFileManager> localFileManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider) {
        return new CollectorFactory(localFileManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider);
    }
    /**
     * Like GetFileVersionListTaskFactory, it gets only PiiCache and a dispatcher. PiiCache also
     * goes to NewsFeedLoaderTaskFactory.
     */
    protected LoadParticipantsTaskFactory provideLoadParticipantsTask(
            Provider<PiiCache> piiCacheProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
    return new LoadParticipantsTaskFactory(piiCacheProvider, dispatcherProvider);
    }

    /**
     * Reads GlobalApplicationSettings, which no other method here receives. FileOpenHelperFactory
     * takes a provider of this factory type.
     */
    protected OpenWopiTaskFactory provideOpenWopiTaskFactory(
            Provider<EndpointManager> endpointManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<GlobalApplicationSettings> globalApplicationSettingsProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
    return new OpenWopiTaskFactory(
            endpointManagerProvider,
            accessPointManagerProvider,
            filesFoldersDatabaseManagerProvider,
            globalApplicationSettingsProvider,
            dispatcherProvider);
    }

    /**
     * Takes a Resources provider rather than a Context, and it is the only method here that
     * depends on Resources. ParticipantErrorTranslator is passed alongside it.
     */
    protected SharingErrorMessageBuilderFactory provideSharingErrorMessageBuilderFactory(
            Provider<Resources> resourcesProvider,
            Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider
    ) {
        return new SharingErrorMessageBuilderFactory(resourcesProvider, participantErrorTranslatorProvider);
    }

    /**
     * No dependencies; SendFeedbackTaskFactory takes a provider of this type.
     */
    protected StringPartFactory createStringPartFactory() {
        return new StringPartFactory();
    }
    /**
     * Needs VfsItemStateLoaderFactory and FavoriteSyncPlannerFactory from this module. Both are passed as
     * providers, so they are built only when this task factory asks for them.
     */
    protected ApplyFavoriteSyncSettingsTaskFactory provideApplyFavoriteSyncSettingsTaskFactory(
            Provider<CacheManager> cacheManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<VfsStorageManager> vfsStorageManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<SynchronizationManager> synchronizationManagerProvider,
            Provider<VfsItemStateLoaderFactory> vfsItemTaskFactoryProvider,
            Provider<FavoriteSyncPlannerFactory> serviceTaskFactoryProvider
    ) {
        // The constructor order differs from the parameters. The database, VFS and
        // SynchronizationServiceHandler providers come before VfsStorageManager and
        // EndpointManager. The access-point, queue and sync-manager providers and the two factory
        // providers keep their relative order at the end.
        return new ApplyFavoriteSyncSettingsTaskFactory(
                cacheManagerProvider,
                filesFoldersDatabaseManagerProvider,
                virtualFileSystemManagerProvider,
                synchronizationServiceHandlerProvider,
                vfsStorageManagerProvider,
                endpointManagerProvider,
                accessPointManagerProvider,
                actionsQueueProvider,
                synchronizationManagerProvider,
                vfsItemTaskFactoryProvider,
                serviceTaskFactoryProvider
        );
    }
    /**
     * The EndpointManager arrives as Provider<Lazy<EndpointManager>>. Each get() on the outer
     * Provider yields a Lazy, and the manager is built only when that Lazy's get() is called.
     * After that, the same Lazy returns the same instance. The ConnectorRequestFactory and
     * SharePointRequestFactory providers point at types built by methods here.
     */
    protected EndpointFactory provideEndpointFactory(
            Provider<WebApiManager> webApiManagerProvider,
            Provider<MixPanelManager> mixpanelManagerProvider,
            Provider<Lazy<EndpointManager>> endpointManagerProvider,
            Provider<MainHandler> mainHandlerProvider,
            Provider<ConnectorRequestFactory> requestFactoryProvider,
            Provider<SharePointRequestFactory> sharePointRequestFactoryProvider
    ) {

        // Passes the six providers in declaration order. The Lazy wrapper stays inside its
        // Provider, so EndpointManager is not built here.
        return new EndpointFactory(
                webApiManagerProvider,
                mixpanelManagerProvider,
                endpointManagerProvider,
                mainHandlerProvider,
                requestFactoryProvider,
                        sharePointRequestFactoryProvider
        );
    }
    /**
     * Passes eleven providers in declaration order. QueueSerializer is also given to
     * ActionsQueueProcessorWorkerHandlerFactory, and TransferRateTracker to both downloader
     * factories.
     */
    protected FileUploaderFactory provideFileUploaderFactory(
            Provider<EndpointManager> endpointManagerProvider,
            Provider<FilesFoldersDatabaseManager> dataBaseManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<LocalFileManager> localFileManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
            Provider<SynchronizationManager> synchronizationManagerProvider,
            Provider<ParentFolderFinder> parentFolderFinderProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<QueueSerializer> queueSerializerProvider,
            Provider<TransferRateTracker> transferRateTrackerProvider
    ) {
        return new FileUploaderFactory(
                endpointManagerProvider,
                dataBaseManagerProvider,
                virtualFileSystemManagerProvider,
                localFileManagerProvider,
                accessPointManagerProvider,
                accessPointSyncManagerProvider,
                synchronizationManagerProvider,
                parentFolderFinderProvider,
                apiHelperProvider,
                queueSerializerProvider,
                transferRateTrackerProvider
        );
    }
    /**
     * Only a dispatcher provider is passed.
     */
    protected FileLoaderExecutorFactory provideFileLoaderExecutorFactory(
            Provider<CoroutineDispatcher> dispatcherProvider)
    {
        return new FileLoaderExecutorFactory(
                dispatcherProvider
        );
    }

    /**
     * Built from DataViewHelper alone.
     */
    protected FileVersionFactory provideFileVersionFactory(
            Provider<DataViewHelper> dataViewHelperProvider
    ){
    return new FileVersionFactory(
            dataViewHelperProvider
    );
}
    /**
     * No arguments. SendFeedbackTaskFactory does not take this type, so anything needing one calls
     * here and gets its own instance.
     */
    protected FeedbackRequestFactory provideFeedbackRequestFactory(
    ){
        return new FeedbackRequestFactory(
        );
    }

    /**
     * Last link of a chain inside this module: it needs ApplyFavoriteSyncSettingsTaskFactory,
     * which needs VfsItemStateLoaderFactory and FavoriteSyncPlannerFactory. Every link is a Provider, so none of
     * them is built until something calls get().
     */
    protected RenameFileOrFolderTaskFactory provideRenameFileOrFolderTaskFactory(
            Provider<ApplyFavoriteSyncSettingsTaskFactory> taskFactoryProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProviderProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider,
            Provider<Utility> utilityProvider
    ) {
        // taskFactoryProvider is the first parameter but the fourth constructor argument, after
        // the endpoint, database and VFS providers. The remaining four arguments keep declaration
        // order.
        return new RenameFileOrFolderTaskFactory(
                endpointManagerProvider,
                filesFoldersDatabaseManagerProviderProvider,
                virtualFileSystemManagerProvider,
                taskFactoryProvider,
                apiHelperProvider,
                actionsQueueProvider,
                synchronizationActionFactoryProvider,
                utilityProvider

        );
    }

    /**
     * Only WebApiManager and the UnsupportedRequestFactory provider are passed. It receives no
     * MixPanelManager or MainHandler, unlike LegacyEndpointFactory and EndpointFactory, which both
     * take them.
     */
    protected GlobalEndpointFactory provideGlobalEndpointFactory(
            Provider<WebApiManager> webApiManagerProvider,
            Provider<UnsupportedRequestFactory> requestFactoryProvider
    ) {
        return new GlobalEndpointFactory(
                webApiManagerProvider,
                requestFactoryProvider
        );
    }

    /**
     * No dependencies; SendFeedbackTaskFactory takes a provider of this type.
     */
    protected InputStreamPartFactory createInputStreamPartFactory() {
        return new InputStreamPartFactory();
    }

    /**
     * Takes no javax.inject Provider. EndpointManager and PolicyManager come as Dagger Lazy, built
     * on their first get() and reused afterwards. SecureSettingsReader and ApiHelper are plain
     * instances and must already exist when this method runs.
     */
    protected ConnectorRequestFactory provideConnectorRequestFactory(
            Lazy<EndpointManager> endpointManagerProvider,
            Lazy<PolicyManager> policyManagerProvider,
            SecureSettingsReader secureSettingsReader,
            ApiHelper apiHelper
     ) {
        return new ConnectorRequestFactory(
                endpointManagerProvider,
                policyManagerProvider,
                secureSettingsReader,
                apiHelper
        );
    }
    /**
     * Receives CreateFolderTaskFactory as factoryProvider and SyncPresenterFactory as
     * presenterFactoryProvider, both types built here. It also gets UploadController, which
     * FileOpenHelperFactory receives too. All eleven go through in declaration order.
     */
    protected SelectFileHelperFactory provideSelectFileHelper(
            Provider<PasscodeLock> passcodeLockProvider,
            Provider<IntentHelper> intentHelperProvider,
            Provider<MdmManager> mdmManagerProvider,
            Provider<ExternalStorage> externalStorageProvider,
            Provider<DataViewHelper> dataViewHelperProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<CreateFolderTaskFactory> factoryProvider,
            Provider<SyncPresenterFactory> presenterFactoryProvider,
            Provider<UploadController> uploadControllerProvider
    ) {
        return new SelectFileHelperFactory(
                passcodeLockProvider,
                intentHelperProvider,
                mdmManagerProvider,
                externalStorageProvider,
                dataViewHelperProvider,
                endpointManagerProvider,
                accessPointManagerProvider,
                filesFoldersDatabaseManagerProvider,
                factoryProvider,
                presenterFactoryProvider,
                uploadControllerProvider
        );
    }
    /**
     * Passes PiiCache then the dispatcher, in declaration order.
     */
    protected GetFileVersionListTaskFactory provideGetFileVersionListTaskFactory(
            Provider<PiiCache> piiCacheProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        return new GetFileVersionListTaskFactory(
                piiCacheProvider,
                dispatcherProvider
        );

    }

    /**
     * Takes only plain instances, SecureSettingsReader and ApiHelper, so both must be constructed
     * before this runs. Unlike ConnectorRequestFactory, it needs no EndpointManager or
     * PolicyManager.
     */
    protected SharePointRequestFactory provideSharePointRequestFactory(
            SecureSettingsReader secureSettingsReader,
            ApiHelper apiHelper
            ) {
        return new SharePointRequestFactory(
                secureSettingsReader,
                apiHelper);
    }
    /**
     * Gets the files/folders database, VFS manager, ActionsQueue, SynchronizationActionFactory and
     * ApiHelper in declaration order. SelectFileHelperFactory takes a provider of the resulting
     * type.
     */
    protected CreateFolderTaskFactory provideCreateFolderTaskFactory(
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider,
            Provider<ApiHelper> apiHelperProvider
    ) {
        return new CreateFolderTaskFactory(
                filesFoldersDatabaseManagerProvider,
                virtualFileSystemManagerProvider,
                actionsQueueProvider,
                synchronizationActionFactoryProvider,
                apiHelperProvider

        );
    }
    /**
     * Wraps only a DlpDialogs provider, like the share-folder DLP handler factory.
     */
    protected FolderAccessDlpHandlerFactory provideFolderAccessDlpHandlerFactory(
            Provider<DlpDialogs> dlpDialogsProvider) {
        return new FolderAccessDlpHandlerFactory(
                dlpDialogsProvider
        );
    }
    /**
     * Mixes four Dagger Lazy arguments with six plain instances. The Lazy ones are
     * ParentFolderFinder, PushRegistration, AccessPointManager and SharedLinkRepository, each
     * built on its first get() and then reused. The plain ones are AuthPreferences,
     * SecureSettingsReader, Clock, ApiHelper, AccessPointTokenCache and AuthSession, and they must
     * exist when this runs. Arguments follow declaration order.
     */
    protected FenbezaRequestFactory provideFenbezaRequestFactory(
            Lazy<ParentFolderFinder> parentFolderFinderProvider,
            Lazy<PushRegistration> pushRegistrationProvider,
            AuthPreferences authPreferences,
            SecureSettingsReader secureSettingsReader,
            Clock clock,
            ApiHelper apiHelper,
            Lazy<AccessPointManager> accessPointManagerProvider,
            AccessPointTokenCache accessPointTokenCache,
            Lazy<SharedLinkRepository> sharedLinkRepositoryProvider,
            AuthSession authSession

    ) {
        return new FenbezaRequestFactory(
                parentFolderFinderProvider,
                pushRegistrationProvider,
                authPreferences,
                secureSettingsReader,
                clock,
                apiHelper,
                accessPointManagerProvider,
                accessPointTokenCache,
                sharedLinkRepositoryProvider,
                authSession
        );
    }

    /**
     * Adds a DlpAccessChecker provider, named dlpChecker, to the endpoint, local-file,
     * access-point, sync, API and transfer-rate providers. It is the only method here that takes
     * DlpAccessChecker.
     */
    protected HttpsFileDownloaderFactory provideHttpsFileDownloaderFactory(
            Provider<EndpointManager> endpointManagerProvider,
            Provider<LocalFileManager> localFileManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
            Provider<SynchronizationManager> synchronizationManagerProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<TransferRateTracker> transferRateTrackerProvider,
            Provider<DlpAccessChecker> dlpChecker
    ) {
        return new HttpsFileDownloaderFactory(
                endpointManagerProvider,
                localFileManagerProvider,
                accessPointManagerProvider,
                accessPointSyncManagerProvider,
                synchronizationManagerProvider,
                apiHelperProvider,
                transferRateTrackerProvider,
                dlpChecker
                );

    }

    /**
     * Takes plain instances only, like SharePointRequestFactory, and adds a Clock.
     * GlobalEndpointFactory asks for a provider of this type.
     */
    protected UnsupportedRequestFactory provideUnsupportedRequestFactory(
            SecureSettingsReader secureSettingsReader,
            Clock clock,
            ApiHelper apiHelper
    ) {
        return new UnsupportedRequestFactory(
                secureSettingsReader,
                clock,
                apiHelper
        );

    }

    /**
     * No dependencies; each call returns a new instance.
     */
    protected ProgressPresenterFactory provideProgressPresenterFactory() {
        return new ProgressPresenterFactory(
        );
    }

    /**
     * Takes eighteen providers, including Lifecycle and two of type Provider<CoroutineDispatcher>.
     * As in OpenFileTaskFactory, ioProvider and uiProvider differ only by position, so their order
     * must be kept. Here they sit mid-list, before apiHelperProvider, rather than last.
     */
    protected FileOpenHelperFactory provideFileOpenHelper(
            Provider<Context> contextProvider,
            Provider<PasscodeLock> passcodeLockProvider,
            Provider<MdmManager> mdmManagerProvider,
            Provider<Lifecycle> lifecycleProvider,
            Provider<PolicyManager> policyManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<IntentHelper> intentHelperProvider,
            Provider<OpenFileTaskFactory> openFileTaskFactoryProvider,
            Provider<UploadController> uploadControllerProvider,
            Provider<OfficeAppResolver> officeAppResolverProvider,
            Provider<OpenWopiTaskFactory> openWopiTaskFactoryProvider,
            Provider<CoroutineDispatcher> ioProvider,
            Provider<CoroutineDispatcher> uiProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<DecryptedFileWatcher> decryptedFileWatcherProvider,
            Provider<MixPanelManager> mixpanelManagerProvider

    ) {
        // The OpenFileTaskFactory and OpenWopiTaskFactory providers are passed unresolved, so
        // neither task factory is built by this call. All eighteen arguments keep declaration
        // order.
        return new FileOpenHelperFactory(
                contextProvider,
                passcodeLockProvider,
                mdmManagerProvider,
                lifecycleProvider,
                policyManagerProvider,
                endpointManagerProvider,
                accessPointManagerProvider,
                filesFoldersDatabaseManagerProvider,
                intentHelperProvider,
                openFileTaskFactoryProvider,
                uploadControllerProvider,
                officeAppResolverProvider,
                openWopiTaskFactoryProvider,
                ioProvider,
                uiProvider,
                apiHelperProvider,
                decryptedFileWatcherProvider,
                mixpanelManagerProvider
        );
    }

    /**
     * Receives the three multipart part factories built by the create methods here, plus log
     * history, endpoints, MDM, device info, an HTTP client provider and a dispatcher.
     */
    protected SendFeedbackTaskFactory provideSendFeedbackTaskFactory(
            Provider<LogHistory> logHistoryProvider,
            Provider<MultipartEntityFactory> multipartEntityFactoryProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<MdmManager> mdmManagerProvider,
            Provider<StringPartFactory> stringPartFactoryProvider,
            Provider<InputStreamPartFactory> inputStreamPartFactoryProvider,
            Provider<DeviceInfo> deviceInfoProvider,
            Provider<SystemHttpClientProvider> systemHttpClientProviderProvider,
            Provider<CoroutineDispatcher> dispatcherProvider
    ) {
        // multipartEntityFactoryProvider is second among the parameters but fourth in the
        // constructor call, after the endpoint and MDM providers. The rest keep declaration order.
        return new SendFeedbackTaskFactory(
                logHistoryProvider,
                endpointManagerProvider,
                mdmManagerProvider,
                multipartEntityFactoryProvider,
                stringPartFactoryProvider,
                inputStreamPartFactoryProvider,
                deviceInfoProvider,
                systemHttpClientProviderProvider,
                dispatcherProvider
        );
    }

    /**
     * Gets Context, EndpointManager, the files/folders database and the VFS manager, in
     * declaration order.
     */
    protected UploadConflictTaskFactory provideUploadConflictTaskFactory(
            Provider<Context> contextProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider
    ) {
        return new UploadConflictTaskFactory(
                contextProvider,
                endpointManagerProvider,
                filesFoldersDatabaseManagerProvider,
                virtualFileSystemManagerProvider
        );
    }

    /**
     * Nine providers, including QueueSerializer and FileDeletionScheduler, are passed in
     * declaration order. The blank lines in the parameter list and the call's indentation do not
     * affect the signature.
     */
    protected ActionsQueueProcessorWorkerHandlerFactory provideActionsQueueProcessorWorkerHandlerFactory(
            Provider<Context> contextProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<QueueSerializer> queueSerializerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<InsightNotificationManager> insightNotificationManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<ApiHelper> apiHelperProvider,
            Provider<FileDeletionScheduler> fileDeletionSchedulerProvider


    ) {

        return new ActionsQueueProcessorWorkerHandlerFactory(
        contextProvider,
        actionsQueueProvider,
        queueSerializerProvider,
        accessPointManagerProvider,
        endpointManagerProvider,
        insightNotificationManagerProvider,
        filesFoldersDatabaseManagerProvider,
        apiHelperProvider,
                fileDeletionSchedulerProvider);
    }
    /**
     * Needs only ApiHelper. SelectFileHelperFactory takes a provider of this type.
     */
    protected SyncPresenterFactory provideSyncPresenterFactory(
            Provider<ApiHelper> apiHelperProvider
    ) {
        return new SyncPresenterFactory(
                apiHelperProvider

        );
    }

    /**
     * Receives both LogoutManager and LogoutMaker providers alongside AccessPointSyncManager, the
     * VFS manager and EndpointManager. All five are passed in declaration order.
     */
    protected EndpointSessionControllerFactory provideEndpointSessionControllerFactory(
            Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<LogoutManager> logoutManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<LogoutMaker> logoutMakerProvider
    ) {

        return new EndpointSessionControllerFactory(
                accessPointSyncManagerProvider,
                virtualFileSystemManagerProvider,
                logoutManagerProvider,
                endpointManagerProvider,
                logoutMakerProvider );
    }
    /**
     * No dependencies; each call returns a new instance.
     */
    protected FragmentDialogControllerFactory provideFragmentDialogControllerFactory(
    ) {
        return new FragmentDialogControllerFactory(
        );
    }
    /**
     * Depends on EndpointManager and WebApiManager only, passed in that order.
     */
    protected CompanyUsersRecipientsProviderFactory provideCompanyUsersRecipientsProviderFactory(
    Provider<EndpointManager> endpointManagerProvider,
               Provider<WebApiManager> webApiManagerProvider
    ) {
    return new CompanyUsersRecipientsProviderFactory(
            endpointManagerProvider,
            webApiManagerProvider
    );
    }
    /**
     * Takes DataViewHelper as a plain instance rather than a Provider. The helper must exist
     * before this method runs, and that same object goes to the constructor.
     */
    protected DialogFactory provideDialogFactory(
            DataViewHelper helper
    ) {
        return new DialogFactory(
                helper
        );
    }
    /**
     * Takes a plain Context, not a Provider, so the Context is fixed at the moment this method
     * runs.
     */
    protected UploadUriContainerFactory provideUploadUriContainerFactory(
            Context context

    ) {
        return new UploadUriContainerFactory(
                context
        );
    }
}
