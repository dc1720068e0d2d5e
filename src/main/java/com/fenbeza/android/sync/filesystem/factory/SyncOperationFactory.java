/*
 * Turns each storage operation of the sync layer into a concrete query, insert, update or delete
 * object for a single account. Google AutoFactory generates the factory class: it injects the
 * Context, database and serializer, and the caller passes only the account id. Nearly every method
 * builds a new request object from its arguments plus the inherited accountId. Where needed it
 * also adds the inherited settings, a readable database or a repository the caller passes in, so
 * nothing is cached and the methods can be called in any order. Methods that take base model types
 * (AccessPoint, Folder, File, VfsRealItem) narrow them to Fenbeza subtypes, either behind an
 * instanceof guard that throws IllegalArgumentException or by a plain cast. The only field this
 * class declares is the Context, and only the shared-link insert reads it.
 */
package com.fenbeza.android.sync.filesystem.factory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.auth.sva.StorageEndpointToken;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings.SynchronizationCondition;
import com.fenbeza.android.sync.filesystem.LocationEntry;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.sync.filesystem.factory.BaseQuery;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.sync.filesystem.database.SelectRequest;
import com.fenbeza.android.sync.filesystem.database.InsertRequest;
import com.fenbeza.android.sync.filesystem.database.UpdateRequest;
import com.fenbeza.android.sync.filesystem.database.DeleteRequest;
import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPermissionSelectRequest;
import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPointInsertRequest;
import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPointDeleteRequest;
import com.fenbeza.android.sync.filesystem.db.syncpoint.AccessPermissionQuery;
import com.fenbeza.android.sync.filesystem.db.syncpoint.AccessPointByIdQuery;
import com.fenbeza.android.sync.filesystem.db.syncpoint.AccessPointPolicyUpdate;
import com.fenbeza.android.sync.filesystem.factory.queries.accesspoints.syncp.AccessPointsQuery;
import com.fenbeza.android.sync.filesystem.db.syncpoint.FollowedUpdate;
import com.fenbeza.android.sync.filesystem.db.syncpoint.MappingUpdate;
import com.fenbeza.android.sync.filesystem.db.syncpoint.StorageTypeUpdate;
import com.fenbeza.android.sync.filesystem.db.syncpoint.SyncpointPolicyValues;
import com.fenbeza.android.sync.filesystem.db.syncpoint.SyncpointValues;
import com.fenbeza.android.sync.filesystem.db.syncpoint.SyncpointPolicyQuery;
import com.fenbeza.android.sync.filesystem.db.syncpoint.SyncPointUpdate;
import com.fenbeza.android.sync.filesystem.db.syncpoint.SyncpointQuery;
import com.fenbeza.android.sync.filesystem.endpoint.SearchEndpointsQuery;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointInsert;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointQuery;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointTokenUpdate;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointUpdate;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointUrlQuery;
import com.fenbeza.android.sync.filesystem.endpoint.SyncPointUrlQuery;
import com.fenbeza.android.sync.filesystem.db.query.DeletedFlagQuery;
import com.fenbeza.android.sync.filesystem.db.query.FavoriteClearQuery;
import com.fenbeza.android.sync.filesystem.db.query.FavoriteListQuery;
import com.fenbeza.android.sync.filesystem.db.query.FavoriteFlagUpdate;
import com.fenbeza.android.sync.filesystem.db.query.SyncPointQuery;
import com.fenbeza.android.sync.filesystem.db.query.FileMetadataRecord;
import com.fenbeza.android.sync.filesystem.db.query.FileRecord;
import com.fenbeza.android.sync.filesystem.db.query.FileRecordQuery;
import com.fenbeza.android.sync.filesystem.db.query.FilteredListQuery;
import com.fenbeza.android.sync.filesystem.db.query.FollowedCountQuery;
import com.fenbeza.android.sync.filesystem.db.query.ItemListQuery;
import com.fenbeza.android.sync.filesystem.db.query.LocalStateUpdate;
import com.fenbeza.android.sync.filesystem.db.query.PathFavoriteQuery;
import com.fenbeza.android.sync.filesystem.db.query.PathNameQuery;
import com.fenbeza.android.sync.filesystem.db.query.PathPrefixItemsQuery;
import com.fenbeza.android.sync.filesystem.db.query.PathPrefixQuery;
import com.fenbeza.android.sync.filesystem.db.query.VirtualItemListQuery;
import com.fenbeza.android.sync.filesystem.db.query.VirtualItemQuery;
import com.fenbeza.android.sync.filesystem.query.files.BasicFileQuery;
import com.fenbeza.android.sync.filesystem.query.files.EndpointFilesQuery;
import com.fenbeza.android.sync.filesystem.query.files.FileByPathQuery;
import com.fenbeza.android.sync.filesystem.query.files.FileByPathWithFlagQuery;
import com.fenbeza.android.sync.filesystem.query.files.FileExistsQuery;
import com.fenbeza.android.sync.filesystem.query.files.FileFlagSelectQuery;
import com.fenbeza.android.sync.filesystem.query.files.FollowFlagUpdate;
import com.fenbeza.android.sync.filesystem.query.files.FileListQuery;
import com.fenbeza.android.sync.filesystem.query.files.RecentSyncPointsQuery;
import com.fenbeza.android.sync.filesystem.query.files.FileVersionUpdate;
import com.fenbeza.android.sync.filesystem.query.files.FileWithSettingsQuery;
import com.fenbeza.android.sync.filesystem.query.files.FolderContentsQuery;
import com.fenbeza.android.sync.filesystem.query.files.MarkDeletedByPathQuery;
import com.fenbeza.android.sync.filesystem.query.files.SingleFileQuery;
import com.fenbeza.android.sync.filesystem.query.files.FenbezaFileByPath;
import com.fenbeza.android.sync.filesystem.query.files.FenbezaFileFilterQuery;
import com.fenbeza.android.sync.filesystem.query.files.FenbezaFileRecord;
import com.fenbeza.android.sync.filesystem.query.files.FenbezaFileUpdate;
import com.fenbeza.android.sync.filesystem.query.files.FenbezaFilesBySyncPoint;
import com.fenbeza.android.sync.filesystem.query.files.FenbezaFilesByPathPrefix;
import com.fenbeza.android.sync.filesystem.query.queries.EndpointSyncpointQuery;
import com.fenbeza.android.sync.filesystem.query.queries.ExistenceQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteFilesQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteStatusQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteUnsetQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FileQueryBase;
import com.fenbeza.android.sync.filesystem.query.queries.VirtualPathRangeQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FolderRecordQuery;
import com.fenbeza.android.sync.filesystem.factory.queries.folders.FolderSubpathQuery;
import com.fenbeza.android.sync.filesystem.query.queries.PathListQuery;
import com.fenbeza.android.sync.filesystem.query.queries.UploadDestinationQuery;
import com.fenbeza.android.sync.filesystem.query.queries.VfsItemQuery;
import com.fenbeza.android.sync.filesystem.query.queries.VirtualPathPrefixQuery;
import com.fenbeza.android.sync.filesystem.database.folders.DasFolderQuery;
import com.fenbeza.android.sync.filesystem.database.folders.DasFolderRecord;
import com.fenbeza.android.sync.filesystem.database.folders.FolderDeletedUpdate;
import com.fenbeza.android.sync.filesystem.database.folders.FolderNameUpdate;
import com.fenbeza.android.sync.filesystem.database.folders.FolderSimpleQuery;
import com.fenbeza.android.sync.filesystem.database.folders.FolderStateUpdate;
import com.fenbeza.android.sync.filesystem.database.folders.FolderSyncQuery;
import com.fenbeza.android.sync.filesystem.database.folders.FolderTableQuery;
import com.fenbeza.android.sync.filesystem.database.folders.FolderUndeleteUpdate;
import com.fenbeza.android.sync.filesystem.database.folders.SyncPointFolderQuery;
import com.fenbeza.android.sync.filesystem.database.folders.FenbezaFavoriteFolderQuery;
import com.fenbeza.android.sync.filesystem.factory.queries.folders.syncp.FenbezaFolderByPath;
import com.fenbeza.android.sync.filesystem.database.folders.FenbezaFolderListQuery;
import com.fenbeza.android.sync.filesystem.database.folders.FenbezaFolderPathQuery;
import com.fenbeza.android.sync.filesystem.database.folders.FenbezaFolderQuery;
import com.fenbeza.android.sync.filesystem.factory.queries.folders.syncp.FenbezaFolderSubpathQuery;
import com.fenbeza.android.sync.filesystem.database.folders.FolderUploadDestinationQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.BlobQueryBase;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.ListQueryBase;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.LongQueryBase;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.SecurityKeyBase;
import com.fenbeza.android.sync.filesystem.secure.version.SecureFileByVersion;
import com.fenbeza.android.sync.filesystem.secure.version.SecureSyncpointFileDelete;
import com.fenbeza.android.sync.filesystem.secure.version.SecureSyncpointFileRow;
import com.fenbeza.android.sync.filesystem.secure.version.SecureSyncpointKeyQuery;
import com.fenbeza.android.sync.filesystem.secure.version.SecureSyncpointLocationQuery;
import com.fenbeza.android.sync.filesystem.sharedlinks.FollowedLinkTokensQuery;
import com.fenbeza.android.sync.filesystem.sharedlinks.SetSharedLinkFollowed;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkDelete;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkInsert;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkStatsQuery;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkUpdate;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderKey;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderListQuery;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderQuery;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderRow;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderWriter;
import com.fenbeza.android.sync.filesystem.query.ConditionLocationQuery;
import com.fenbeza.android.sync.filesystem.query.CreateFolderQuery;
import com.fenbeza.android.sync.filesystem.query.CreateItemQuery;
import com.fenbeza.android.sync.filesystem.query.EndpointPathQuery;
import com.fenbeza.android.sync.filesystem.query.ExistsByNameQuery;
import com.fenbeza.android.sync.filesystem.query.ExistsByPathQuery;
import com.fenbeza.android.sync.filesystem.query.ExistsQuery;
import com.fenbeza.android.sync.filesystem.query.ConditionQuery;
import com.fenbeza.android.sync.filesystem.query.ItemConditionListQuery;
import com.fenbeza.android.sync.filesystem.query.LocationQuery;
import com.fenbeza.android.sync.filesystem.query.NotEncryptedExistsQuery;
import com.fenbeza.android.sync.filesystem.query.ExistsInTreeQuery;
import com.fenbeza.android.sync.filesystem.query.AccessPointPathQuery;
import com.fenbeza.android.sync.filesystem.query.PathNameListQuery;
import com.fenbeza.android.sync.filesystem.query.PrefixPathQuery;
import com.fenbeza.android.sync.filesystem.query.ReadQuery;
import com.fenbeza.android.sync.filesystem.query.SubtreePathQuery;
import com.fenbeza.android.sync.filesystem.query.SyncSettingsQuery;
import com.fenbeza.android.sync.filesystem.query.UpdateConditionQuery;
import com.fenbeza.android.sync.filesystem.query.UpdateItemQuery;
import com.fenbeza.android.sync.filesystem.query.WriteQuery;
import com.fenbeza.android.sync.filesystem.items.FilesToSynchronizeTable;
import com.fenbeza.android.sync.filesystem.items.FenbezaConditionEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFolderExcludeJoinBaseEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFileExcludeEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFileExcludeKeyEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFileExcludeNamedEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFileSyncEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFileSyncKeyEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFileSyncNamedEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFileSyncPathEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFolderExcludeBaseEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFolderExcludeEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFolderExcludeJoinEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFolderSyncBaseEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFileSyncJoinEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFolderSyncJoinEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFileExcludePathEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaFileSyncBaseEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaRootSyncEntry;
import com.fenbeza.android.sync.filesystem.items.FenbezaSyncPointJoinEntry;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.FileRef;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.AccessPoint;
import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaFile;
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder;

