package com.fenbeza.android.sync.filesystem.factory;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.activities.search.SearchHistoryFilterQuery;
import com.fenbeza.android.activities.search.SearchHistoryLoader;
import com.fenbeza.android.activities.search.SearchHistorySelection;
import com.fenbeza.android.activities.search.SearchHistoryValues;
import com.fenbeza.android.activities.search.SelectedSearchFilter;
import com.fenbeza.android.auth.sva.StorageEndpointToken;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.LocationEntry;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPointDeleteRequest;
import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPointInsertRequest;
import com.fenbeza.android.sync.filesystem.database.SelectRequest;
import com.fenbeza.android.sync.filesystem.database.UpdateRequest;
import com.fenbeza.android.sync.filesystem.storage.requests.queue.ClearQueueRequest;
import com.fenbeza.android.sync.filesystem.storage.requests.queue.QueueActionQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.queue.StoreActionRequest;
import com.fenbeza.android.sync.filesystem.storage.requests.queue.EtagUploadRequest;
import com.fenbeza.android.sync.filesystem.storage.requests.queue.EtagUploadUpdate;
import com.fenbeza.android.sync.filesystem.storage.requests.queue.StoredActionsRequest;
import com.fenbeza.android.sync.filesystem.endpoint.SearchEndpointInsert;
import com.fenbeza.android.sync.filesystem.endpoint.SearchEndpointUrlInsert;
import com.fenbeza.android.sync.filesystem.endpoint.SearchEndpointUrlsDelete;
import com.fenbeza.android.sync.filesystem.endpoint.SearchEndpointsDelete;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointAuthDelete;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointAuthInsert;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointAuthUpdate;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointDelete;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointInsert;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointQuery;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointTokenUpdate;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointUpdate;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointUrlDelete;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointUrlInsert;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointUrlQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileAvailabilityUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileByIdQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileChangesUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileDelete;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileEncryptionUpdate;
import com.fenbeza.android.sync.filesystem.db.query.FileExistsQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileFavoriteUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileFollowedUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileInsert;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileListQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileLocationsUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileMove;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FilePathQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileSave;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileSizeUpdate;
import com.fenbeza.android.sync.filesystem.db.query.FollowedFlagUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.files.FileUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.files.ItemSettingsUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderByIdQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderChangesUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderDelete;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderExistsQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderFavoriteUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderInsert;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderListQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderMove;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderPathQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderRefQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderRename;
import com.fenbeza.android.sync.filesystem.query.queries.FolderSizeQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.FolderUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.folders.children.FolderChildrenDelete;
import com.fenbeza.android.provider.documents.FolderChildrenQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.realitems.RealItemDelete;
import com.fenbeza.android.sync.filesystem.factory.requests.realitems.RealItemInsert;
import com.fenbeza.android.sync.filesystem.factory.requests.realitems.RealItemLocationQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.realitems.SecurityKeyUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.shared.subfolders.SharedSubfolderDelete;
import com.fenbeza.android.sync.filesystem.factory.requests.shared.subfolders.SharedSubfolderInsert;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderListQuery;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.shared.subfolders.SharedSubfolderUpdate;
import com.fenbeza.android.sync.filesystem.sharedlinks.SetAllSharedLinksFollowed;
import com.fenbeza.android.sync.filesystem.sharedlinks.SetSharedLinkFollowed;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkDelete;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkInsert;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkStatsQuery;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.sharedlinks.SharedLinksQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.syncfolders.SyncFolderClearQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.syncfolders.SyncFolderExistsQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.syncfolders.SyncFolderListQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.syncfolders.SyncFolderLocationQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.syncfolders.SyncFolderWriter;
import com.fenbeza.android.sync.filesystem.factory.requests.syncpoints.SyncpointByIdQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncpoints.SyncpointInsert;
import com.fenbeza.android.sync.filesystem.factory.requests.syncpoints.SyncpointListQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncpoints.SyncpointLookup;
import com.fenbeza.android.sync.filesystem.db.syncpoint.AccessPointByMappingQuery;
import com.fenbeza.android.sync.filesystem.db.syncpoint.FollowedUpdate;
import com.fenbeza.android.sync.filesystem.db.syncpoint.MappingUpdate;
import com.fenbeza.android.sync.filesystem.db.syncpoint.StorageTypeUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.ChildSyncSettingsDelete;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.ChildSyncSettingsQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.FileSyncSettingsQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.FileSyncSettingsUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.InheritedSyncSettingsQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.ParentSyncSettingsQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncConditionInsert;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncConditionQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncConditionUpdate;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncSettingsByIdDelete;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncSettingsByIdQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncSettingsByLocationQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncSettingsByNameQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncSettingsClear;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncSettingsDelete;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncSettingsExistsQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncSettingsItemQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncSettingsListQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncSettingsMove;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncSettingsPathQuery;
import com.fenbeza.android.sync.filesystem.query.SyncSettingsQuery;
import com.fenbeza.android.sync.filesystem.factory.requests.syncsettings.SyncedDescendantsQuery;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.FileRef;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.AccessPoint;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint;
import com.fenbeza.android.webapi.models.syncp.StorageEndpointCompanyInfo;
import com.fenbeza.android.webapi.models.syncp.StorageEndpointSearchEndpoint;

