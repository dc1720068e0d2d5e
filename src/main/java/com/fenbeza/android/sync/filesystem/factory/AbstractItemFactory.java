/*
 * Supplies one concrete request object for each abstract operation of SyncRequestFactory, so
 * callers ask the factory for a request instead of choosing query classes themselves. Each method
 * builds a new object on every call from two things: the account id held by the superclass and the
 * method's own arguments. The factory keeps no state of its own between calls. A few requests are
 * keyed only by an item, a location or a file reference and take no account id at all. The return
 * types do not show which methods throw and which return null, so callers must be ready for both.
 */
package com.fenbeza.android.sync.filesystem.factory;

import com.fenbeza.android.auth.sva.StorageEndpointToken;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.LocationEntry;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.sync.filesystem.factory.BaseQuery;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointTokenUpdate;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointUrlQuery;
import com.fenbeza.android.sync.filesystem.db.query.DeletedFlagQuery;
import com.fenbeza.android.sync.filesystem.db.query.FavoriteClearQuery;
import com.fenbeza.android.sync.filesystem.db.query.FavoriteFlagUpdate;
import com.fenbeza.android.sync.filesystem.db.query.FileExistsQuery;
import com.fenbeza.android.sync.filesystem.db.query.LocalStateUpdate;
import com.fenbeza.android.sync.filesystem.db.query.PathFavoriteQuery;
import com.fenbeza.android.sync.filesystem.db.query.PathNameQuery;
import com.fenbeza.android.sync.filesystem.db.query.PathPrefixItemsQuery;
import com.fenbeza.android.sync.filesystem.db.query.PathPrefixQuery;
import com.fenbeza.android.sync.filesystem.db.query.SyncPointQuery;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanAccessPointSelection;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanFileCollatedSelection;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanFileNameSelection;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanFavoriteFlagUpdate;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanFilePathPrefixSelection;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanFileRangeSelection;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanRecentFilesQuery;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanTableQuery;
import com.fenbeza.android.sync.filesystem.query.queries.EndpointSyncpointQuery;
import com.fenbeza.android.sync.filesystem.query.queries.ExistenceQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteStatusQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteUnsetQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FolderRecordQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FolderSizeQuery;
import com.fenbeza.android.sync.filesystem.query.queries.UploadDestinationQuery;
import com.fenbeza.android.sync.filesystem.query.queries.VirtualPathPrefixQuery;
import com.fenbeza.android.sync.filesystem.query.queries.VirtualPathRangeQuery;
import com.fenbeza.android.sync.filesystem.ran.RanEndpointFolderQuery;
import com.fenbeza.android.sync.filesystem.ran.RanFileLikePathQuery;
import com.fenbeza.android.sync.filesystem.ran.RanFolderListQuery;
import com.fenbeza.android.sync.filesystem.ran.RanFolderPathQuery;
import com.fenbeza.android.sync.filesystem.ran.RanFolderPermissionQuery;
import com.fenbeza.android.sync.filesystem.ran.RanFolderTableQuery;
import com.fenbeza.android.sync.filesystem.ran.RanPanoramaDestinationQuery;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.BlobQueryBase;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.ListQueryBase;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.LongQueryBase;
import com.fenbeza.android.sync.filesystem.secure.SecureFileByPath;
import com.fenbeza.android.sync.filesystem.secure.SecureFileDelete;
import com.fenbeza.android.sync.filesystem.secure.SecureFileKeyQuery;
import com.fenbeza.android.sync.filesystem.secure.SecureFileLocationQuery;
import com.fenbeza.android.sync.filesystem.database.DeleteRequest;
import com.fenbeza.android.sync.filesystem.database.InsertRequest;
import com.fenbeza.android.sync.filesystem.database.UpdateRequest;
import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPointDeleteRequest;
import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPermissionSelectRequest;
import com.fenbeza.android.sync.filesystem.database.accesspoint.ran.RanAccessPointDeleteRequest;
import com.fenbeza.android.sync.filesystem.database.accesspoint.ran.RanAccessPointPermissionSelectRequest;
import com.fenbeza.android.sync.filesystem.query.ExistsByNameQuery;
import com.fenbeza.android.sync.filesystem.query.ExistsByPathQuery;
import com.fenbeza.android.sync.filesystem.query.ExistsInTreeQuery;
import com.fenbeza.android.sync.filesystem.query.ExistsQuery;
import com.fenbeza.android.sync.filesystem.query.ItemConditionListQuery;
import com.fenbeza.android.sync.filesystem.query.ItemListQuery;
import com.fenbeza.android.sync.filesystem.query.NotEncryptedExistsQuery;
import com.fenbeza.android.sync.filesystem.query.PathNameListQuery;
import com.fenbeza.android.sync.filesystem.query.ReadQuery;
import com.fenbeza.android.sync.filesystem.query.SyncSettingsQuery;
import com.fenbeza.android.sync.filesystem.query.UpdateConditionQuery;
import com.fenbeza.android.sync.filesystem.query.UpdateItemQuery;
import com.fenbeza.android.sync.filesystem.query.WriteQuery;
import com.fenbeza.android.sync.filesystem.query.ran.ConditionSyncRecord;
import com.fenbeza.android.sync.filesystem.query.ran.ConditionSyncRecordInsert;
import com.fenbeza.android.sync.filesystem.query.ran.EndpointAccessPointCleanupQuery;
import com.fenbeza.android.sync.filesystem.query.ran.EndpointAccessPointNotSyncQuery;
import com.fenbeza.android.sync.filesystem.query.ran.EndpointAccessPointSyncQuery;
import com.fenbeza.android.sync.filesystem.query.ran.NotSynchronizedRecordQuery;
import com.fenbeza.android.sync.filesystem.query.ran.ParentPathSyncQuery;
import com.fenbeza.android.sync.filesystem.query.ran.PathNotSyncRecordQuery;
import com.fenbeza.android.sync.filesystem.query.ran.PathSyncRecordQuery;
import com.fenbeza.android.sync.filesystem.query.ran.SyncStatusJoinQuery;
import com.fenbeza.android.sync.filesystem.query.ran.SynchronizedRecordQuery;
import com.fenbeza.android.sync.filesystem.query.ran.VirtualPathNotSyncQuery;
import com.fenbeza.android.sync.filesystem.query.ran.VirtualPathSyncQuery;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.FileRef;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.AccessPoint;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.RanAccessPoint;