import java.util.List;

/**
 * Creates the Fenbeza implementations of the requests used in Sync.
 */
@AutoFactory
public class SyncOperationFactory extends SyncRequestFactory {
    /**
     * Only SharedLinkInsert reads this; no other builder in the class uses the Context.
     */
    private final Context context;

    public SyncOperationFactory(int accountId, @Provided Context context,
            @Provided VfsDatabase database,
            @Provided Serializer gson) {
        // This class declares neither accountId nor database, so the fields the builders below
        // read are the ones the superclass holds after this call.
        super(accountId, database, gson);
        // Assigned after super(...), which Java requires to be the first statement of the
        // constructor.
        this.context = context;
    }

    @Override
    public SelectRequest<List<VfsAccessPoint>> getAccessPointsForSession(Session session) {
        // Bound to this factory's account and the inherited settings. A new query object is built
        // on every call, so no state carries over between calls.
        return new AccessPointsQuery(accountId, settings);
    }

    @Override
    public AccessPointDeleteRequest deleteAccessPointById(long syncPointId) {
        // Built from the account and the given sync point id. Because the method returns
        // AccessPointDeleteRequest, SyncpointQuery must be assignable to that type.
        return new SyncpointQuery(accountId, syncPointId);
    }

    @Override
    public PathNameQuery getFenbezaFileByPath(long endpointId, String virtualPath, String name) {
        // Looks up a file by endpoint id, virtual path and name within this account. Most
        // path-based builders below take this same endpoint, path and name key.
        return new FenbezaFileByPath(accountId, endpointId, virtualPath, name);
    }