import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPermissionSelectRequest;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.BlobQueryBase;
import com.fenbeza.android.sync.filesystem.query.ConditionLocationQuery;
import com.fenbeza.android.sync.filesystem.query.ExistsQuery;
import com.fenbeza.android.sync.filesystem.db.query.FileMetadataRecord;
import com.fenbeza.android.sync.filesystem.query.queries.FileQueryBase;
import com.fenbeza.android.sync.filesystem.db.query.FileRecordQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FolderRecordQuery;
import com.fenbeza.android.sync.filesystem.database.folders.FolderUndeleteUpdate;
import com.fenbeza.android.sync.filesystem.sharedlinks.FollowedLinkTokensQuery;
import com.fenbeza.android.sync.filesystem.database.InsertRequest;
import com.fenbeza.android.sync.filesystem.query.ItemConditionListQuery;
import com.fenbeza.android.sync.filesystem.db.query.ItemListQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.ListQueryBase;
import com.fenbeza.android.sync.filesystem.db.query.LocalStateUpdate;
import com.fenbeza.android.sync.filesystem.query.LocationQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.LongQueryBase;
import com.fenbeza.android.sync.filesystem.query.queries.PathListQuery;
import com.fenbeza.android.sync.filesystem.query.PathNameListQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.SecurityKeyBase;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderRow;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderWriter;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings.SynchronizationCondition;
import com.fenbeza.android.sync.filesystem.query.UpdateConditionQuery;
import com.fenbeza.android.sync.filesystem.query.UpdateItemQuery;
import com.fenbeza.android.sync.filesystem.query.queries.UploadDestinationQuery;
import com.fenbeza.android.sync.filesystem.query.queries.VfsItemQuery;
import com.fenbeza.android.sync.filesystem.db.query.VirtualItemQuery;
import com.fenbeza.android.sync.filesystem.query.ConditionQuery;
import com.fenbeza.android.sync.filesystem.query.NotEncryptedExistsQuery;
import java.io.File;
import java.util.List;

/**
 * Creates the database requests used by the virtual file system for one account.
 */
public abstract class SyncRequestFactory {
    /**
     * Kept for subclasses. In this class it is read only through getReadableDatabase, and none of
     * the concrete factory methods pass it to the requests they build.
     */
    protected final VfsDatabase database;

    /**
     * Only getAccessPointForLocalFolder hands this serializer on. Every other concrete request in this
     * class is built without it.
     */
    protected final Serializer settings;
    /**
     * This is not final, so one factory can be re-pointed at another account. In this class only
     * createStoredActionsRequest and createStoredActionsUpdate read it. They pass the int by
     * value, so a request built earlier keeps the account that was current when it was made.
     */
    protected int accountId;

    /**
     * The database and serializer are fixed for the life of the factory. The account id is only
     * the starting value and can be replaced through setAccountId.
     */
    public SyncRequestFactory(int accountId, VfsDatabase database, Serializer settings) {
        this.accountId = accountId;
        this.database = database;
        this.settings = settings;
    }

    /**
     * Only requests created after this call see the new account. Requests already built by the
     * concrete methods here still hold the old id.
     */
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    /**
     * This request and the other concrete ones up to the abstract section are built from their
     * arguments alone. They get no database handle and no account id, except where the factory's
     * account id is passed explicitly.
     */
    public SearchEndpointsDelete deleteSearchEndpoints(String folderPath) {
        return new SearchEndpointsDelete(folderPath);
    }

    public SetAllSharedLinksFollowed createSetAllSharedLinksFollowed(boolean followed) {
        return new SetAllSharedLinksFollowed(followed);
    }

    public StorageEndpointAuthDelete deleteCompanyInfo(String endpointId) {
        return new StorageEndpointAuthDelete(endpointId);
    }

    public StorageEndpointDelete deleteStorageEndpoint(String endpointId) {
        return new StorageEndpointDelete(endpointId);
    }

    public SearchHistoryLoader getSearchHistory() {
        return new SearchHistoryLoader();
    }

    public ClearQueueRequest createClearQueueRequest() {
        return new ClearQueueRequest();
    }

    public SyncFolderListQuery getUploadFolders() {
        return new SyncFolderListQuery();
    }

    /**
     * This is the only way subclasses get a readable connection. It always delegates to the holder
     * given to the constructor, so every subclass query reads through that same holder.
     */
    protected SQLiteDatabase getReadableDatabase() {
        return database.getReadableDatabase();
    }