import java.util.List;

/**
 * Creates the database requests used by the virtual file system. Requests this variant
 * does not support either throw {@link UnsupportedOperationException} or return null.
 */
public abstract class AbstractItemFactory extends SyncRequestFactory {
  /**
   * Hands all three values to SyncRequestFactory; the accountId read by the methods below comes
   * from there, so every request built here is scoped to that one account unless the method leaves
   * it out.
   */
  public AbstractItemFactory(int accountId, VfsDatabase database, Serializer serializer) {
    super(accountId, database, serializer);
  }

  /**
   * Builds no request itself: it wraps the endpoint id in a RanAccessPoint and defers to
   * updateAccessPointParent, so the result, including a possible null, is whatever that method
   * returns for the pair.
   */
  @Override
  public BaseFavoriteQuery updateAccessPointId(long endpointId, long accessPointId) {
    return updateAccessPointParent(new RanAccessPoint(endpointId), accessPointId);
  }

  /**
   * Only the account and endpoint ids are passed, so no access point or path narrows what this
   * request covers.
   */
  @Override
  public AccessPointDeleteRequest deleteAccessPointById(long endpointId) {
    return new RanAccessPointDeleteRequest(accountId, endpointId);
  }

  /**
   * Arguments go in the order account, endpoint, access point, path, and most path-based methods
   * below keep that order; swapping the two String arguments still compiles but builds a request
   * for different keys.
   */
  @Override
  public PathNameQuery getFenbezaFileByPath(
      long endpointId, final String accessPointId, final String path) {
    return new RanFileNameSelection(accountId, endpointId, accessPointId, path);
  }