    @Override
    public EndpointSyncpointQuery getFolderListQuery(long endpointId) {
        // Keyed by account and endpoint only; no path narrows this list.
        return new FenbezaFolderListQuery(accountId, endpointId);
    }

    @Override
    public VirtualPathPrefixQuery getFolderPathQuery(long endpointId, String virtualPath,
            String name) {
        // Takes the same endpoint, path and name key as the file lookup above, applied to the
        // folder path query.
        return new FenbezaFolderPathQuery(accountId, endpointId, virtualPath, name);
    }

    @Override
    public SharedSubfolderKey getSharedSubfolderKey(long endpointId) {
        // Key object for one endpoint's shared subfolder, tied to this account.
        return new SharedSubfolderKey(accountId, endpointId);
    }

    @Override
    public AccessPermissionSelectRequest getAccessPermission(long endpointId) {
        // Permission lookup by account and endpoint. getItemAccessPermission below builds the same
        // query type from the same two values.
        return new AccessPermissionQuery(accountId, endpointId);
    }

    @Override
    public SelectRequest<VfsAccessPoint> getAccessPoint(long endpointId) {
        // Unlike the list variant, this selects by a single endpoint id, and the inherited
        // settings go with it.
        return new AccessPointByIdQuery(accountId, endpointId, settings);
    }

    @Override
    public FavoriteUnsetQuery getFavoriteFolderQuery(long endpointId, String virtualPath,
            String name) {
        // Folder favorite query addressed by endpoint, path and name.
        return new FenbezaFavoriteFolderQuery(accountId, endpointId, virtualPath, name);
    }

    /**
     * Builds the same FenbezaFileFilterQuery with the same arguments as
     * getPathFileFilterQuery. Changing the query built by one does not change what the other
     * returns.
     */
    @Override
    public PathFavoriteQuery getFileFilterQuery(long endpointId, String virtualPath, String name) {
        return new FenbezaFileFilterQuery(accountId, endpointId, virtualPath, name);
    }

    @Override
    public ListQueryBase<FileFolderLocation> getFolderLocations(long endpointId) {
        // Location rows for one endpoint, read through the secure sync point location query and
        // typed as a list of FileFolderLocation.
        return new SecureSyncpointLocationQuery(accountId, endpointId);
    }

    @Override
    public ItemConditionListQuery getSyncRules(long endpointId) {
        // Sync rules for an endpoint come from the folder-sync join entry, keyed by account and
        // endpoint.
        return new FenbezaFolderSyncJoinEntry(accountId, endpointId);
    }

    @Override
    public SharedSubfolderQuery getSubFolder(long endpointId) {
        // Single shared subfolder per endpoint. getAllSubFolders below drops the endpoint and keys
        // by account only.
        return new SharedSubfolderQuery(accountId, endpointId);
    }

    @Override
    public SharedSubfolderListQuery getAllSubFolders() {
        return new SharedSubfolderListQuery(accountId);
    }

    @Override
    public FavoriteClearQuery getFavoriteClearQuery() {
        // Keyed by account only, with no endpoint or path passed.
        return new EndpointFilesQuery(accountId);
    }

    @Override
    public FavoriteStatusQuery getFolderSimpleQuery() {
        // Takes no arguments beyond the inherited account id.
        return new FolderSimpleQuery(accountId);
    }

    @Override
    public ExistsByPathQuery getExistsByPathQuery(long endpointId, String virtualPath, String name) {
        // Built from the exclude key entry. getExistsByNameQuery uses the sync key entry with the
        // identical four values, so the two differ only in which entry class answers.
        return new FenbezaFileExcludeKeyEntry(accountId, endpointId, virtualPath, name);
    }

    @Override
    public CursorQuery<Boolean> getFileExistsQuery(long endpointId, String virtualPath, String name) {
        // Returns a CursorQuery that yields a Boolean, built from the usual endpoint, path and
        // name key.
        return new FileExistsQuery(accountId, endpointId, virtualPath, name);
    }

    @Override
    public ExistenceQuery getFolderTableQuery(long endpointId, String virtualPath, String name) {
        // Folder-table check by the same key, typed as an ExistenceQuery.
        return new FolderTableQuery(accountId, endpointId, virtualPath, name);
    }

    @Override
    public ExistsByNameQuery getExistsByNameQuery(long endpointId, String virtualPath, String name) {
        return new FenbezaFileSyncKeyEntry(accountId, endpointId, virtualPath, name);
    }

