/*
 * Builds the request objects that the virtual file system runs against its SQLite store, with one
 * factory per account. Apart from setAccountId and getReadableDatabase, each concrete method only
 * wraps its arguments in a new request and touches no database itself. A few of these requests
 * also get the factory's account id or its serializer, and subclasses build the rest through the
 * abstract methods. Because accountId is read when a request is built, each request keeps the id
 * the factory held at that moment, even if setAccountId is called later.
 */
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
import com.fenbeza.android.sync.filesystem.db.query.FileExistsQuery;
import com.fenbeza.android.sync.filesystem.db.query.FollowedFlagUpdate;
import com.fenbeza.android.sync.filesystem.query.queries.FolderSizeQuery;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderListQuery;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderQuery;
import com.fenbeza.android.sync.filesystem.sharedlinks.SetAllSharedLinksFollowed;
import com.fenbeza.android.sync.filesystem.sharedlinks.SetSharedLinkFollowed;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkDelete;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkInsert;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkStatsQuery;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkUpdate;
import com.fenbeza.android.sync.filesystem.storage.requests.syncfolders.SyncFolderClearQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.syncfolders.SyncFolderExistsQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.syncfolders.SyncFolderListQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.syncfolders.SyncFolderLocationQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.syncfolders.SyncFolderWriter;
import com.fenbeza.android.sync.filesystem.db.syncpoint.AccessPointListQuery;
import com.fenbeza.android.sync.filesystem.db.syncpoint.AccessPointByMappingQuery;
import com.fenbeza.android.sync.filesystem.db.syncpoint.FollowedUpdate;
import com.fenbeza.android.sync.filesystem.db.syncpoint.MappingUpdate;
import com.fenbeza.android.sync.filesystem.db.syncpoint.StorageTypeUpdate;
import com.fenbeza.android.sync.filesystem.query.SyncSettingsQuery;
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
import com.fenbeza.android.sync.filesystem.query.AccessPointPathQuery;
import com.fenbeza.android.sync.filesystem.query.CreateFolderQuery;
import com.fenbeza.android.sync.filesystem.query.CreateItemQuery;
import com.fenbeza.android.sync.filesystem.database.DeleteRequest;
import com.fenbeza.android.sync.filesystem.db.query.DeletedFlagQuery;
import com.fenbeza.android.sync.filesystem.query.EndpointPathQuery;
import com.fenbeza.android.sync.filesystem.query.queries.EndpointSyncpointQuery;
import com.fenbeza.android.sync.filesystem.query.queries.ExistenceQuery;
import com.fenbeza.android.sync.filesystem.query.ExistsByNameQuery;
import com.fenbeza.android.sync.filesystem.query.ExistsByPathQuery;
import com.fenbeza.android.sync.filesystem.query.ExistsInTreeQuery;
import com.fenbeza.android.sync.filesystem.db.query.FavoriteClearQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteFilesQuery;
import com.fenbeza.android.sync.filesystem.db.query.FavoriteFlagUpdate;
import com.fenbeza.android.sync.filesystem.db.query.FavoriteListQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteStatusQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteUnsetQuery;
import com.fenbeza.android.sync.filesystem.db.query.FileRecord;
import com.fenbeza.android.sync.filesystem.db.query.FilteredListQuery;
import com.fenbeza.android.sync.filesystem.factory.queries.folders.FolderSubpathQuery;
import com.fenbeza.android.sync.filesystem.db.query.PathFavoriteQuery;
import com.fenbeza.android.sync.filesystem.db.query.PathNameQuery;
import com.fenbeza.android.sync.filesystem.db.query.PathPrefixItemsQuery;
import com.fenbeza.android.sync.filesystem.db.query.PathPrefixQuery;
import com.fenbeza.android.sync.filesystem.query.PrefixPathQuery;
import com.fenbeza.android.sync.filesystem.query.ReadQuery;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderKey;
import com.fenbeza.android.sync.filesystem.query.SubtreePathQuery;
import com.fenbeza.android.sync.filesystem.db.query.SyncPointQuery;
import com.fenbeza.android.sync.filesystem.db.query.VirtualItemListQuery;
import com.fenbeza.android.sync.filesystem.query.queries.VirtualPathPrefixQuery;
import com.fenbeza.android.sync.filesystem.query.queries.VirtualPathRangeQuery;
import com.fenbeza.android.sync.filesystem.query.WriteQuery;

