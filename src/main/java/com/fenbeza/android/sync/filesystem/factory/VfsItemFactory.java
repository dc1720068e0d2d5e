/*
 * Maps each request of the abstract item factory onto SharePoint-specific query, record and update
 * objects, scoping most of them by the account id that AbstractItemFactory holds. Each supported
 * method hands its arguments to one of these classes, usually together with that account id.
 * Several methods also read the database key from the File, Folder or AccessPoint model instead.
 * Many methods cast incoming models to their SharePoint subtypes, so callers must pass SharePoint
 * models. Shared-subfolder, shared-link and storage-endpoint operations, along with renameFolder,
 * deleteFolder and getItemById, throw UnsupportedOperationException.
 */
package com.fenbeza.android.sync.filesystem.factory;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager.ConditionalItemKey;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager.ItemKey;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.sync.filesystem.sharepoint.db.SingleFileLoader;
import com.fenbeza.android.sync.filesystem.db.syncpoint.FollowedUpdate;
import com.fenbeza.android.sync.filesystem.db.syncpoint.MappingUpdate;
import com.fenbeza.android.sync.filesystem.db.syncpoint.StorageTypeUpdate;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointInsert;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointQuery;
import com.fenbeza.android.sync.filesystem.endpoint.StorageEndpointUpdate;
import com.fenbeza.android.sync.filesystem.db.query.FavoriteListQuery;
import com.fenbeza.android.sync.filesystem.db.query.FileMetadataRecord;
import com.fenbeza.android.sync.filesystem.db.query.FileRecord;
import com.fenbeza.android.sync.filesystem.db.query.VirtualItemListQuery;
import com.fenbeza.android.sync.filesystem.db.records.ran.SharePointFileRecord;
import com.fenbeza.android.sync.filesystem.sharepoint.db.FavoriteFileLoader;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteFilesQuery;
import com.fenbeza.android.sync.filesystem.query.queries.FilteredListQuery;
import com.fenbeza.android.sync.filesystem.database.folders.FolderUndeleteUpdate;
import com.fenbeza.android.sync.filesystem.folders.sharepoint.SharePointAccessPointFolderQuery;
import com.fenbeza.android.sync.filesystem.folders.sharepoint.SharePointFolderListQuery;
import com.fenbeza.android.sync.filesystem.folders.sharepoint.SharePointFolderQuery;
import com.fenbeza.android.sync.filesystem.sharedlinks.FollowedLinkTokensQuery;
import com.fenbeza.android.sync.filesystem.sharedlinks.SetSharedLinkFollowed;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkDelete;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkInsert;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkStatsQuery;
import com.fenbeza.android.sync.filesystem.sharedlinks.SharedLinkUpdate;
import com.fenbeza.android.sync.filesystem.query.AccessPointPathQuery;
import com.fenbeza.android.sync.filesystem.query.ConditionLocationQuery;
import com.fenbeza.android.sync.filesystem.query.ConditionQuery;
import com.fenbeza.android.sync.filesystem.query.CreateFolderQuery;
import com.fenbeza.android.sync.filesystem.query.CreateItemQuery;
import com.fenbeza.android.sync.filesystem.query.EndpointPathQuery;
import com.fenbeza.android.sync.filesystem.query.LocationQuery;
import com.fenbeza.android.sync.filesystem.query.PrefixPathQuery;
import com.fenbeza.android.sync.filesystem.query.SubtreePathQuery;
import com.fenbeza.android.sync.filesystem.connector.ran.ConnectorFileExcludeBaseEntry;
import com.fenbeza.android.sync.filesystem.connector.ran.ConnectorFileSyncEntry;
import com.fenbeza.android.sync.filesystem.connector.ran.ConnectorFolderExcludeEntry;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.SecurityKeyBase;
import com.fenbeza.android.sync.filesystem.secure.sharepoint.SecureFileUpdate;
import com.fenbeza.android.sync.filesystem.secure.sharepoint.SharePointSecureFileRow;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderKey;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderListQuery;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderQuery;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderRow;
import com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder.SharedSubfolderWriter;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.sync.filesystem.sharepoint.accesspoint.SPAccessPointQuery;
import com.fenbeza.android.sync.filesystem.sharepoint.accesspoint.SPAccessPointLoader;
import com.fenbeza.android.sync.filesystem.sharepoint.accesspoint.SPAccessPointValues;
import com.fenbeza.android.sync.filesystem.sharepoint.accesspoint.SPAccessPointRecord;
import com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointCheckoutUpdate;
import com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointFileReader;
import com.fenbeza.android.sync.filesystem.sharepoint.db.FolderFilesQuery;
import com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointFileListLoader;
import com.fenbeza.android.sync.filesystem.sharepoint.db.CheckedOutFile;
import com.fenbeza.android.sync.filesystem.db.query.VirtualItemQuery;
import com.fenbeza.android.sync.filesystem.folders.sharepoint.SharePointFolderChildQuery;
import com.fenbeza.android.sync.filesystem.folders.sharepoint.SharePointFolderRecord;
import com.fenbeza.android.sync.filesystem.folders.sharepoint.SharePointFolderValues;
import com.fenbeza.android.sync.filesystem.connector.ran.ConnectorFileSyncBaseEntry;
import com.fenbeza.android.sync.filesystem.connector.ran.ConnectorFolderSyncEntry;
import com.fenbeza.android.sync.filesystem.connector.ran.ConnectorFolderExcludeBaseEntry;
import com.fenbeza.android.sync.filesystem.connector.ran.ConnectorFolderSyncBaseEntry;
import com.fenbeza.android.sync.filesystem.connector.ran.ConnectorFileExcludeEntry;
import com.fenbeza.android.sync.filesystem.connector.ran.SharePointEntry;
import com.fenbeza.android.sync.filesystem.factory.queries.folders.FolderSubpathQuery;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.AccessPoint;
import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.RanFolder;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPAccessPoint;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint;
import com.fenbeza.android.utils.json.Serializer;