  /**
   * Built from account and endpoint only, with no access point or path to narrow it.
   */
  @Override
  public EndpointSyncpointQuery getFolderListQuery(long endpointId) {
    return new RanFolderListQuery(accountId, endpointId);
  }

  @Override
  public VirtualPathPrefixQuery getFolderPathQuery(
      long endpointId, final String accessPointId, final String path) {
    return new RanFolderPathQuery(accountId, endpointId, accessPointId, path);
  }

  @Override
  public AccessPermissionSelectRequest getAccessPermission(long endpointId) {
    return new RanAccessPointPermissionSelectRequest(accountId, endpointId);
  }

  /**
   * The object is an EndpointAccessPointNotSyncQuery built from account and endpoint, and callers
   * see it only through the PathNameListQuery type.
   */
  @Override
  public PathNameListQuery getFolderPaths(long endpointId) {
    return new EndpointAccessPointNotSyncQuery(accountId, endpointId);
  }

  /**
   * Built from the same two keys as getFolderPaths and getSyncRules; the three methods differ only
   * in which class they construct.
   */
  @Override
  public ItemListQuery getExclusionRules(long endpointId) {
    return new EndpointAccessPointCleanupQuery(accountId, endpointId);
  }

  /**
   * The cast is unchecked, so the compiler cannot verify the element type; a wrong element would
   * raise a ClassCastException where a caller reads it as a FileFolderLocation, not here.
   */
  @Override
  public ListQueryBase<FileFolderLocation> getFolderLocations(long endpointId) {
    // Raw cast: the implementation is not declared with FileFolderLocation as its type argument.
    return (ListQueryBase<FileFolderLocation>) (ListQueryBase) new SecureFileLocationQuery(accountId, endpointId);
  }

  @Override
  public ItemConditionListQuery getSyncRules(long endpointId) {
    return new EndpointAccessPointSyncQuery(accountId, endpointId);
  }

  /**
   * No endpoint is taken, so only the account id scopes this query.
   */
  @Override
  public CursorQuery<List<FileRef>> createFileRefsQuery() {
    return new RanRecentFilesQuery(accountId);
  }

  /**
   * Built from the same four keys as the other path lookups, but callers receive it as a
   * FolderSizeQuery.
   */
  @Override
  public FolderSizeQuery getItemSize(
      long endpointId, final String accessPointId, final String path) {
    return new RanFileLikePathQuery(accountId, endpointId, accessPointId, path);
  }

  /**
   * Like getFolderSimpleQuery, this takes no endpoint or path, so the account id is the only key
   * passed.
   */
  @Override
  public FavoriteClearQuery getFavoriteClearQuery() {
    return new RanTableQuery(accountId);
  }

  @Override
  public FavoriteStatusQuery getFolderSimpleQuery() {
    return new RanEndpointFolderQuery(accountId);
  }

  /**
   * getExistsByPathQuery and getExistsByNameQuery take identical arguments and differ only in the
   * class built: PathNotSyncRecordQuery here and PathSyncRecordQuery there.
   */
  @Override
  public ExistsByPathQuery getExistsByPathQuery(
      long endpointId, final String accessPointId, final String path) {
    return new PathNotSyncRecordQuery(accountId, endpointId, accessPointId, path);
  }

  @Override
  public ExistenceQuery getFolderTableQuery(
      long endpointId, final String accessPointId, final String path) {
    return new RanFolderTableQuery(accountId, endpointId, accessPointId, path);
  }

  @Override
  public ExistsByNameQuery getExistsByNameQuery(
      long endpointId, final String accessPointId, final String path) {
    return new PathSyncRecordQuery(accountId, endpointId, accessPointId, path);
  }

  /**
   * Throws for every input, so no caller of this variant may rely on it; getFolderDeletedUpdate,
   * updateFolder and getMarkDeletedByPathQuery behave the same way.
   */
  @Override
  public DeletedFlagQuery getFileByPathWithFlagQuery(long endpointId, String accessPointId, String path, boolean value) {
    throw new UnsupportedOperationException();
  }

  /**
   * Keyed by account and endpoint only, so one request covers the endpoint rather than a single
   * path.
   */
  @Override
  public SyncPointQuery getFilesByEndpoint(long endpointId) {
    return new RanAccessPointSelection(accountId, endpointId);
  }