    @Override
    public VfsItemQuery findItemByPath(VfsDatabaseRepository repository, Long accessPointId,
            String virtualPath, String name) {
        // Uses the repository the caller passes in rather than the inherited database, and adds
        // the inherited settings. accessPointId is a boxed Long and is forwarded as is, so a null
        // reaches the query unchanged.
        return new FolderSyncQuery(repository, accountId, accessPointId, virtualPath, name, settings);
    }

    @Override
    public SyncPointQuery getFilesByEndpoint(long endpointId) {
        // Every file row of one endpoint in this account.
        return new FenbezaFilesBySyncPoint(accountId, endpointId);
    }

    @Override
    public VirtualPathRangeQuery getFolderDeletedUpdate(long endpointId, String virtualPath,
            String name, boolean deleted) {
        // The deleted flag is handed to the update unchanged along with the path key, so this one
        // builder covers both true and false.
        return new FolderDeletedUpdate(accountId, endpointId, virtualPath, name, deleted);
    }

    @Override
    public FavoriteFlagUpdate getFileFlagByPathQuery(long endpointId, String virtualPath,
            String name, boolean flag) {
        // Takes the same five values as getFileFlagByPathUpdate below, but is built as
        // FileFlagSelectQuery and typed as a FavoriteFlagUpdate.
        return new FileFlagSelectQuery(accountId, endpointId, virtualPath, name, flag);
    }

    @Override
    public BaseFavoriteQuery getFileFlagByPathUpdate(long endpointId, String virtualPath,
            String name, boolean flag) {
        // Follow flag update with the same key and flag as the select variant above.
        return new FollowFlagUpdate(accountId, endpointId, virtualPath, name, flag);
    }

    @Override
    public ConditionQuery getSyncCondition(long endpointId, String virtualPath, String name) {
        // The sync condition for a single item comes from the file-sync join entry, keyed by
        // endpoint, path and name.
        return new FenbezaFileSyncJoinEntry(accountId, endpointId, virtualPath, name);
    }

    @Override
    public PathFavoriteQuery getPathFileFilterQuery(long endpointId, String virtualPath, String name) {
        return new FenbezaFileFilterQuery(accountId, endpointId, virtualPath, name);
    }

    @Override
    public PathNameListQuery getFolderPaths(long endpointId) {
        // Folder paths for an endpoint come from the exclude join entry. getExclusionRules below
        // uses the exclude join base entry with the same two values.
        return new FenbezaFolderExcludeJoinEntry(accountId, endpointId);
    }

    @Override
    public com.fenbeza.android.sync.filesystem.query.ItemListQuery getExclusionRules(long endpointId) {
        // The return type is written with its full package because an ItemListQuery from a
        // different package is imported and used by getSecureFileDelete.
        return new FenbezaFolderExcludeJoinBaseEntry(accountId, endpointId);
    }

    @Override
    public FenbezaFolderByPath getItemSize(long endpointId, String virtualPath,
            String name) {
        // Returns the concrete FenbezaFolderByPath class rather than an interface, built from the
        // endpoint, path and name key.
        return new FenbezaFolderByPath(accountId, endpointId, virtualPath, name);
    }

    @Override
    public CursorQuery<List<FileRef>> createFileRefsQuery() {
        // Account-wide list of FileRef values, with no endpoint filter.
        return new RecentSyncPointsQuery(accountId);
    }

    @Override
    public FolderSubpathQuery getFolderSubpathQuery(long endpointId, String virtualPath, String name) {
        // Subpath query for a folder key, built as the Fenbeza subpath class and returned through
        // the folders package type.
        return new FenbezaFolderSubpathQuery(accountId, endpointId, virtualPath, name);
    }

    @Override
    public ExistsInTreeQuery getPathEntryQuery(long endpointId, String virtualPath, String name) {
        // Tree existence check built from the exclude path entry.
        return new FenbezaFileExcludePathEntry(accountId, endpointId, virtualPath, name);
    }

    @Override
    public AccessPointPathQuery getPathEntryUpdate(long endpointId, String virtualPath, String name) {
        // Built from the file-sync base entry with the same four values that getPathEntryQuery
        // gives the exclude path entry.
        return new FenbezaFileSyncBaseEntry(accountId, endpointId, virtualPath, name);
    }

    @Override
    public PathListQuery findChildItems(VfsDatabaseRepository repository, Long accessPointId,
            String virtualPath) {
        // Like findItemByPath, this uses the repository the caller passes in and the inherited
        // settings. It takes no name, only the parent virtualPath.
        return new SyncPointFolderQuery(repository, accountId, accessPointId, virtualPath, settings);
    }

    @Override
    public FavoriteFilesQuery getFolderQuery(VfsDatabaseRepository repository, String name) {
        // Built from the account and the repository the caller passes in.
        return new FenbezaFolderQuery(accountId, repository);
    }

    @Override
    public PathPrefixItemsQuery getMarkDeletedByPathQuery(long endpointId, String virtualPath,
            String name, boolean directoryOnly) {
        // directoryOnly is forwarded unchanged alongside the endpoint, path and name key.
        return new MarkDeletedByPathQuery(accountId, endpointId, virtualPath, name, directoryOnly);
    }

    @Override
    public PathPrefixQuery getFilesByPathPrefixQuery(long endpointId, String virtualPath,
            String name) {
        // Prefix query keyed by account, endpoint, path and name.
        return new FenbezaFilesByPathPrefix(accountId, endpointId, virtualPath, name);
    }

    @Override
    public CursorQuery<Integer> countSyncedItems() {
        // Account-wide count, returned as a CursorQuery that yields an Integer.
        return new FollowedCountQuery(accountId);
    }

    @Override
    public SubtreePathQuery getSubtreeQuery(long endpointId, String virtualPath, String name) {
        // The subtree path query is built from the folder-sync base entry.
        return new FenbezaFolderSyncBaseEntry(accountId, endpointId, virtualPath, name);
    }

    @Override
    public StorageEndpointUrlQuery getEndpointPaths(String uri) {
        // Built from the URI alone; no account id is passed to it.
        return new StorageEndpointUrlQuery(uri);
    }