    public StorageEndpointAuthInsert storeCompanyInfo(String endpointId,
                                                                     StorageEndpointCompanyInfo companyInfo, StorageEndpointToken token) {
        return new StorageEndpointAuthInsert(endpointId, companyInfo, token);
    }

    /**
     * This takes the same five arguments, in the same order, as addSearchHistory. The
     * limit and timestamp are boxed, so null can be passed straight through to the request.
     */
    public SearchHistoryFilterQuery updateSearchHistory(String query, String folder, Integer limit, Long timestamp,
                                                         SelectedSearchFilter filter) {
        return new SearchHistoryFilterQuery(query, folder, limit, timestamp, filter);
    }

    public SearchEndpointUrlsDelete createSearchEndpointUrlsDelete(String endpointId) {
        return new SearchEndpointUrlsDelete(endpointId);
    }

    public SearchHistorySelection createSearchHistorySelection(long id) {
        return new SearchHistorySelection(id);
    }

    public SyncpointListQuery createSyncpointListQuery() {
        return new SyncpointListQuery();
    }

    /**
     * The request is scoped to the factory's current account, which the caller does not supply.
     * Calling setAccountId before this changes which account is used.
     */
    public EtagUploadRequest createStoredActionsRequest(long entryId, String path, String name) {
        return new EtagUploadRequest(accountId, entryId, path, name);
    }

    public StorageEndpointUrlInsert storeStorageEndpointUrl(String endpointId, String url) {
        return new StorageEndpointUrlInsert(endpointId, url);
    }

    /**
     * The single flag is passed unchanged. Its meaning is defined by FollowedFlagUpdate, not here.
     */
    public FollowedFlagUpdate createFileStatesReset(boolean value) {
        return new FollowedFlagUpdate(value);
    }

    public SyncFolderWriter storeFolder(VfsRealItem item) {
        return new SyncFolderWriter(item);
    }

    public SearchEndpointInsert storeSearchEndpoint(String endpointId, StorageEndpointSearchEndpoint searchEndpoint) {
        return new SearchEndpointInsert(endpointId, searchEndpoint);
    }

    public SyncFolderExistsQuery hasFolderLocation(FileFolderLocation location) {
        return new SyncFolderExistsQuery(location);
    }

    public SyncFolderLocationQuery deleteFolderLocation(FileFolderLocation location) {
        return new SyncFolderLocationQuery(location);
    }

    /**
     * No range or null checks happen here. The name, url and priority reach the request exactly as
     * given, so any ordering by priority is left to the request.
     */
    public SearchEndpointUrlInsert storeSearchEndpointUrl(String endpointId, String name, String url,
                                                                   int priority) {
        return new SearchEndpointUrlInsert(endpointId, name, url, priority);
    }

    public SyncFolderClearQuery clearFolders() {
        return new SyncFolderClearQuery();
    }

    public StorageEndpointUrlDelete createStorageEndpointUrlDelete(String endpointId) {
        return new StorageEndpointUrlDelete(endpointId);
    }

    public QueueActionQuery deleteSynchronizationAction(SynchronizationAction action) {
        return new QueueActionQuery(action);
    }

    /**
     * This mirrors updateSearchHistory argument for argument. Keep the two parameter lists
     * aligned if either one changes.
     */
    public SearchHistoryValues addSearchHistory(String query, String folder, Integer limit, Long timestamp,
                                                         SelectedSearchFilter filter) {
        return new SearchHistoryValues(query, folder, limit, timestamp, filter);
    }

    public StorageEndpointAuthUpdate updateCompanyInfo(String endpointId,
                                                                     StorageEndpointCompanyInfo companyInfo) {
        return new StorageEndpointAuthUpdate(endpointId, companyInfo);
    }

    /**
     * This is the only concrete request that receives the serializer. A subclass that needs it
     * elsewhere must read the protected field itself.
     */
    public AccessPointByMappingQuery getAccessPointForLocalFolder(File file) {
        return new AccessPointByMappingQuery(file, settings);
    }

    public StoreActionRequest storeSynchronizationAction(SynchronizationAction action) {
        return new StoreActionRequest(action);
    }

    /**
     * Like createStoredActionsRequest, this adds a target path and takes the account id from the
     * factory rather than from the caller.
     */
    public EtagUploadUpdate createStoredActionsUpdate(long entryId, String path, String name, String targetPath) {
        return new EtagUploadUpdate(accountId, entryId, path, name, targetPath);
    }

    public StoredActionsRequest createQueueActionQuery() {
        return new StoredActionsRequest();
    }

    /**
     * Every request from here on is left to subclasses. They decide how each request reaches the
     * database and whether it uses the account id.
     */
    public abstract AccessPointDeleteRequest createAccessPointDelete(long accessPointId);

    public abstract AccessPointInsertRequest createAccessPointInsert(AccessPoint accessPoint);