  @Override
  public VirtualPathRangeQuery getFolderDeletedUpdate(long endpointId, String accessPointId, String path, boolean excludeExactly) {
    throw new UnsupportedOperationException();
  }

  /**
   * The boolean is passed through unchanged as the flag value, together with the usual four keys.
   */
  @Override
  public FavoriteFlagUpdate getFileFlagByPathQuery(long endpointId, String accessPointId, String path, boolean value) {
    return new RanFavoriteFlagUpdate(accountId, endpointId, accessPointId, path, value);
  }

  /**
   * prefix fills the slot that the other methods use for path, so it is passed in fourth place
   * after the access point id.
   */
  @Override
  public CursorQuery<AccessPermission> getItemAccessPermission(long endpointId, String accessPointId, String prefix) {
    return new RanFolderPermissionQuery(accountId, endpointId, accessPointId, prefix);
  }

  /**
   * Built from account and endpoint, and returned to callers as a NotEncryptedExistsQuery.
   */
  @Override
  public NotEncryptedExistsQuery hasItems(long endpointId) {
    return new SyncStatusJoinQuery(accountId, endpointId);
  }

  @Override
  public ExistsInTreeQuery getPathEntryQuery(long endpointId, String accessPointId, String path) {
    return new VirtualPathNotSyncQuery(accountId, endpointId, accessPointId, path);
  }

  @Override
  public FolderRecordQuery updateFolder(long endpointId, String accessPointId, String path, Long size, Boolean isupdate, Boolean isSave, Boolean isDeleted) {
    throw new UnsupportedOperationException();
  }

  /**
   * This is the only request that also receives the repository. The account id is inserted after
   * the repository, and conflictPath is passed before accessPointId, which follows this method's
   * parameter order rather than the access-point-then-path order used elsewhere.
   */
  @Override
  public SyncSettingsQuery getSynchronizationSettings(VfsDatabaseRepository repository, long endpointId, String conflictPath, String accessPointId) {
    return new VirtualPathSyncQuery(repository, accountId, endpointId, conflictPath, accessPointId);
  }

  /**
   * Returns null, as nine other methods here do, so a caller that invokes a method on the result
   * without checking gets a NullPointerException.
   */
  @Override
  public InsertRequest storeAccessPoint(AccessPoint accessPoint) {
    return null;
  }

  @Override
  public UpdateRequest getAccessPointUpdate(AccessPoint accessPoint) {
    return null;
  }

  @Override
  public DeleteRequest getSyncPointCount(long endpointId) {
    return null;
  }

  /**
   * The storage endpoint is identified by a String here, not by the long endpoint id the other
   * methods take.
   */
  @Override
  public StorageEndpointUrlQuery getEndpointPaths(String storageEndpointId) {
    return null;
  }

  /**
   * Returns null without reading the token, so nothing is built for either argument.
   */
  @Override
  public StorageEndpointTokenUpdate updateStorageEndpointToken(String storageEndpointId, StorageEndpointToken token) {
    return null;
  }

  @Override
  public PathPrefixItemsQuery getMarkDeletedByPathQuery(long endpointId, String accessPointId, String path, boolean doDeleteLocal) {
    throw new UnsupportedOperationException();
  }

  @Override
  public PathFavoriteQuery getFileFilterQuery(long endpointId, String accessPointId, String path) {
    return null;
  }

  /**
   * Uses the same four keys as getFenbezaFileByPath but builds a RanFilePathPrefixSelection
   * instead.
   */
  @Override
  public PathPrefixQuery getFilesByPathPrefixQuery(long endpointId, String accessPointId, String path) {
    return new RanFilePathPrefixSelection(accountId, endpointId, accessPointId, path);
  }

  /**
   * Keyed by the file reference alone; neither account nor endpoint is passed in.
   */
  @Override
  public UploadDestinationQuery getUploadDestination(FileRef fileRef) {
    return new RanPanoramaDestinationQuery(fileRef);
  }

  @Override
  public CursorQuery<Integer> countSyncedItems() {
    return null;
  }