/**
 * Creates the database requests used by the virtual file system for one account.
 */
public abstract class SyncRequestFactory {
    /**
     * Shared with subclasses. In this class it is read only by getReadableDatabase, and no request
     * built here receives it.
     */
    protected final VfsDatabase database;

    /**
     * Only getAccessPointForLocalFolder hands this serializer on. Every other concrete request in this
     * class is built without it.
     */
    protected final Serializer settings;
    /**
     * Not final, so setAccountId can replace it. It is copied by value into EtagUploadRequest,
     * EtagUploadUpdate and FolderIdQuery when they are built. For example, a request built while
     * the id is 3 still carries 3 after setAccountId(5).
     */
    protected int accountId;

    /**
     * Stores the three values as given, with no null checks. A null database only surfaces later,
     * as a NullPointerException when getReadableDatabase is called.
     */
    public SyncRequestFactory(int accountId, VfsDatabase database, Serializer settings) {
        this.accountId = accountId;
        this.database = database;
        this.settings = settings;
    }

    /**
     * Affects only requests built after this call. Requests already handed out keep the id they
     * were built with, because the int was copied into them.
     */
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    /**
     * The folder path goes into the request unchanged. Nothing here checks or normalizes it, and
     * the account id is not added.
     */
    public SearchEndpointsDelete deleteSearchEndpoints(String folderPath) {
        return new SearchEndpointsDelete(folderPath);
    }

    /**
     * One flag covers every shared link at once. The per-id variant is setSharedLinkDownloaded,
     * which subclasses supply.
     */
    public SetAllSharedLinksFollowed createSetAllSharedLinksFollowed(boolean followed) {
        return new SetAllSharedLinksFollowed(followed);
    }

    /**
     * Builds StorageEndpointAuthDelete, keyed by endpoint id. It is the delete partner of the
     * StorageEndpointAuthInsert from storeCompanyInfo and the StorageEndpointAuthUpdate from
     * updateCompanyInfo.
     */
    public StorageEndpointAuthDelete deleteCompanyInfo(String endpointId) {
        return new StorageEndpointAuthDelete(endpointId);
    }

    public StorageEndpointDelete deleteStorageEndpoint(String endpointId) {
        return new StorageEndpointDelete(endpointId);
    }

    /**
     * The loader is built with no arguments, so nothing from this factory, not even accountId, is
     * passed to it.
     */
    public SearchHistoryLoader getSearchHistory() {
        return new SearchHistoryLoader();
    }

    /**
     * Takes no arguments. Unlike the etag upload requests below, this one is not given the
     * factory's accountId.
     */
    public ClearQueueRequest createClearQueueRequest() {
        return new ClearQueueRequest();
    }

    /**
     * Built with no arguments. The other syncfolders requests come from storeFolder,
     * hasFolderLocation, deleteFolderLocation and clearFolders, and each of those wraps a single
     * item or location.
     */
    public SyncFolderListQuery getUploadFolders() {
        return new SyncFolderListQuery();
    }

    /**
     * Protected so that subclasses can reach the read connection. It delegates to the shared
     * VfsDatabase on every call instead of caching a connection in this factory.
     */
    protected SQLiteDatabase getReadableDatabase() {
        return database.getReadableDatabase();
    }

    /**
     * Only this insert takes a token together with the company info. updateCompanyInfo changes the
     * company info alone, and updateStorageEndpointToken changes the token alone.
     */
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

    /**
     * Both URL deletes take only the endpoint id. This one builds the search endpoint variant, and
     * createStorageEndpointUrlDelete builds the storage endpoint variant.
     */
    public SearchEndpointUrlsDelete createSearchEndpointUrlsDelete(String endpointId) {
        return new SearchEndpointUrlsDelete(endpointId);
    }

    /**
     * The id is a primitive long, so unlike the boxed limit and timestamp of the history values,
     * it can never be null.
     */
    public SearchHistorySelection createSearchHistorySelection(long id) {
        return new SearchHistorySelection(id);
    }