    /**
     * This is the only access point query here that takes a Session instead of an id.
     */
    public abstract SelectRequest<List<VfsAccessPoint>> getAccessPointsForSession(Session session);

    /**
     * The four createWriteRequest overloads differ only by parameter types. A call to one of the
     * two-argument forms with null for both arguments is ambiguous and needs a cast to pick an
     * overload.
     */
    public abstract UpdateRequest createWriteRequest(long entryId, long value);

    public abstract UpdateRequest createWriteRequest(long entryId, String path, String name, boolean flag,
                                                    String value);

    /**
     * The value here is boxed, so null is an accepted argument to this overload. In the entry-id
     * overload it is a primitive long and cannot be null.
     */
    public abstract UpdateRequest createWriteRequest(AccessPoint accessPoint, Long value);

    public abstract UpdateRequest createWriteRequest(Folder folder, String path);

    public abstract SyncpointInsert createSyncpointInsert(AccessPoint accessPoint, long id);

    public abstract FollowedUpdate setAccessPointEnabled(long id, boolean isFollowed);

    public abstract StorageTypeUpdate updateStorageType(long id, VfsAccessPoint.StorageType type);

    /**
     * The File type is fully qualified to keep it apart from java.io.File, which
     * getAccessPointForLocalFolder takes.
     */
    public abstract FileInsert createFileInsert(com.fenbeza.android.webapi.models.File file,
                                                long parentId, long accessPointId);

    public abstract FileLocationsUpdate createFileLocationsUpdate(List<LocationEntry> entries);

    public abstract FilePathQuery createFilePathQuery(VfsDatabaseRepository repository, String path);

    public abstract FileChangesUpdate createFileChangesUpdate(long entryId,
                                                              List<VirtualFileSystemManager.UpdatedEntry> updated,
                                                              List<VirtualFileSystemManager.RemovedEntry> removed);

    /**
     * The three createFileSave overloads all take the repository first. The remaining arguments
     * alone decide which overload, and so which save, is used.
     */
    public abstract FileSave createFileSave(VfsDatabaseRepository repository, long entryId, long value);

    public abstract FileSave createFileSave(VfsDatabaseRepository repository, long entryId, String path,
                                            String name);

    public abstract FileSave createFileSave(VfsDatabaseRepository repository,
                                            com.fenbeza.android.webapi.models.File file);

    /**
     * This has the same parameter list as createItemSettingsReplace. The two differ only in the
     * request the subclass returns, so swapping the calls still compiles.
     */
    public abstract ItemSettingsUpdate createItemSettingsUpdate(VfsDatabaseRepository repository, long entryId,
                                                                String path, VfsItemSynchronizationSettings synchronizationSettings, List<String> names,
                                                                VfsAccessPoint accessPoint);

    public abstract FileFavoriteUpdate createFileFavoriteUpdate(long entryId, String path, String name, boolean flag);

    /**
     * All three Long values are boxed, so each of them may be null. They are identified only by
     * position, so swapping two of them compiles without warning.
     */
    public abstract FileSizeUpdate createFileSizeUpdate(FileFolderLocation location, Long first, Long second,
                                                        Long third);

    public abstract FileUpdate createFileUpdate(com.fenbeza.android.webapi.models.File file);

    /**
     * The two flags are identified only by position, so exchanging them compiles silently.
     */
    public abstract FolderInsert createFolderInsert(AccessPoint accessPoint, String path, String name,
                                                    boolean firstFlag, boolean secondFlag);

    public abstract FolderInsert createFolderInsert(Folder folder, boolean flag);

    /**
     * The entry id is a boxed Long here and may be null, unlike the primitive ids in most other
     * methods.
     */
    public abstract FolderMove createFolderMove(VfsDatabaseRepository repository, Long entryId, String path,
                                                String name);

    /**
     * As in createFolderMove, the entry id is boxed and may be null.
     */
    public abstract FolderRename createFolderRename(VfsDatabaseRepository repository, Long entryId, String name);

    public abstract FolderRefQuery createFolderRefQuery(FileRef fileRef);

    /**
     * The value and the three flags are boxed, so a caller can pass null for any of them. What a
     * null means is decided by the FolderUpdate the subclass builds.
     */
    public abstract FolderUpdate createFolderUpdate(long entryId, String path, String name, Long value,
                                                    Boolean firstFlag, Boolean secondFlag, Boolean thirdFlag);

    /**
     * Only the two flags are given separately; everything else comes from the folder itself. Both
     * flags are boxed and may be null.
     */
    public abstract FolderUpdate createFolderUpdate(Folder folder, Boolean firstFlag, Boolean secondFlag);

    public abstract SecurityKeyUpdate createSecurityKeyUpdate(VfsRealItem item, long id, byte[] key, long value);

    public abstract RealItemInsert createRealItemInsert(VfsRealItem item);