  /**
   * The condition is handed on together with account, endpoint, access point and path, which
   * identify the record it applies to.
   */
  @Override
  public UpdateItemQuery updateSynchronizationCondition(
      long endpointId,
      String accessPointId,
      String path,
      VfsItemSynchronizationSettings.SynchronizationCondition condition) {
    return new ConditionSyncRecordInsert(
        accountId, endpointId, accessPointId, path, condition);
  }

  /**
   * getReadQuery and getWriteQuery construct their queries with no arguments, so no account or
   * endpoint scopes them here.
   */
  @Override
  public ReadQuery getReadQuery() {
    return new NotSynchronizedRecordQuery();
  }

  @Override
  public WriteQuery getWriteQuery() {
    return new SynchronizedRecordQuery();
  }

  @Override
  public BaseFavoriteQuery getFileFlagByPathUpdate(long endpointId, String accessPointId, String path, boolean isDirectory) {
    return null;
  }

  /**
   * cached is forwarded unchanged as the last argument to RanFileCollatedSelection.
   */
  @Override
  public FileExistsQuery checkItemFlag(
      long endpointId, String accessPointId, String path, boolean cached) {
    return new RanFileCollatedSelection(accountId, endpointId, accessPointId, path, cached);
  }

  /**
   * The lookup is keyed by the item's endpoint id, access point id, virtual path and name, not by
   * account; a null item throws NullPointerException at the first getter.
   */
  @Override
  public LongQueryBase getEncryptedFileSize(VfsRealItem item) {
    return new SecureFileKeyQuery(
        item.getEndpointId(), item.getAccessPointId(), item.getVirtualPath(), item.getName());
  }

  @Override
  public CursorQuery<Boolean> getFileExistsQuery(long endpointId, String accessPointId, String path) {
    return null;
  }

  /**
   * Unlike most lookups, this takes no access point, so the query is built from account, endpoint
   * and path only.
   */
  @Override
  public ExistsQuery existsFolder(long endpointId, String path) {
    return new ParentPathSyncQuery(accountId, endpointId, path);
  }

  /**
   * The class name is fully qualified because no import covers it. Path is passed before
   * accessPointId here, the reverse of most methods in this class, so callers must keep that
   * order.
   */
  @Override
  public FavoriteUnsetQuery getFavoriteFolderQuery(long endpointId, String path, String accessPointId) {
    return new com.fenbeza.android.sync.filesystem.ran.RanFavoriteFolderQuery(accountId, endpointId, path, accessPointId);
  }

  /**
   * Only the condition is carried, with no account, endpoint or path, so nothing here narrows it
   * to one item.
   */
  @Override
  public UpdateConditionQuery updateAllSynchronizationConditions(
      VfsItemSynchronizationSettings.SynchronizationCondition condition) {
    return new ConditionSyncRecord(condition);
  }

  @Override
  public PathFavoriteQuery getPathFileFilterQuery(long endpointId, String accessPointId, String path) {
    return null;
  }

  /**
   * Takes the endpoint, access point, virtual path and name from location, plus clientTime and
   * modifiedTime as given; a null location throws at the first getter.
   */
  @Override
  public LocalStateUpdate updateFileLocation(
      FileFolderLocation location, Long clientTime, Long modifiedTime, Long size) {
    return new RanFileRangeSelection(
        location.getEndpointId(), location.getAccessPointId(),
        location.getVirtualPath(), location.getName(), clientTime, modifiedTime);
  }

  /**
   * Uses the same four item keys as getEncryptedFileSize, so both requests address the same stored
   * file record.
   */
  @Override
  public BlobQueryBase getFileIv(VfsRealItem item) {
    return new SecureFileByPath(item.getEndpointId(), item.getAccessPointId(), item.getVirtualPath(), item.getName());
  }

  /**
   * The whole list is handed to SecureFileDelete in one request, with no account id attached.
   */
  @Override
  public com.fenbeza.android.sync.filesystem.db.query.ItemListQuery getSecureFileDelete(List<LocationEntry> locations) {
    return new SecureFileDelete(locations);
  }
}