    @Override
    public SharedLinkStatsQuery getSyncStates() {
        // Shared-link stats for the whole account.
        return new SharedLinkStatsQuery(accountId);
    }

    @Override
    public StorageEndpointQuery getStorageEndpoints() {
        // The only builder here that receives the inherited database field directly. Others take
        // getReadableDatabase(), a repository from the caller, or, in createLocalStore, a database
        // parameter.
        return new StorageEndpointQuery(accountId, database);
    }

    @Override
    public SelectRequest<AccessPermission> getItemAccessPermission(long endpointId, String virtualPath,
            String name) {
        // Builds the same AccessPermissionQuery as getAccessPermission, from the account and
        // endpoint.
        return new AccessPermissionQuery(accountId, endpointId);
    }

    @Override
    public NotEncryptedExistsQuery hasItems(long endpointId) {
        // Built from the sync point join entry, keyed by account and endpoint.
        return new FenbezaSyncPointJoinEntry(accountId, endpointId);
    }

    public SyncPointUrlQuery getSyncPointUrlQuery(long syncPointId) {
        // Sync point URL lookup by account and sync point id.
        return new SyncPointUrlQuery(accountId, syncPointId);
    }

    @Override
    public AccessPointInsertRequest updateAccessPoint(AccessPoint accessPoint, long endpointId) {
        // instanceof is false for null, so a null access point also ends here with
        // IllegalArgumentException rather than a NullPointerException later.
        if (!(accessPoint instanceof FenbezaAccessPoint)) {
            throw new IllegalArgumentException("Argument not FenbezaAccessPoint");
        }
        // After the guard the cast cannot fail. The endpointId goes into the values object
        // together with the access point.
        return new SyncpointValues(accountId, (FenbezaAccessPoint) accessPoint, endpointId);
    }

    @Override
    public com.fenbeza.android.sync.filesystem.query.queries.FilteredListQuery getDasFolderQuery(long endpointId, List<VirtualFileSystemManager.ConditionalItemKey>
                                                           fileKeys,
            List<VirtualFileSystemManager.ItemKey> folderKeys) {
        // The return type is fully qualified because a different FilteredListQuery is imported,
        // and getBasicFileQuery returns that one. Both take the same account, endpoint and two key
        // lists; only this one also receives the inherited settings.
        return new DasFolderQuery(accountId, endpointId, fileKeys, folderKeys, settings);
    }

    @Override
    public ReadQuery getReadQuery() {
        // Takes no arguments at all, not even the account id.
        return new FenbezaFileExcludeNamedEntry();
    }

    @Override
    public WriteQuery getWriteQuery() {
        // Write counterpart of getReadQuery, also built without any argument.
        return new FenbezaFileSyncNamedEntry();
    }

    @Override
    public DeletedFlagQuery getFileByPathWithFlagQuery(long endpointId, String virtualPath, String name,
            boolean deleted) {
        // The deleted flag is forwarded alongside the endpoint, path and name key.
        return new FileByPathWithFlagQuery(accountId, endpointId, virtualPath, name, deleted);
    }

    @Override
    public BaseFavoriteQuery getFavoriteByFile(File file, String tableName) {
        // Throws for every input before reading either argument, so this operation cannot go
        // through this factory.
        throw new UnsupportedOperationException();
    }

    @Override
    public FileRecord getFileRecordByFile(File file, String tableName) {
        // Same unconditional throw as getFavoriteByFile.
        throw new UnsupportedOperationException();
    }

    @Override
    public PrefixPathQuery getFolderExcludeBaseEntry(long endpointId, String virtualPath, String name) {
        // Exclude base entry keyed by account, endpoint, path and name.
        return new FenbezaFolderExcludeBaseEntry(accountId, endpointId, virtualPath, name);
    }

    @Override
    public MappingUpdate updateToken(long endpointId, String data) {
        // The data string goes to MappingUpdate unchanged, together with the account and endpoint.
        return new MappingUpdate(accountId, endpointId, data);
    }

    @Override
    public SharedLinkDelete deleteByToken(String sharedLinkToken) {
        // Shared-link removal is keyed by account and token; no endpoint is involved.
        return new SharedLinkDelete(accountId, sharedLinkToken);
    }

    /**
     * Same type guard as getSyncPointAccessQuery. The access point id read through the base type
     * fills the endpoint slot of DasFolderRecord. The root folder id and the scan result come from
     * the Fenbeza view of the same object.
     */
    @Override
    public FileQueryBase storeAccessPointItem(AccessPoint accessPoint, String virtualPath,
            String name, boolean deleted, boolean deleteReady) {
        // A null access point fails this check too, so both null and other AccessPoint subtypes
        // get IllegalArgumentException.
        if (!(accessPoint instanceof FenbezaAccessPoint)) {
            throw new IllegalArgumentException("AccessPoint not FenbezaAccessPoint");
        }
        final FenbezaAccessPoint fenbezaAccessPoint = (FenbezaAccessPoint) accessPoint;
        return new DasFolderRecord(accountId, accessPoint.getAccessPointId(), virtualPath, name,
                fenbezaAccessPoint.getRootFolderId(), deleted, deleteReady, fenbezaAccessPoint.getScanResult(),
                settings);
    }

    @Override
    public SyncSettingsQuery getSynchronizationSettings(VfsDatabaseRepository repository, long syncPointId,
            String virtualPath, String name) {
        // Built on the repository the caller passes in, with a sync point id rather than an
        // endpoint id, plus the usual path and name.
        return new FenbezaFileSyncPathEntry(repository, accountId, syncPointId, virtualPath,
                name);
    }

    @Override
    public UpdateItemQuery updateSynchronizationCondition(long endpointId, String virtualPath,
            String name, SynchronizationCondition condition) {
        // The SynchronizationCondition is forwarded unchanged with the item key.
        // setSynchronizationCondition takes the same five values but builds a different class.
        return new FilesToSynchronizeTable(accountId, endpointId, virtualPath, name, condition);
    }