    /**
     * Five strings and two longs are identified only by position. Swapping two arguments of the
     * same type compiles without error, so keep the order consistent with updateSharedLinkFile.
     */
    public abstract SharedLinkInsert storeSharedLinkFile(String first, String second, String third, long firstValue,
                                                            long secondValue, String fourth, String fifth);

    public abstract SharedLinksQuery createSharedLinksQuery(boolean flag);

    /**
     * This has the same positional risk as storeSharedLinkFile: four strings and two longs,
     * with nothing but order to tell them apart.
     */
    public abstract SharedLinkUpdate updateSharedLinkFile(String first, String second, long firstValue,
                                                            long secondValue, String third, String fourth);

    public abstract SetSharedLinkFollowed setSharedLinkDownloaded(String id, boolean followed);

    public abstract StorageEndpointInsert storeStorageEndpoint(StorageEndpoint endpoint);

    public abstract StorageEndpointTokenUpdate updateStorageEndpointToken(String endpointId,
                                                                                StorageEndpointToken token);

    public abstract SharedSubfolderInsert createSharedSubfolderInsert(SharedSubfolder subfolder);

    public abstract SyncSettingsByLocationQuery createSyncSettingsByLocationQuery(FileFolderLocation location);

    /**
     * The item is located by entry id plus path and name, like most per-item requests in this
     * class.
     */
    public abstract SyncConditionInsert createSyncConditionInsert(long entryId, String path, String name,
                                                                  VfsItemSynchronizationSettings.SynchronizationCondition condition);

    public abstract SyncSettingsQuery createSyncSettingsQuery(long entryId, String path, String name);

    public abstract SyncSettingsByNameQuery createSyncSettingsByNameQuery(long entryId, String name);

    public abstract FileSyncSettingsQuery createFileSyncSettingsQuery(com.fenbeza.android.webapi.models.File file,
                                                                      String path);

    public abstract SyncConditionQuery createSyncConditionQuery(
            VfsItemSynchronizationSettings.SynchronizationCondition condition);

    public abstract UpdateRequest createAccessPointWrite(AccessPoint accessPoint);

    public abstract SyncpointByIdQuery createSyncpointByIdQuery(long id);

    /**
     * Same parameters as createItemSettingsUpdate. Pick by intent, since the compiler cannot tell
     * the two apart.
     */
    public abstract ItemSettingsUpdate createItemSettingsReplace(VfsDatabaseRepository repository, long entryId,
                                                                 String path, VfsItemSynchronizationSettings synchronizationSettings, List<String> names,
                                                                 VfsAccessPoint accessPoint);

    public abstract FileFollowedUpdate createFileFollowedUpdate(long entryId, String path, String name, boolean flag);

    public abstract FolderPathQuery createFolderPathQuery(VfsDatabaseRepository repository, String path);

    /**
     * Same list parameters as createFileChangesUpdate. Either list may be passed empty; what the
     * request does with an empty list is decided by the subclass.
     */
    public abstract FolderChangesUpdate createFolderChangesUpdate(long entryId,
                                                                  List<VirtualFileSystemManager.UpdatedEntry> updated,
                                                                  List<VirtualFileSystemManager.RemovedEntry> removed);

    public abstract FolderChildrenDelete createFolderChildrenDelete(long entryId, String path);

    public abstract RealItemDelete createRealItemDelete(VfsRealItem item);

    public abstract StorageEndpointUpdate updateStorageEndpoint(StorageEndpoint endpoint);

    public abstract SharedSubfolderUpdate createSharedSubfolderUpdate(SharedSubfolder subfolder);

    public abstract SyncSettingsDelete createSyncSettingsDelete(long entryId, String path, String name);

    public abstract SyncSettingsMove createSyncSettingsMove(VfsDatabaseRepository repository, long entryId,
                                                            String path, String name);

    public abstract FileSyncSettingsUpdate createFileSyncSettingsUpdate(
            com.fenbeza.android.webapi.models.File file, String path);

    public abstract SyncConditionUpdate createSyncConditionUpdate(long entryId, String path, String name,
                                                                  VfsItemSynchronizationSettings.SynchronizationCondition condition);

    public abstract UpdateRequest createFileWrite(com.fenbeza.android.webapi.models.File file, String path);

    public abstract MappingUpdate updateToken(long id, String mappingPath);

    public abstract FileDelete createFileDelete(long entryId, String path, String name);

    public abstract FileByIdQuery createFileByIdQuery(long entryId);

    public abstract FileAvailabilityUpdate createFileAvailabilityUpdate(long entryId, String path, String name,
                                                                        boolean flag);

    public abstract SyncSettingsListQuery createSyncSettingsListQuery();

    public abstract FileQuery createFileQuery(long entryId, String path, String name);

    public abstract FileMove createFileMove(com.fenbeza.android.webapi.models.File file, String path);

    public abstract FolderByIdQuery createFolderByIdQuery(long entryId);

    public abstract FolderFavoriteUpdate createFolderFavoriteUpdate(long entryId, String path, String name,
                                                                    boolean flag);