import java.util.List;

@AutoFactory
public class VfsItemFactory extends AbstractItemFactory {
    /**
     * Read only by storeAccessPointItem, which uses it to get the server root of a sub-site's URL.
     */
    private final ApiHelper urlHelper;

    public VfsItemFactory(
            int accountId,
            @Provided VfsDatabase database,
            @Provided Serializer sharedUtils,
            @Provided ApiHelper urlHelper
    ) {
        // AbstractItemFactory keeps accountId, the database and the serializer; the builders below
        // scope their requests by accountId.
        super(accountId, database, sharedUtils);
        this.urlHelper = urlHelper;
    }

    @Override
    public CursorQuery<List<VfsAccessPoint>> getAccessPointsForSession(Session session) {
        // The session must be a SessionConnector or the cast throws ClassCastException; the query
        // is keyed by this account and the connector's access point id, and yields a list, unlike
        // getAccessPoint.
        return new SPAccessPointQuery(accountId, ((SessionConnector) session).getAccessPointId());
    }

    @Override
    public SharedSubfolderWriter updateSubFolder(SharedSubfolder sharedSubfolder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseFavoriteQuery getFavoriteByFile(File file, String s3Path) {
        // Keyed by the file's own endpoint, access point, virtual path and name plus the storage
        // path, without the factory's account id, so the File must already carry those
        // identifiers.
        return new SecureFileUpdate(
                file.getEndpointId(),
                file.getAccessPointId(),
                file.getVirtualPath(),
                file.getName(),
                s3Path);
    }

    @Override
    public FileRecord getFileRecordByFile(File file, String s3Path) {
        // This is the sharepoint.db SharePointFileRecord, a different class from the imported
        // db.records.ran one that updateFile returns; the file must be an SPFile or the cast
        // throws ClassCastException.
        return new com.fenbeza.android.sync.filesystem.sharepoint.db.SharePointFileRecord((SPFile) file, s3Path);
    }

    @Override
    public SharedSubfolderKey getSharedSubfolderKey(long accessPointId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AccessPointPathQuery getPathEntryUpdate(long endpointId, String syncPointId, String virtualPath) {
        // getPathEntryUpdate, getSyncCondition, getSubtreeQuery, getFolderExcludeBaseEntry and
        // getFolderExcludeEntry all key their entry by the same account, endpoint, sync point and
        // virtual path; they differ only in the connector entry class they return.
        return new ConnectorFileSyncBaseEntry(
                accountId,
                endpointId,
                syncPointId,
                virtualPath
        );
    }

    @Override
    public CursorQuery<VfsAccessPoint> getAccessPoint(long syncPointId) {
        // Loads a single access point for this account by its numeric id, where
        // getAccessPointsForSession resolves the id from a session and returns a list.
        return new SPAccessPointLoader(accountId, syncPointId);
    }

    @Override
    public StorageEndpointQuery getStorageEndpoints() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedSubfolderQuery getSubFolder(long accessPointId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedSubfolderListQuery getAllSubFolders() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConditionQuery getSyncCondition(long endpointId, String syncPointId, String virtualPath) {
        return new ConnectorFolderSyncBaseEntry(accountId, endpointId, syncPointId, virtualPath);
    }

    @Override
    public SPAccessPointValues updateAccessPoint(AccessPoint accessPoint, long endpointId) {
        // Non-SharePoint access points are rejected with IllegalArgumentException before the cast,
        // so the failure names the cause instead of surfacing as ClassCastException.
        if (!(accessPoint instanceof SPAccessPoint)) throw new IllegalArgumentException("Argument not SPAccessPoint");
        return new SPAccessPointValues(accountId, (SPAccessPoint) accessPoint, endpointId);
    }

    @Override
    public VirtualItemListQuery getFileListQuery(VfsDatabaseRepository repository, long endpointId, String syncPointId, VfsItemSynchronizationSettings settings, List<String> disabledSyncPoints, VfsAccessPoint rootPoint) {
        // The reader is built from the repository, the account, the endpoint and the sync point;
        // getFolderContentsQuery builds FolderFilesQuery from the same four values.
        return new SharePointFileReader(repository, accountId, endpointId, syncPointId);
    }

    @Override
    public SharedLinkDelete deleteByToken(String token) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SubtreePathQuery getSubtreeQuery(long endpointId, String syncPointId, String virtualPath) {
        return new ConnectorFolderSyncEntry(
                accountId,
                endpointId,
                syncPointId,
                virtualPath
        );
    }

    @Override
    public SharedLinkStatsQuery getSyncStates() {
        throw new UnsupportedOperationException();
    }

    @Override
    public FavoriteFilesQuery getFolderQuery(VfsDatabaseRepository repository, String syncPointId) {
        // Takes the given repository with the account and sync point; getFileWithSettingsQuery
        // builds FavoriteFileLoader from the same three values in the same order.
        return new SharePointAccessPointFolderQuery(accountId, repository, syncPointId);
    }

    @Override
    public FilteredListQuery getDasFolderQuery(long endpointId, List<ConditionalItemKey> conditionalItemKeys, List<ItemKey> itemKeys) {
        // Both key lists go to the folder query as given, together with the account and endpoint;
        // getBasicFileQuery builds the file counterpart, SharePointFileListLoader, from the same
        // shape of arguments.
        return new SharePointFolderListQuery(accountId, endpointId, conditionalItemKeys, itemKeys);
    }

    @Override
    public SharedSubfolderRow storeSubFolder(com.fenbeza.android.webapi.models.syncp.SharedSubfolder subfolder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PrefixPathQuery getFolderExcludeBaseEntry(long endpointId, String syncPointId, String virtualPath) {
        return new ConnectorFolderExcludeEntry(
                accountId,
                endpointId,
                syncPointId,
                virtualPath
        );
    }

    @Override
    public BaseFavoriteQuery renameFolder(Folder folder, String syncPath) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CreateFolderQuery getCreateFolderUnsupported(File file, String filePath) {
        // Keyed by the file's endpoint, access point, virtual path and name plus filePath, with no
        // account id; getCreateItemUnsupported builds ConnectorFolderExcludeBaseEntry from the
        // same shape of arguments.
        return new ConnectorFileExcludeBaseEntry(
                file.getEndpointId(),
                file.getAccessPointId(),
                file.getVirtualPath(),
                file.getName(),
                filePath
        );
    }

    @Override
    public BaseFavoriteQuery getFavoriteByPath(long accessPointId, String syncPointId, String virtualPath, boolean checkedOut, String checkoutBy) {
        // The checkout flag and the checkout owner are passed through unchanged, alongside the
        // account, access point, sync point and path that identify the item.
        return new SharePointCheckoutUpdate(
                accountId,
                accessPointId,
                syncPointId,
                virtualPath,
                checkedOut,
                checkoutBy
        );
    }

    @Override
    public FileMetadataRecord updateFile(File file) {
        // Unlike getFileRecordByFile, the type is checked first, so non-SPFile input fails with
        // IllegalArgumentException; the record is the db.records.ran SharePointFileRecord, scoped
        // by account.
        if (!(file instanceof SPFile)) throw new IllegalArgumentException("File not instance of SPFile");
        return new SharePointFileRecord(accountId, (SPFile) file);
    }

    @Override
    public FolderUndeleteUpdate deleteFolder(long accessPointId, String virtualPath) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseFavoriteQuery updateAccessPointParent(AccessPoint accessPoint, Long accessPointId) {
        // accessPoint must be an SPAccessPoint; the cast is unguarded here, so other types raise
        // ClassCastException rather than the IllegalArgumentException that updateAccessPoint
        // throws. The boxed accessPointId is passed on as given.
        return new SPAccessPointRecord(accountId, (SPAccessPoint) accessPoint, accessPointId);
    }

    @Override
    public StorageEndpointUpdate updateStorageEndpoint(StorageEndpoint endpoint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FavoriteListQuery getFileWithSettingsQuery(VfsDatabaseRepository repository, String syncPointId) {
        return new FavoriteFileLoader(accountId, repository, syncPointId);
    }

    @Override
    public SharePointFileListLoader getBasicFileQuery(long accessPointId, List<ConditionalItemKey> conditionalItemKeys, List<ItemKey> fileKeys) {
        // Mirrors getDasFolderQuery for files: both key lists go straight to the loader with the
        // account and access point.
        return new SharePointFileListLoader(
                accountId,
                accessPointId,
                conditionalItemKeys,
                fileKeys
        );
    }

    @Override
    public EndpointPathQuery getFolderExcludeEntry(long endpointId, String syncPointId, String virtualPath) {
        return new ConnectorFileExcludeEntry(accountId, endpointId, syncPointId, virtualPath);
    }

    @Override
    public VirtualItemListQuery getFolderContentsQuery(VfsDatabaseRepository repository, long endpointId, String syncPointId, VfsItemSynchronizationSettings settings, List<String> disabledSyncPoints, VfsAccessPoint rootPoint) {
        return new FolderFilesQuery(repository, accountId, endpointId, syncPointId);
    }

    @Override
    public VirtualItemQuery getItemForFile(VfsDatabaseRepository repository, File file) {
        // This overload keys the lookup by the file's endpoint, access point, virtual path and
        // name and takes no account id; getItemByPath uses the account-scoped overload, keyed by
        // endpoint, sync point and path.
        return new SingleFileLoader(
                repository,
                file.getEndpointId(),
                file.getAccessPointId(),
                file.getVirtualPath(),
                file.getName()
        );
    }

    @Override
    public VirtualItemQuery getItemById(VfsDatabaseRepository repository, long firstId, long secondId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public VirtualItemQuery getItemByPath(VfsDatabaseRepository repository, long endpointId, String syncPointId, String virtualPath) {
        return new SingleFileLoader(repository, accountId, endpointId, syncPointId, virtualPath);
    }

    @Override
    public CheckedOutFile storeFile(File file, long first, long second) {
        // The file must be an SPFile; the two ids reach CheckedOutFile in the order received,
        // after the account id.
        return new CheckedOutFile(accountId, (SPFile) file, first, second);
    }

    @Override
    public SharePointFolderValues updateFolderFlags(Folder folder, Boolean firstFlag, Boolean secondFlag) {
        // The type is checked before the cast, so a non-SharePoint folder fails with
        // IllegalArgumentException.
        if (!(folder instanceof SPFolder)) throw new IllegalArgumentException("Folder not instance of SPFolder");
        SPFolder spFolder = (SPFolder) folder;
        // SharePointFolderValues takes secondFlag before firstFlag, the reverse of this method's
        // parameter order, so keep that pairing when changing either signature; the force-checkout
        // value comes from the folder itself.
        return new SharePointFolderValues(accountId, spFolder, secondFlag, firstFlag, spFolder.isForceCheckout());
    }

    @Override
    public SharePointFolderRecord storeAccessPointItem(AccessPoint accessPoint, String virtualPath, String name, boolean firstFlag, boolean secondFlag) {
        // The cast requires an SPAccessPoint; force checkout, folder type and permission info are
        // all read from the access point rather than from a folder model.
        SPAccessPoint spAccessPoint = (SPAccessPoint) accessPoint;
        // For example, a SubSite access point with name "Docs" gets its server root joined with
        // the access point path as a connector path. With name "", or with any other access point
        // type, siteUrl is kept. The name must be non-null because equals is called on it.
        String siteUrl = spAccessPoint.getSiteUrl();
        // Named folders of a sub-site take their URL from the access point path instead of the site URL
        String folderSiteUrl = spAccessPoint.getSPAccessPointType() == SharePointFolderType.SubSite && !name.equals("")
                ? VirtualPathHelper.combinePath(urlHelper.getServerRoot(siteUrl), spAccessPoint.getAccessPointPath(),
                VirtualPathHelper.PathType.ConnectorPath)
                : siteUrl;
        // The record stores the chosen URL, and firstFlag and secondFlag keep their parameter
        // order here, unlike updateFolderFlags.
        return new SharePointFolderRecord(
                accountId,
                accessPoint.getAccessPointId(),
                virtualPath,
                name,
                firstFlag,
                secondFlag,
                spAccessPoint.isForceCheckout(),
                accessPoint.getPermissionInfo(),
                spAccessPoint.getSPAccessPointType(),
                folderSiteUrl
        );
    }

    @Override
    public SharePointFolderRecord insertFolder(Folder folder, boolean secondFlag) {
        // Folders stored here always have the first flag set to false. The folder must be an
        // SPFolder, a RanFolder and have an SPFileFolderLocation, because casts to all three read
        // force checkout, folder type, ACL and site URL. Unlike storeAccessPointItem, the site URL
        // always comes from the folder's location.
        return new SharePointFolderRecord(
                accountId,
                folder.getAccessPointId(),
                folder.getVirtualPath(),
                folder.getName(),
                false,
                secondFlag,
                ((SPFolder) folder).isForceCheckout(),
                new RanPermissionInfo(((RanFolder) folder).getRanACL()),
                ((SPFolder) folder).getFolderType(),
                ((SPFileFolderLocation) folder.getLocation()).getSiteUrl()
        );
    }

    @Override
    public SharePointFolderQuery findItemByPath(VfsDatabaseRepository repository, Long accessPointId, String virtualPath, String name) {
        // Looks up by access point, virtual path and name within this account through the given
        // repository; findChildItems builds its query from the same values without the name.
        return new SharePointFolderQuery(repository, accountId, accessPointId, virtualPath, name);
    }

    @Override
    public SharePointFolderChildQuery findChildItems(VfsDatabaseRepository repository, Long accessPointId, String virtualPath) {
        return new SharePointFolderChildQuery(repository, accountId, accessPointId, virtualPath);
    }

    @Override
    public ConditionLocationQuery setSynchronizationCondition(long endpointId, String syncPointId, String virtualPath, VfsItemSynchronizationSettings.SynchronizationCondition condition) {
        // Uses the same location key as the connector entries, plus the synchronization condition
        // to record for that path.
        return new ConnectorFileSyncEntry(accountId, endpointId, syncPointId, virtualPath, condition);
    }

    @Override
    public LocationQuery storeFolderLocation(FileFolderLocation location) {
        // Built from the location alone; no account id is attached.
        return new SharePointEntry(location);
    }

    @Override
    public SecurityKeyBase storeSecureFileInfo(VfsRealItem item, long sharedSubfolderId, byte[] publicKey, long keyVersion) {
        // The item, shared subfolder id, public key bytes and key version are passed to the row as
        // given.
        return  new SharePointSecureFileRow(item, sharedSubfolderId, publicKey, keyVersion);
    }

    @Override
    public CreateItemQuery getCreateItemUnsupported(File file, String syncPath) {
        return new ConnectorFolderExcludeBaseEntry(
                file.getEndpointId(),
                file.getAccessPointId(),
                file.getVirtualPath(),
                file.getName(),
                syncPath
        );
    }

    @Override
    public StorageEndpointInsert storeStorageEndpoint(StorageEndpoint storageEndpoint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedLinkInsert storeSharedLinkFile(String token, String targetPath, String targetSyncPointId, long downloads, long lastDownloadDateTime, String lastDownloadRecipientEmail, String lastDownloadRecipientDevice) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedLinkUpdate updateSharedLinkFile(String token, String targetPath, long downloads, long lastDownloadDateTime, String lastDownloadRecipientEmail, String lastDownloadRecipientDevice) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FollowedLinkTokensQuery getItemsBySynced(boolean followed) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SetSharedLinkFollowed setSharedLinkDownloaded(String token, boolean followed) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FollowedUpdate setAccessPointEnabled(long endpointId, boolean followed) {
        return null;
    }

    @Override
    public StorageTypeUpdate updateStorageType(long endpointId, VfsAccessPoint.StorageType storageType) {
        return null;
    }

    @Override
    public MappingUpdate updateToken(long endpointId, String virtualPath) {
        return null;
    }

    @Override
    public FolderSubpathQuery getFolderSubpathQuery(long endpointId, String syncPointId, String virtualPath) {
        return null;
    }
}