    /**
     * The cast to VfsFenbezaAccessPoint is unchecked. Any other VfsAccessPoint implementation
     * throws ClassCastException here, and null is handed on as null. getReadableDatabase() is read on
     * every call, so each query takes the list options current at the moment it is built.
     */
    @Override
    public VirtualItemListQuery getFileListQuery(VfsDatabaseRepository repository, long endpointId, String virtualPath,
            VfsItemSynchronizationSettings vfsItemSynchronizationSettings, List<String> paths,
            VfsAccessPoint accessPoint) {
        return new FileListQuery(repository, accountId, endpointId, virtualPath, getReadableDatabase(), settings,
                vfsItemSynchronizationSettings,
                paths, (VfsFenbezaAccessPoint) accessPoint);
    }

    /**
     * Secure-key lookups are keyed by endpoint, access point and server file version only; no
     * account id is passed. The guard turns null and non-Fenbeza items into
     * IllegalArgumentException before the cast.
     */
    @Override
    public LongQueryBase getEncryptedFileSize(VfsRealItem vfsItem) {
        if (!(vfsItem instanceof VfsFenbezaFile)) {
            throw new IllegalArgumentException("VfsRealItem not VfsFenbezaFile");
        }
        return new SecureSyncpointKeyQuery(vfsItem.getEndpointId(), vfsItem.getAccessPointId(), ((VfsFenbezaFile)
                vfsItem).getServerFileVersionId());
    }

    @Override
    public BaseFavoriteQuery updateAccessPointParent(AccessPoint accessPoint, Long endpointId) {
        // The guard covers null and other AccessPoint subtypes. endpointId is a boxed Long here
        // and is passed on as is, so null reaches SyncPointUpdate.
        if (!(accessPoint instanceof FenbezaAccessPoint)) {
            throw new IllegalArgumentException("AccessPoint not FenbezaAccessPoint");
        }
        return new SyncPointUpdate(accountId, (FenbezaAccessPoint) accessPoint, endpointId);
    }

    @Override
    public UpdateRequest getAccessPointUpdate(AccessPoint accessPoint) {
        // Same guard as above; the policy update also receives the inherited settings.
        if (!(accessPoint instanceof FenbezaAccessPoint)) {
            throw new IllegalArgumentException("AccessPoint not FenbezaAccessPoint");
        }
        return new AccessPointPolicyUpdate(accountId, (FenbezaAccessPoint) accessPoint, settings);
    }

    @Override
    public BaseFavoriteQuery updateAccessPointId(long endpointId, long syncPointId) {
        // Builds the same SyncPointUpdate type from two plain ids instead of an access point
        // object.
        return new SyncPointUpdate(accountId, endpointId, syncPointId);
    }

    @Override
    public SharedSubfolderRow storeSubFolder(SharedSubfolder sharedSubfolder) {
        // The row is built solely from the subfolder model, with no account id.
        return new SharedSubfolderRow(sharedSubfolder);
    }

    @Override
    public SharedSubfolderWriter updateSubFolder(SharedSubfolder sharedSubfolder) {
        // Wraps the same model that storeSubFolder takes, again without an account id.
        return new SharedSubfolderWriter(sharedSubfolder);
    }

    @Override
    public CreateFolderQuery getCreateFolderUnsupported(File file, String tableName) {
        // Unconditional throw, like the other unsupported builders.
        throw new UnsupportedOperationException();
    }

    /**
     * The guard rejects null and non-Fenbeza folders with IllegalArgumentException. pinned and
     * hidden are boxed, so they may arrive as null and are passed on unchanged.
     */
    @Override
    public FolderRecordQuery updateFolderFlags(Folder folder, Boolean pinned, Boolean hidden) {
        if (!(folder instanceof FenbezaFolder)) {
            throw new IllegalArgumentException("Folder not FenbezaFolder");
        }
        return new FolderStateUpdate(accountId, (FenbezaFolder) folder, pinned, hidden,
                settings);
    }

    @Override
    public FolderUndeleteUpdate deleteFolder(long endpointId, String virtualPath) {
        // Keyed by account, endpoint and virtual path only; no item name is passed.
        return new FolderUndeleteUpdate(accountId, endpointId, virtualPath);
    }

    @Override
    public StorageEndpointUpdate updateStorageEndpoint(StorageEndpoint endpoint) {
        // Endpoint model paired with this account.
        return new StorageEndpointUpdate(accountId, endpoint);
    }

    /**
     * The guard rejects null and non-Fenbeza folders with IllegalArgumentException before the
     * cast.
     */
    @Override
    public BaseFavoriteQuery renameFolder(Folder folder, String newName) {
        if (!(folder instanceof FenbezaFolder)) {
            throw new IllegalArgumentException("Folder not instance of FenbezaFolder");
        }
        // newName is forwarded unchanged, so a null name reaches FolderNameUpdate as null.
        return new FolderNameUpdate(accountId, (FenbezaFolder) folder, newName);
    }

    @Override
    public FolderRecordQuery updateFolder(long endpointId, String virtualPath, String name,
            Long syncStatus, Boolean pinned, Boolean isFollowed, Boolean hidden) {
        // Builds a temporary location from the key parts, with null in the third constructor slot,
        // so the caller needs no Folder object to update flags.
        final FileFolderLocation location = new FileFolderLocation(accountId,
                endpointId, null, virtualPath, name);
        // syncStatus and pinned go onto this temporary folder. isFollowed then fills the argument
        // position that updateFolderFlags fills with pinned.
        final FenbezaFolder folder = new FenbezaFolder(location,
                syncStatus, pinned);
        // hidden and the inherited settings complete the update. The boxed values may be null and
        // are passed through unchanged.
        return new FolderStateUpdate(accountId, folder, isFollowed, hidden, settings);
    }

    /**
     * The guard rejects null and non-Fenbeza folders. The folder id and the scan result are
     * read through the cast, while the path, name and deleted flag come from the base Folder.
     */
    @Override
    public FileQueryBase insertFolder(Folder entity, boolean deleteReady) {
        if (!(entity instanceof FenbezaFolder)) {
            throw new IllegalArgumentException("Folder not FenbezaFolder");
        }
        return new DasFolderRecord(accountId, entity.getAccessPointId(),
                entity.getVirtualPath(), entity.getName(), ((FenbezaFolder) entity).getFolderId(),
                entity.isDeleted(), deleteReady,
                ((FenbezaFolder) entity).getDasScanResult(), settings);
    }