    public abstract SharedLinkDelete deleteByToken(String id);

    public abstract SyncSettingsClear createSyncSettingsClear();

    /**
     * The result is an Integer and carries no arguments, so it counts over whatever scope the
     * subclass applies.
     */
    public abstract SelectRequest<Integer> createCountQuery();

    public abstract FileEncryptionUpdate createFileEncryptionUpdate(long entryId, String path, String name,
                                                                    boolean flag);

    public abstract FolderDelete createFolderDelete(long entryId, String path, String name);

    /**
     * Same leading parameters as the five-argument createWriteRequest, minus the trailing string.
     * Overload resolution keeps the two apart only by arity.
     */
    public abstract UpdateRequest createPathWrite(long entryId, String path, String name, boolean flag);

    public abstract SharedSubfolderQuery getSubFolder(long id);

    public abstract SyncSettingsExistsQuery createSyncSettingsExistsQuery(long entryId, String path, String name);

    public abstract SyncpointLookup createSyncpointLookup(long id);

    public abstract StorageEndpointUrlQuery getEndpointPaths(String endpointId);

    public abstract InheritedSyncSettingsQuery createInheritedSyncSettingsQuery(long entryId, String path,
                                                                                String name);

    /**
     * This returns a single access point by id; getAccessPointsForSession returns the list.
     */
    public abstract SelectRequest<VfsAccessPoint> getAccessPoint(long accessPointId);

    public abstract FileExistsQuery createFileExistsQuery(long entryId, String path, String name);

    public abstract SharedLinkStatsQuery getSyncStates();

    public abstract FolderQuery createFolderQuery(long entryId, String path, String name);

    public abstract StorageEndpointQuery getStorageEndpoints();

    public abstract SyncSettingsByIdQuery createSyncSettingsByIdQuery(long entryId);

    /**
     * This returns the same type as createFileExistsQuery and takes identical arguments, so a
     * caller cannot tell the two apart by type. Only the method name selects the behaviour.
     */
    public abstract FileExistsQuery createNestedFileExistsQuery(long entryId, String path, String name);

    public abstract SyncSettingsByIdDelete createSyncSettingsByIdDelete(long entryId);

    /**
     * The location type is fixed to FileFolderLocation for every implementation.
     */
    public abstract RealItemLocationQuery<FileFolderLocation> createRealItemLocationQuery(long entryId);

    public abstract FolderChildrenQuery createFolderChildrenQuery(long entryId, String path, String name);

    public abstract ChildSyncSettingsQuery createChildSyncSettingsQuery(long entryId);

    /**
     * This is the one factory method here that returns a CursorQuery instead of a SelectRequest
     * or a dedicated request type.
     */
    public abstract CursorQuery<List<FileRef>> createFileRefsQuery();

    public abstract SelectRequest<AccessPermission> getItemAccessPermission(long entryId, String path, String name);

    public abstract SharedSubfolderDelete createSharedSubfolderDelete(long id);

    public abstract FolderSizeQuery getItemSize(long entryId, String path, String name);

    public abstract SharedSubfolderListQuery getAllSubFolders();

    public abstract SyncSettingsItemQuery createSyncSettingsItemQuery(long entryId);

    public abstract FileListQuery createFileListQuery();

    public abstract ChildSyncSettingsDelete createChildSyncSettingsDelete(long entryId, String path, String name);

    public abstract FolderListQuery createFolderListQuery();

    public abstract ParentSyncSettingsQuery createParentSyncSettingsQuery(long entryId, String path, String name);

    public abstract SyncedDescendantsQuery createSyncedDescendantsQuery(long entryId, String path, String name);

    /**
     * The result is boxed as a Boolean.
     */
    public abstract SelectRequest<Boolean> createBooleanQuery(long entryId, String path, String name);

    public abstract FolderExistsQuery createFolderExistsQuery(long entryId, String path, String name);

    public abstract SyncSettingsPathQuery createSyncSettingsPathQuery(long entryId, String path, String name);