    public AccessPointListQuery createSyncpointListQuery() {
        // This request also receives the factory's serializer, as does the one from
        // getAccessPointForLocalFolder. These two are the only requests built here that get it.
        return new AccessPointListQuery(settings);
    }

    public EtagUploadRequest createStoredActionsRequest(long entryId, String path, String name) {
        // The factory's account id goes first, ahead of the caller's key. With accountId 3, entry
        // 12, path "a" and name "b", the request is built as (3, 12, "a", "b").
        // createStoredActionsUpdate builds on the same leading key.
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

    /**
     * Reads the FOLDER_ID of one folder of this account.
     */
    public com.fenbeza.android.sync.filesystem.database.folders.FolderIdQuery getFolderIdQuery(long accessPointId, String virtualPath, String name) {
        // The account id is taken from the field and placed first, so callers supply only the
        // access point id, the virtual path and the name. A later setAccountId does not reach a
        // query that has already been built.
        return new com.fenbeza.android.sync.filesystem.database.folders.FolderIdQuery(accountId, accessPointId, virtualPath, name);
    }

    // A SharePoint file is renamed in its file record, its two rule tables and its secure storage row.

    public BaseFavoriteQuery renameFile(com.fenbeza.android.webapi.models.ran.sharepoint.SPFile file, String newName) {
        // The four SharePoint rename requests are built independently of each other. Nothing in
        // this factory groups them, orders them or runs them.
        return new com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointFileRecord(file, newName);
    }

    public BaseFavoriteQuery renameFileVirtualPath(com.fenbeza.android.webapi.models.ran.sharepoint.SPFile file, String newName) {
        // Passes the table name RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE. renameFileLocation builds
        // the same class with RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE, so that string is the only
        // difference between the two requests.
        return new com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointRuleRename("RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE", file, newName);
    }

    public BaseFavoriteQuery renameFileLocation(com.fenbeza.android.webapi.models.ran.sharepoint.SPFile file, String newName) {
        return new com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointRuleRename("RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", file, newName);
    }

    public BaseFavoriteQuery renameFileItem(com.fenbeza.android.webapi.models.ran.sharepoint.SPFile file, String newName) {
        // Builds SharePointSecureFileRecord from the same file and new name as the other three
        // renames.
        return new com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointSecureFileRecord(file, newName);
    }

    public SyncFolderWriter storeFolder(VfsRealItem item) {
        return new SyncFolderWriter(item);
    }

    public SearchEndpointInsert storeSearchEndpoint(String endpointId, StorageEndpointSearchEndpoint searchEndpoint) {
        // The search endpoint is stored under the given endpoint id. The URLs for that endpoint
        // are inserted separately, through storeSearchEndpointUrl.
        return new SearchEndpointInsert(endpointId, searchEndpoint);
    }

    public SyncFolderExistsQuery hasFolderLocation(FileFolderLocation location) {
        // hasFolderLocation and deleteFolderLocation each wrap only the location. What separates
        // the check from the removal is the request class built, SyncFolderExistsQuery or
        // SyncFolderLocationQuery.
        return new SyncFolderExistsQuery(location);
    }

    public SyncFolderLocationQuery deleteFolderLocation(FileFolderLocation location) {
        return new SyncFolderLocationQuery(location);
    }

    public SearchEndpointUrlInsert storeSearchEndpointUrl(String endpointId, String name, String url,
                                                                   int priority) {
        // The priority is a primitive int and is passed on unchanged. No range or duplicate check
        // happens here.
        return new SearchEndpointUrlInsert(endpointId, name, url, priority);
    }

    public SyncFolderClearQuery clearFolders() {
        return new SyncFolderClearQuery();
    }

    public StorageEndpointUrlDelete createStorageEndpointUrlDelete(String endpointId) {
        return new StorageEndpointUrlDelete(endpointId);
    }

    public QueueActionQuery deleteSynchronizationAction(SynchronizationAction action) {
        // Builds QueueActionQuery around the action. storeSynchronizationAction builds
        // StoreActionRequest from an action, and createQueueActionQuery builds
        // StoredActionsRequest with no arguments. Go by the returned type, not by the method name.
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
        // Unlike storeCompanyInfo, no token is passed, so this request can only carry the company
        // info.
        return new StorageEndpointAuthUpdate(endpointId, companyInfo);
    }

    public AccessPointByMappingQuery getAccessPointForLocalFolder(File file) {
        // The local File is passed along with the factory's serializer. This is one of the two
        // requests here that receive the serializer.
        return new AccessPointByMappingQuery(file, settings);
    }

    public StoreActionRequest storeSynchronizationAction(SynchronizationAction action) {
        return new StoreActionRequest(action);
    }

    public EtagUploadUpdate createStoredActionsUpdate(long entryId, String path, String name, String targetPath) {
        // Same leading key as createStoredActionsRequest, with targetPath added last. For example,
        // accountId 3 gives (3, entryId, path, name, targetPath).
        return new EtagUploadUpdate(accountId, entryId, path, name, targetPath);
    }

    public StoredActionsRequest createQueueActionQuery() {
        return new StoredActionsRequest();
    }

    /**
     * The session is the only parameter. A subclass that needs the account must read the accountId
     * field itself.
     */
    public abstract CursorQuery<List<VfsAccessPoint>> getAccessPointsForSession(Session session);

    /**
     * Takes the access point row id and the new followed state. The shared-link counterparts are
     * setSharedLinkDownloaded and createSetAllSharedLinksFollowed.
     */
    public abstract FollowedUpdate setAccessPointEnabled(long id, boolean isFollowed);

    /**
     * The type is the nested VfsAccessPoint.StorageType enum, so callers can pass only one of its
     * constants or null.
     */
    public abstract StorageTypeUpdate updateStorageType(long id, VfsAccessPoint.StorageType type);

    /**
     * Five strings and two longs are identified only by position. Swapping two arguments of the
     * same type compiles without error, so keep the order consistent with updateSharedLinkFile.
     */
    public abstract SharedLinkInsert storeSharedLinkFile(String first, String second, String third, long firstValue,
                                                            long secondValue, String fourth, String fifth);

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

    /**
     * Both the insert and the update take the whole StorageEndpoint. Only the token has its own
     * narrower update, updateStorageEndpointToken.
     */
    public abstract StorageEndpointUpdate updateStorageEndpoint(StorageEndpoint endpoint);

    /**
     * Returns a MappingUpdate built from an access point id and a mapping path. No token value is
     * among its parameters.
     */
    public abstract MappingUpdate updateToken(long id, String mappingPath);

    /**
     * Shared links are keyed here by a String id, while access points and shared subfolders use
     * long ids.
     */
    public abstract SharedLinkDelete deleteByToken(String id);

    /**
     * Shared subfolders are read one at a time by long id here, or all at once through
     * getAllSubFolders. They are written through storeSubFolder and updateSubFolder, each of which
     * takes the whole SharedSubfolder.
     */
    public abstract SharedSubfolderQuery getSubFolder(long id);

    public abstract StorageEndpointUrlQuery getEndpointPaths(String endpointId);

    /**
     * This returns a single access point by id; getAccessPointsForSession returns the list.
     */
    public abstract CursorQuery<VfsAccessPoint> getAccessPoint(long accessPointId);

    public abstract SharedLinkStatsQuery getSyncStates();

    public abstract StorageEndpointQuery getStorageEndpoints();

    /**
     * This is the one factory method here that returns a CursorQuery instead of a SelectRequest
     * or a dedicated request type.
     */
    public abstract CursorQuery<List<FileRef>> createFileRefsQuery();

    /**
     * Keyed by entry id, path and name. By contrast, getAccessPermission takes only an endpoint id
     * and returns AccessPermissionSelectRequest.
     */
    public abstract CursorQuery<AccessPermission> getItemAccessPermission(long entryId, String path, String name);

    /**
     * Uses the same entry id, path and name key as getItemAccessPermission and
     * createStoredActionsRequest, but receives no account id from this class.
     */
    public abstract FolderSizeQuery getItemSize(long entryId, String path, String name);

    public abstract SharedSubfolderListQuery getAllSubFolders();

    /*
     * The requests below are the ones VfsDatabaseRepository asks for, under the names it calls.
     */
    public abstract AccessPointDeleteRequest deleteAccessPointById(long syncPointId);
    public abstract AccessPermissionSelectRequest getAccessPermission(long endpointId);
    public abstract ListQueryBase<FileFolderLocation> getFolderLocations(long endpointId);
    public abstract ItemConditionListQuery getSyncRules(long endpointId);
    /**
     * The access point id is a boxed Long, so null is a legal argument. The repository is passed
     * in along with the key.
     */
    public abstract VfsItemQuery findItemByPath(VfsDatabaseRepository repository, Long accessPointId, String virtualPath, String name);
    public abstract PathNameListQuery getFolderPaths(long endpointId);
    public abstract com.fenbeza.android.sync.filesystem.query.ItemListQuery getExclusionRules(long endpointId);
    /**
     * Like findItemByPath, this takes the repository and a boxed access point id, but it stops at
     * the virtual path and takes no item name.
     */
    public abstract PathListQuery findChildItems(VfsDatabaseRepository repository, Long accessPointId, String virtualPath);
    public abstract AccessPointInsertRequest updateAccessPoint(AccessPoint accessPoint, long endpointId);
    /**
     * Both flags are primitives, so every call must state deleted and deleteReady explicitly.
     * insertFolder takes only deleteReady.
     */
    public abstract FileQueryBase storeAccessPointItem(AccessPoint accessPoint, String virtualPath, String name, boolean deleted, boolean deleteReady);
    public abstract SyncSettingsQuery getSynchronizationSettings(VfsDatabaseRepository repository, long syncPointId, String virtualPath, String name);
    public abstract UpdateItemQuery updateSynchronizationCondition(long endpointId, String virtualPath, String name, SynchronizationCondition condition);
    public abstract LongQueryBase getEncryptedFileSize(VfsRealItem vfsItem);
    /**
     * endpointId is a boxed Long here, so null can be passed. updateAccessPointId takes primitive
     * longs that cannot be null.
     */
    public abstract BaseFavoriteQuery updateAccessPointParent(AccessPoint accessPoint, Long endpointId);
    public abstract BaseFavoriteQuery updateAccessPointId(long endpointId, long syncPointId);
    public abstract SharedSubfolderRow storeSubFolder(SharedSubfolder sharedSubfolder);
    public abstract SharedSubfolderWriter updateSubFolder(SharedSubfolder sharedSubfolder);
    /**
     * pinned and hidden are boxed Booleans, so each can be null independently of the other. What
     * null means is left to the subclass.
     */
    public abstract FolderRecordQuery updateFolderFlags(Folder folder, Boolean pinned, Boolean hidden);
    public abstract FolderUndeleteUpdate deleteFolder(long endpointId, String virtualPath);
    public abstract BaseFavoriteQuery renameFolder(Folder folder, String newName);
    /**
     * syncStatus, pinned, isFollowed and hidden are all boxed, so a caller can pass null for any
     * of them, while endpointId, virtualPath and name form the key.
     */
    public abstract FolderRecordQuery updateFolder(long endpointId, String virtualPath, String name, Long syncStatus, Boolean pinned, Boolean isFollowed, Boolean hidden);
    public abstract FileQueryBase insertFolder(Folder entity, boolean deleteReady);
    public abstract UploadDestinationQuery getUploadDestination(FileRef pendingUploadFile);
    /**
     * localTime and serverTime are primitive longs and must always be supplied.
     * updateFileLocation, by contrast, takes its time, size and direction boxed.
     */
    public abstract FileRecordQuery storeFile(com.fenbeza.android.webapi.models.File file, long localTime, long serverTime);
    public abstract com.fenbeza.android.sync.filesystem.db.query.FileExistsQuery checkItemFlag(long endpointId, String virtualPath, String name, boolean isFolder);
    public abstract LocationQuery storeFolderLocation(FileFolderLocation FileFolderLocation);
    /**
     * setSynchronizationCondition and updateSynchronizationCondition take the same key and
     * condition but return different request types. updateAllSynchronizationConditions applies one
     * condition with no key at all.
     */
    public abstract ConditionLocationQuery setSynchronizationCondition(long endpointId, String virtualPath, String name, SynchronizationCondition condition);
    public abstract ExistsQuery existsFolder(long endpointId, String virtualPath);
    public abstract UpdateConditionQuery updateAllSynchronizationConditions(SynchronizationCondition condition);
    /**
     * getItemForFile, getItemById and getItemByPath are three ways to reach a VirtualItemQuery:
     * from a web File, from an endpoint and file id, or from an endpoint, path and name. Each
     * takes the repository first.
     */
    public abstract VirtualItemQuery getItemForFile(VfsDatabaseRepository repository, com.fenbeza.android.webapi.models.File file);
    public abstract VirtualItemQuery getItemById(VfsDatabaseRepository repository, long endpointId, long fileId);
    public abstract VirtualItemQuery getItemByPath(VfsDatabaseRepository repository, long endpointId, String virtualPath, String name);
    public abstract LocalStateUpdate updateFileLocation(FileFolderLocation FileFolderLocation, Long localTime, Long localSize, Long direction);
    public abstract FileMetadataRecord updateFile(com.fenbeza.android.webapi.models.File file);
    public abstract BlobQueryBase getFileIv(VfsRealItem vfsItem);
    /**
     * getEncryptedFileSize, getFileIv and this method all take the VfsRealItem. Only this one also
     * takes a timestamp, the password bytes and a sync status.
     */
    public abstract SecurityKeyBase storeSecureFileInfo(VfsRealItem vfsItem, long timestamp, byte[] password, long syncStatus);
    public abstract InsertRequest storeAccessPoint(AccessPoint accessPoint);
    public abstract FollowedLinkTokensQuery getItemsBySynced(boolean followedStateFlag);
    public abstract ConditionQuery getSyncCondition(long endpointId, String virtualPath, String name);
    public abstract NotEncryptedExistsQuery hasItems(long endpointId);
    /**
     * Takes no key and no account argument, unlike the other count-like query, getSyncPointCount.
     */
    public abstract CursorQuery<Integer> countSyncedItems();
    public abstract PathNameQuery getFenbezaFileByPath(long endpointId, String virtualPath, String name);
    public abstract EndpointSyncpointQuery getFolderListQuery(long endpointId);
    public abstract VirtualPathPrefixQuery getFolderPathQuery(long endpointId, String virtualPath, String name);
    public abstract SharedSubfolderKey getSharedSubfolderKey(long endpointId);
    public abstract FavoriteUnsetQuery getFavoriteFolderQuery(long endpointId, String virtualPath, String name);
    public abstract PathFavoriteQuery getFileFilterQuery(long endpointId, String virtualPath, String name);
    public abstract FavoriteClearQuery getFavoriteClearQuery();
    public abstract FavoriteStatusQuery getFolderSimpleQuery();
    public abstract ExistsByPathQuery getExistsByPathQuery(long endpointId, String virtualPath, String name);
    /**
     * Uses the same endpoint, path and name key as getExistsByPathQuery and getExistsByNameQuery,
     * but is typed as CursorQuery<Boolean> rather than a dedicated request class.
     */
    public abstract CursorQuery<Boolean> getFileExistsQuery(long endpointId, String virtualPath, String name);
    public abstract ExistenceQuery getFolderTableQuery(long endpointId, String virtualPath, String name);
    public abstract ExistsByNameQuery getExistsByNameQuery(long endpointId, String virtualPath, String name);
    public abstract SyncPointQuery getFilesByEndpoint(long endpointId);
    public abstract VirtualPathRangeQuery getFolderDeletedUpdate(long endpointId, String virtualPath, String name, boolean deleted);
    /**
     * Takes the same key and flag as getFileFlagByPathUpdate. This method returns
     * FavoriteFlagUpdate, and that one returns a BaseFavoriteQuery.
     */
    public abstract FavoriteFlagUpdate getFileFlagByPathQuery(long endpointId, String virtualPath, String name, boolean flag);
    public abstract BaseFavoriteQuery getFileFlagByPathUpdate(long endpointId, String virtualPath, String name, boolean flag);
    public abstract PathFavoriteQuery getPathFileFilterQuery(long endpointId, String virtualPath, String name);
    public abstract FolderSubpathQuery getFolderSubpathQuery(long endpointId, String virtualPath, String name);
    public abstract ExistsInTreeQuery getPathEntryQuery(long endpointId, String virtualPath, String name);
    public abstract AccessPointPathQuery getPathEntryUpdate(long endpointId, String virtualPath, String name);
    public abstract FavoriteFilesQuery getFolderQuery(VfsDatabaseRepository repository, String name);
    public abstract PathPrefixItemsQuery getMarkDeletedByPathQuery(long endpointId, String virtualPath, String name, boolean directoryOnly);
    public abstract PathPrefixQuery getFilesByPathPrefixQuery(long endpointId, String virtualPath, String name);
    public abstract SubtreePathQuery getSubtreeQuery(long endpointId, String virtualPath, String name);
    /**
     * getDasFolderQuery and getBasicFileQuery take the same endpoint id and key lists but return
     * FilteredListQuery classes from two different packages. The file list holds
     * ConditionalItemKey values, and the folder list holds plain ItemKey values.
     */
    public abstract com.fenbeza.android.sync.filesystem.query.queries.FilteredListQuery getDasFolderQuery(long endpointId, List<VirtualFileSystemManager.ConditionalItemKey> fileKeys, List<VirtualFileSystemManager.ItemKey> folderKeys);
    /**
     * getReadQuery and getWriteQuery take no arguments at all. Nothing in their signatures ties
     * them to an endpoint or a path.
     */
    public abstract ReadQuery getReadQuery();
    public abstract WriteQuery getWriteQuery();
    public abstract DeletedFlagQuery getFileByPathWithFlagQuery(long endpointId, String virtualPath, String name, boolean deleted);
    /**
     * getFavoriteByFile, getFileRecordByFile, getCreateFolderUnsupported and
     * getCreateItemUnsupported each take a web File and a table name as a plain String.
     */
    public abstract BaseFavoriteQuery getFavoriteByFile(com.fenbeza.android.webapi.models.File file, String tableName);
    public abstract FileRecord getFileRecordByFile(com.fenbeza.android.webapi.models.File file, String tableName);
    public abstract PrefixPathQuery getFolderExcludeBaseEntry(long endpointId, String virtualPath, String name);
    /**
     * Has the same parameter list and return type as getFolderContentsQuery, so only the method
     * chosen tells the two apart.
     */
    public abstract VirtualItemListQuery getFileListQuery(VfsDatabaseRepository repository, long endpointId, String virtualPath, VfsItemSynchronizationSettings vfsItemSynchronizationSettings, List<String> paths, VfsAccessPoint accessPoint);
    public abstract UpdateRequest getAccessPointUpdate(AccessPoint accessPoint);
    public abstract CreateFolderQuery getCreateFolderUnsupported(com.fenbeza.android.webapi.models.File file, String tableName);
    /**
     * pinned is a primitive boolean and status a String, unlike the boxed flags of updateFolder.
     */
    public abstract BaseFavoriteQuery getFavoriteByPath(long endpointId, String virtualPath, String name, boolean pinned, String status);
    public abstract FavoriteListQuery getFileWithSettingsQuery(VfsDatabaseRepository repository, String path);
    public abstract FilteredListQuery getBasicFileQuery(long endpointId, List<VirtualFileSystemManager.ConditionalItemKey> fileKeys, List<VirtualFileSystemManager.ItemKey> folderKeys);
    public abstract EndpointPathQuery getFolderExcludeEntry(long endpointId, String virtualPath, String name);
    public abstract VirtualItemListQuery getFolderContentsQuery(VfsDatabaseRepository repository, long endpointId, String virtualPath, VfsItemSynchronizationSettings vfsItemSynchronizationSettings, List<String> paths, VfsAccessPoint vfsAccessPoint);
    /**
     * Takes the whole list of LocationEntry values in one request rather than one entry per call.
     */
    public abstract ItemListQuery getSecureFileDelete(List<LocationEntry> locationEntries);
    public abstract DeleteRequest getSyncPointCount(long endpointId);
    /**
     * Takes the same web File and table name pair as getCreateFolderUnsupported, but returns
     * CreateItemQuery.
     */
    public abstract CreateItemQuery getCreateItemUnsupported(com.fenbeza.android.webapi.models.File file, String tableName);
}