    @Override
    public UploadDestinationQuery getUploadDestination(FileRef pendingUploadFile) {
        // Upload destination query built from the pending file reference alone.
        return new FolderUploadDestinationQuery(pendingUploadFile);
    }

    /**
     * The cast is unchecked: a non-FenbezaFile throws ClassCastException, and null reaches the
     * constructor as null. Every record built here gets the fixed -2L in the third slot; only the
     * two timestamps vary per call.
     */
    @Override
    public FileRecordQuery storeFile(File file, long localTime, long serverTime) {
        return new FenbezaFileRecord(accountId, (FenbezaFile) file,
                -2L, localTime, serverTime);
    }

    @Override
    public com.fenbeza.android.sync.filesystem.db.query.FileExistsQuery checkItemFlag(long endpointId, String virtualPath, String name,
            boolean isFolder) {
        // The return type is fully qualified because getFileExistsQuery uses a different, imported
        // FileExistsQuery. Built from account, endpoint, path and name.
        return new FileByPathQuery(accountId, endpointId, virtualPath, name);
    }

    @Override
    public BaseFavoriteQuery getFavoriteByPath(long endpointId, String virtualPath, String name,
            boolean pinned, String status) {
        // Throws for any arguments.
        throw new UnsupportedOperationException();
    }

    @Override
    public FavoriteListQuery getFileWithSettingsQuery(VfsDatabaseRepository repository, String path) {
        // Built from the account, the repository the caller passes in, and the inherited settings.
        return new FileWithSettingsQuery(accountId, repository, settings);
    }

    @Override
    public FilteredListQuery getBasicFileQuery(long endpointId, List<VirtualFileSystemManager.ConditionalItemKey> fileKeys,
            List<VirtualFileSystemManager.ItemKey> folderKeys) {
        // Same inputs as getDasFolderQuery, without the settings.
        return new BasicFileQuery(accountId, endpointId, fileKeys, folderKeys);
    }

    @Override
    public LocationQuery storeFolderLocation(FileFolderLocation FileFolderLocation) {
        // Inside this method the parameter named FileFolderLocation obscures the class of that
        // name, so the identifier refers to the argument.
        return new FenbezaFileExcludeEntry(FileFolderLocation);
    }

    @Override
    public ConditionLocationQuery setSynchronizationCondition(long endpointId, String virtualPath, String name,
            SynchronizationCondition condition) {
        // Takes the same five values as updateSynchronizationCondition, but is built as the
        // file-sync entry and typed as a ConditionLocationQuery.
        return new FenbezaFileSyncEntry(accountId, endpointId, virtualPath, name, condition);
    }

    @Override
    public EndpointPathQuery getFolderExcludeEntry(long endpointId, String virtualPath, String name) {
        // Folder exclude entry keyed by account, endpoint, path and name.
        return new FenbezaFolderExcludeEntry(accountId, endpointId, virtualPath, name);
    }

    @Override
    public ExistsQuery existsFolder(long endpointId, String virtualPath) {
        // Checks a folder by endpoint and virtual path through the root sync entry, with no name.
        return new FenbezaRootSyncEntry(accountId, endpointId, virtualPath);
    }

    @Override
    public UpdateConditionQuery updateAllSynchronizationConditions(SynchronizationCondition condition) {
        // Carries only the condition; neither an account nor an endpoint is passed in this call.
        return new FenbezaConditionEntry(condition);
    }

    @Override
    public VirtualItemListQuery getFolderContentsQuery(VfsDatabaseRepository repository, long endpointId,
            String virtualPath, VfsItemSynchronizationSettings vfsItemSynchronizationSettings,
            List<String> paths, VfsAccessPoint vfsAccessPoint) {
        // As in getFileListQuery, the cast is unchecked: null passes through and any other
        // VfsAccessPoint type throws ClassCastException. The readable database is fetched anew on
        // each call.
        return new FolderContentsQuery(repository, accountId, endpointId, virtualPath, getReadableDatabase(),
                settings, vfsItemSynchronizationSettings, paths,
                (VfsFenbezaAccessPoint) vfsAccessPoint);
    }

    /**
     * file.getEndpointId() is evaluated first, so a null file fails with NullPointerException. A
     * non-FenbezaFile fails at the cast with ClassCastException. This overload takes the
     * endpoint and access point from the file and passes no account id, while the two overloads
     * below pass accountId.
     */
    @Override
    public VirtualItemQuery getItemForFile(VfsDatabaseRepository repository, File file) {
        return new SingleFileQuery(repository, file.getEndpointId(), file.getAccessPointId(),
                ((FenbezaFile) file).getFileId(), settings);
    }

    @Override
    public VirtualItemQuery getItemById(VfsDatabaseRepository repository, long endpointId,
            long fileId) {
        return new SingleFileQuery(repository, accountId, endpointId, fileId, settings);
    }

    @Override
    public VirtualItemQuery getItemByPath(VfsDatabaseRepository repository, long endpointId,
            String virtualPath, String name) {
        return new SingleFileQuery(repository, accountId, endpointId, virtualPath, name, settings);
    }

    @Override
    public LocalStateUpdate updateFileLocation(FileFolderLocation FileFolderLocation, Long localTime, Long localSize,
            Long direction) {
        // Here FileFolderLocation is the parameter, so these are instance calls, and a null
        // argument fails with NullPointerException at the first getter. No account id is passed.
        // The key comes from the location, and the three boxed values go through unchanged, nulls
        // included.
        return new FileVersionUpdate(FileFolderLocation.getEndpointId(),
                FileFolderLocation.getAccessPointId(),
                FileFolderLocation.getVirtualPath(), FileFolderLocation.getName(), localTime,
                localSize, direction);
    }