    /*
     * The requests below are the ones VfsDatabaseRepository asks for, under the names it calls.
     */
    public abstract AccessPointDeleteRequest deleteAccessPointById(long syncPointId);
    public abstract AccessPermissionSelectRequest getAccessPermission(long endpointId);
    public abstract ListQueryBase<FileFolderLocation> getFolderLocations(long endpointId);
    public abstract ItemConditionListQuery getSyncRules(long endpointId);
    public abstract VfsItemQuery findItemByPath(VfsDatabaseRepository repository, Long endpointId, String virtualPath, String name);
    public abstract PathNameListQuery getFolderPaths(long endpointId);
    public abstract com.fenbeza.android.sync.filesystem.query.ItemListQuery getExclusionRules(long endpointId);
    public abstract PathListQuery findChildItems(VfsDatabaseRepository repository, Long endpointId, String virtualPath);
    public abstract AccessPointInsertRequest updateAccessPoint(AccessPoint accessPoint, long endpointId);
    public abstract FileQueryBase storeAccessPointItem(AccessPoint accessPoint, String virtualPath, String name, boolean deleted, boolean deleteReady);
    public abstract SyncSettingsQuery getSynchronizationSettings(VfsDatabaseRepository repository, long syncPointId, String virtualPath, String name);
    public abstract UpdateItemQuery updateSynchronizationCondition(long endpointId, String virtualPath, String name, SynchronizationCondition condition);
    public abstract LongQueryBase getEncryptedFileSize(VfsRealItem vfsItem);
    public abstract BaseFavoriteQuery updateAccessPointParent(AccessPoint accessPoint, Long endpointId);
    public abstract BaseFavoriteQuery updateAccessPointId(long endpointId, long syncPointId);
    public abstract SharedSubfolderRow storeSubFolder(SharedSubfolder sharedSubfolder);
    public abstract SharedSubfolderWriter updateSubFolder(SharedSubfolder sharedSubfolder);
    public abstract FolderRecordQuery updateFolderFlags(Folder folder, Boolean pinned, Boolean hidden);
    public abstract FolderUndeleteUpdate deleteFolder(long endpointId, String virtualPath);
    public abstract BaseFavoriteQuery renameFolder(Folder folder, String newName);
    public abstract FolderRecordQuery updateFolder(long endpointId, String virtualPath, String name, Long syncStatus, Boolean pinned, Boolean isFollowed, Boolean hidden);
    public abstract FileQueryBase insertFolder(Folder entity, boolean deleteReady);
    public abstract UploadDestinationQuery getUploadDestination(FileRef pendingUploadFile);
    public abstract FileRecordQuery storeFile(com.fenbeza.android.webapi.models.File file, long localTime, long serverTime);
    public abstract com.fenbeza.android.sync.filesystem.db.query.FileExistsQuery checkItemFlag(long endpointId, String virtualPath, String name, boolean isFolder);
    public abstract LocationQuery storeFolderLocation(FileFolderLocation FileFolderLocation);
    public abstract ConditionLocationQuery setSynchronizationCondition(long endpointId, String virtualPath, String name, SynchronizationCondition condition);
    public abstract ExistsQuery existsFolder(long endpointId, String virtualPath);
    public abstract UpdateConditionQuery updateAllSynchronizationConditions(SynchronizationCondition condition);
    public abstract VirtualItemQuery getItemForFile(VfsDatabaseRepository repository, com.fenbeza.android.webapi.models.File file);
    public abstract VirtualItemQuery getItemById(VfsDatabaseRepository repository, long endpointId, long fileId);
    public abstract VirtualItemQuery getItemByPath(VfsDatabaseRepository repository, long endpointId, String virtualPath, String name);
    public abstract LocalStateUpdate updateFileLocation(FileFolderLocation FileFolderLocation, Long localTime, Long localSize, Long direction);
    public abstract FileMetadataRecord updateFile(com.fenbeza.android.webapi.models.File file);
    public abstract BlobQueryBase getFileIv(VfsRealItem vfsItem);
    public abstract SecurityKeyBase storeSecureFileInfo(VfsRealItem vfsItem, long timestamp, byte[] password, long syncStatus);
    public abstract InsertRequest storeAccessPoint(AccessPoint accessPoint);
    public abstract FollowedLinkTokensQuery getItemsBySynced(boolean followedStateFlag);
    public abstract ConditionQuery getSyncCondition(long endpointId, String virtualPath, String name);
    public abstract NotEncryptedExistsQuery hasItems(long endpointId);
    public abstract CursorQuery<Integer> countSyncedItems();