    /**
     * The guard rejects null and non-Fenbeza files with IllegalArgumentException before the
     * cast.
     */
    @Override
    public FileMetadataRecord updateFile(File file) {
        if (!(file instanceof FenbezaFile)) {
            throw new IllegalArgumentException("File not FenbezaFile");
        }
        return new FenbezaFileUpdate(accountId, (FenbezaFile) file);
    }

    @Override
    public BlobQueryBase getFileIv(VfsRealItem vfsItem) {
        // Same guard as getEncryptedFileSize, and the same three-part key of endpoint, access
        // point and server file version, with no account id.
        if (!(vfsItem instanceof VfsFenbezaFile)) {
            throw new IllegalArgumentException("VfsRealItem not VfsFenbezaFile");
        }
        return new SecureFileByVersion(vfsItem.getEndpointId(), vfsItem.getAccessPointId(), ((VfsFenbezaFile)
                vfsItem).getServerFileVersionId());
    }

    @Override
    public SecurityKeyBase storeSecureFileInfo(VfsRealItem vfsItem, long timestamp, byte[] password,
            long syncStatus) {
        // Null and non-Fenbeza items get IllegalArgumentException. The row is built from the
        // three-part version key plus the timestamp, the password array and syncStatus.
        if (!(vfsItem instanceof VfsFenbezaFile)) {
            throw new IllegalArgumentException("VfsRealItem not instance of VfsFenbezaFile");
        }
        return new SecureSyncpointFileRow(vfsItem.getEndpointId(), vfsItem.getAccessPointId(),
                ((VfsFenbezaFile) vfsItem).getServerFileVersionId(), timestamp, password, syncStatus);
    }

    @Override
    public ItemListQuery getSecureFileDelete(List<LocationEntry> locationEntries) {
        // Built from the location entries alone, without an account id.
        return new SecureSyncpointFileDelete(locationEntries);
    }

    @Override
    public StorageEndpointTokenUpdate updateStorageEndpointToken(
            String storageEndpointId, StorageEndpointToken token) {
        // Keyed by the string storage endpoint id and the token; no account id is passed.
        return new StorageEndpointTokenUpdate(storageEndpointId, token);
    }

    /**
     * The guard rejects null and non-Fenbeza access points with IllegalArgumentException. The
     * inherited settings go with the insert.
     */
    @Override
    public InsertRequest storeAccessPoint(AccessPoint accessPoint) {
        if (!(accessPoint instanceof FenbezaAccessPoint)) {
            throw new IllegalArgumentException("AccessPoint not FenbezaAccessPoint");
        }
        return new SyncpointPolicyValues(accountId, (FenbezaAccessPoint) accessPoint, settings);
    }

    @Override
    public DeleteRequest getSyncPointCount(long endpointId) {
        // Built from account and endpoint, and declared as a DeleteRequest.
        return new SyncpointPolicyQuery(accountId, endpointId);
    }

    public SearchEndpointsQuery createLocalStore(String syncPointId, SQLiteDatabase database) {
        // The database parameter shadows the inherited field, so the query gets the caller's
        // SQLiteDatabase. syncPointId is a String here, and no account id is passed.
        return new SearchEndpointsQuery(syncPointId, database);
    }

    @Override
    public CreateItemQuery getCreateItemUnsupported(File file, String tableName) {
        // Throws for any input.
        throw new UnsupportedOperationException();
    }

    @Override
    public StorageTypeUpdate updateStorageType(long endpointId, VfsAccessPoint.StorageType storageType) {
        // The storage type is the enum nested in VfsAccessPoint, forwarded with the account and
        // endpoint.
        return new StorageTypeUpdate(accountId, endpointId, storageType);
    }

    @Override
    public FollowedUpdate setAccessPointEnabled(long endpointId, boolean followed) {
        // The followed flag for the endpoint is forwarded unchanged.
        return new FollowedUpdate(accountId, endpointId, followed);
    }

    @Override
    public StorageEndpointInsert storeStorageEndpoint(StorageEndpoint endpoint) {
        // Insert counterpart of updateStorageEndpoint, with the same two values.
        return new StorageEndpointInsert(accountId, endpoint);
    }

    @Override
    public SharedLinkInsert storeSharedLinkFile(
            String sharedLinkTitle, String sharedLinkToken, String fileName,
            long sharedLinkDownloadCount, long sharedLinkLastDownloadTime,
            String sharedLinkLastDownloadedUserName,
            String sharedLinkLastDownloadedUserSurname) {
        // The only builder that receives the Context. The seven shared-link values follow the
        // account id in the same order as the method's parameters.
        return new SharedLinkInsert(context, accountId,
                sharedLinkTitle, sharedLinkToken, fileName, sharedLinkDownloadCount,
                sharedLinkLastDownloadTime, sharedLinkLastDownloadedUserName,
                sharedLinkLastDownloadedUserSurname);
    }

    @Override
    public SharedLinkUpdate updateSharedLinkFile(
            String sharedLinkTitle, String sharedLinkToken,
            long sharedLinkDownloadCount, long sharedLinkLastDownloadTime,
            String sharedLinkLastDownloadedUserName,
            String sharedLinkLastDownloadedUserSurname) {
        // Same values as the insert, without fileName and the Context.
        return new SharedLinkUpdate(accountId,
                sharedLinkTitle, sharedLinkToken, sharedLinkDownloadCount,
                sharedLinkLastDownloadTime, sharedLinkLastDownloadedUserName,
                sharedLinkLastDownloadedUserSurname);
    }

    @Override
    public FollowedLinkTokensQuery getItemsBySynced(
            boolean followedStateFlag) {
        // Built from the account and the followed state flag.
        return new FollowedLinkTokensQuery(accountId, followedStateFlag);
    }

    @Override
    public SetSharedLinkFollowed setSharedLinkDownloaded(
            String sharedLinkToken, boolean isFollowed) {
        // The shared link is keyed by token, and isFollowed is forwarded unchanged.
        return new SetSharedLinkFollowed(accountId, sharedLinkToken, isFollowed);
    }
}