    // The requests below are the ones SyncOperationFactory builds for VfsDatabaseRepository.
    public abstract com.fenbeza.android.sync.filesystem.query.queries.FavoriteUnsetQuery getFavoriteFolderQuery(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.db.query.SyncPointQuery getFilesByEndpoint(long endpointId);
    public abstract com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderKey getSharedSubfolderKey(long endpointId);
    public abstract com.fenbeza.android.sync.filesystem.db.query.FavoriteListQuery getFileWithSettingsQuery(VfsDatabaseRepository repository, String path);
    public abstract com.fenbeza.android.sync.filesystem.db.query.PathFavoriteQuery getFileFilterQuery(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.db.query.PathFavoriteQuery getPathFileFilterQuery(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.db.query.FavoriteClearQuery getFavoriteClearQuery();
    public abstract com.fenbeza.android.sync.filesystem.query.queries.FavoriteStatusQuery getFolderSimpleQuery();
    public abstract com.fenbeza.android.sync.filesystem.query.ExistsByPathQuery getExistsByPathQuery(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.query.ExistsByNameQuery getExistsByNameQuery(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.query.queries.ExistenceQuery getFolderTableQuery(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.query.queries.EndpointSyncpointQuery getFolderListQuery(long endpointId);
    public abstract com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery getFileFlagByPathUpdate(long endpointId, String virtualPath, String name, boolean flag);
    public abstract com.fenbeza.android.sync.filesystem.db.query.PathPrefixQuery getFilesByPathPrefixQuery(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.db.query.DeletedFlagQuery getFileByPathWithFlagQuery(long endpointId, String virtualPath, String name, boolean deleted);
    public abstract com.fenbeza.android.sync.filesystem.query.queries.FavoriteFilesQuery getFolderQuery(VfsDatabaseRepository repository, String name);
    public abstract com.fenbeza.android.sync.filesystem.factory.CursorQuery<Boolean> getFileExistsQuery(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.query.ExistsInTreeQuery getPathEntryQuery(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.query.queries.FilteredListQuery getDasFolderQuery(long endpointId, List<VirtualFileSystemManager.ConditionalItemKey> fileKeys, List<VirtualFileSystemManager.ItemKey> folderKeys);
    public abstract com.fenbeza.android.sync.filesystem.db.query.FavoriteFlagUpdate getFileFlagByPathQuery(long endpointId, String virtualPath, String name, boolean flag);
    public abstract com.fenbeza.android.sync.filesystem.query.queries.VirtualPathPrefixQuery getFolderPathQuery(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.db.query.PathPrefixItemsQuery getMarkDeletedByPathQuery(long endpointId, String virtualPath, String name, boolean directoryOnly);
    public abstract com.fenbeza.android.sync.filesystem.query.PrefixPathQuery getFolderExcludeBaseEntry(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.query.SubtreePathQuery getSubtreeQuery(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.query.EndpointPathQuery getFolderExcludeEntry(long endpointId, String virtualPath, String name);
    public abstract com.fenbeza.android.sync.filesystem.db.query.VirtualItemListQuery getFolderContentsQuery(VfsDatabaseRepository repository, long endpointId, String virtualPath, VfsItemSynchronizationSettings vfsItemSynchronizationSettings, List<String> paths, VfsAccessPoint vfsAccessPoint);
    public abstract com.fenbeza.android.sync.filesystem.db.query.VirtualItemListQuery getFileListQuery(VfsDatabaseRepository repository, long endpointId, String virtualPath, VfsItemSynchronizationSettings vfsItemSynchronizationSettings, List<String> paths, VfsAccessPoint accessPoint);
    public abstract com.fenbeza.android.sync.filesystem.query.ReadQuery getReadQuery();
    public abstract com.fenbeza.android.sync.filesystem.query.WriteQuery getWriteQuery();
    public abstract com.fenbeza.android.sync.filesystem.database.DeleteRequest getSyncPointCount(long endpointId);
    public abstract com.fenbeza.android.sync.filesystem.query.queries.VirtualPathRangeQuery getFolderDeletedUpdate(long endpointId, String virtualPath, String name, boolean deleted);
    public abstract com.fenbeza.android.sync.filesystem.db.query.PathNameQuery getFenbezaFileByPath(long endpointId, String virtualPath, String name);
    public abstract ItemListQuery getSecureFileDelete(List<LocationEntry> locationEntries);
    public abstract com.fenbeza.android.sync.filesystem.db.query.FilteredListQuery getBasicFileQuery(long endpointId, List<VirtualFileSystemManager.ConditionalItemKey> fileKeys, List<VirtualFileSystemManager.ItemKey> folderKeys);
    public abstract com.fenbeza.android.sync.filesystem.query.AccessPointPathQuery getPathEntryUpdate(long endpointId, String virtualPath, String name);
    public abstract UpdateRequest getAccessPointUpdate(AccessPoint accessPoint);

    /**
     * Reads the FOLDER_ID of one folder of this account.
     */
    public com.fenbeza.android.sync.filesystem.database.folders.FolderIdQuery getFolderIdQuery(long accessPointId, String virtualPath, String name) {
        return new com.fenbeza.android.sync.filesystem.database.folders.FolderIdQuery(accountId, accessPointId, virtualPath, name);
    }

    // A SharePoint file is renamed in its file record, its two rule tables and its secure storage row.

    public BaseFavoriteQuery renameFile(com.fenbeza.android.webapi.models.ran.sharepoint.SPFile file, String newName) {
        return new com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointFileRecord(file, newName);
    }

    public BaseFavoriteQuery renameFileVirtualPath(com.fenbeza.android.webapi.models.ran.sharepoint.SPFile file, String newName) {
        return new com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointRuleRename("RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE", file, newName);
    }

    public BaseFavoriteQuery renameFileLocation(com.fenbeza.android.webapi.models.ran.sharepoint.SPFile file, String newName) {
        return new com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointRuleRename("RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", file, newName);
    }

    public BaseFavoriteQuery renameFileItem(com.fenbeza.android.webapi.models.ran.sharepoint.SPFile file, String newName) {
        return new com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointSecureFileRecord(file, newName);
    }
}
