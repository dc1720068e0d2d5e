/*
 * Turns VFS items, locations and URIs into the nested action types of
 * AndroidSynchronizationAction, passing on the collaborators the factory was built with. Upload
 * builders first resolve a local File: a temp file from fileLocator for encrypted items, or the
 * item's real file otherwise. When no file is found they throw FileNotFoundException; otherwise
 * they wrap the file with uploadUriContainerFactory and then pick the action type. Convenience
 * builders such as createDownloadAction, createDownloadLocationAction, createServerFileAction and
 * createNormalDeleteAction only fix some arguments and delegate to a fuller builder. All fields
 * are final and set once in the constructor, so the builders can be called in any order.
 */
package com.fenbeza.android.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.activities.tasks.EncryptFileTaskFactory;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.loader.item.LoadingItemFactory;
import com.fenbeza.android.download.ran.interfaces.RanLoadingItemFactory;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.uploader.factory.UploadItemFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.FenbezaFile;

import dagger.Lazy;

import java.io.File;
import java.io.FileNotFoundException;

import lombok.SneakyThrows;

/**
 * Builds every SynchronizationAction the sync engine runs. Each action gets the same shared
 * collaborators passed through unchanged. Wherever a method branches on endpoint.isFenbeza(),
 * a Fenbeza endpoint gets the Fenbeza variant and any other endpoint gets the Ran variant.
 */
public class SynchronizationActionFactory {

    /**
     * Handed only to the two upload action types, UploadFenbezaFileAction and UploadRanFileAction.
     * No other builder forwards it.
     */
    private final EncryptFileTaskFactory encryptFileTaskFactory;
    /**
     * Reaches only UploadRanFileAction, and not from createUploadUriAction, whose own context
     * parameter hides this field.
     */
    private final Context context;
    private final OnlineStateManager onlineStateManager;
    private final CacheManager cacheManager;
    private final EndpointManager endpointManager;
    private final AccessPointManager accessPointManager;
    private final VfsStore vfsStore;
    /**
     * Used by both upload builders to locate temp files for encrypted items, and also forwarded to
     * every action.
     */
    private final LocalFileManager.TemporaryFileManager fileLocator;
    /**
     * Used only inside the factory, to look up an item's real local id for createUploadAction and
     * createServerFileAction. It is never forwarded to an action.
     */
    private final VfsItemActions helper;
    /**
     * Forwarded as the dagger Lazy wrapper rather than a resolved handler. The handler instance is
     * only produced when some code calls get() on it.
     */
    private final Lazy<SynchronizationServiceHandler> synchronizationServiceProvider;
    private final UploadItemFactory uploadItemFactory;
    private final LoadingItemFactory loadingItemFactory;
    private final RanLoadingItemFactory downloadItemFactory;
    /**
     * Shares the UploadItemFactory type with uploadItemFactory, so swapping the two in a
     * constructor call still compiles. Every call here passes uploadItemFactory before
     * ranUploadItemFactory, and that order must be kept.
     */
    private final UploadItemFactory ranUploadItemFactory;
    private final FilesFoldersDatabaseManager filesFoldersDatabaseManager;
    private final VfsStorageManager vfsStorageManager;
    private final VirtualFileSystemManager virtualFileSystemManager;
    private final LocalFileManager localFileManager;
    private final FileDeletionScheduler fileDeletionScheduler;
    private final ApiHelper apiHelper;
    /**
     * Wraps a Uri, taken from a resolved File or from the caller, into the UploadUriContainer
     * every upload action takes. Used only inside the factory.
     */
    private final UploadUriContainerFactory uploadUriContainerFactory;

    /**
     * Only stores its arguments; nothing is validated or called here. Several parameters share a
     * type (two UploadItemFactory values, plus Context and the managers), so they are matched by
     * position alone and callers must keep this order.
     */
    @SuppressLint("LambdaLast")
    public SynchronizationActionFactory(Context context, LocalFileManager.TemporaryFileManager fileLocator,
                                        VfsItemActions helper,
                                        OnlineStateManager onlineStateManager,
                                        CacheManager cacheManager,
                                        EndpointManager endpointManager,
                                        AccessPointManager accessPointManager,
                                        VfsStore vfsStore,
                                        Lazy<SynchronizationServiceHandler> synchronizationServiceProvider,
                                        UploadItemFactory uploadItemFactory,
                                        LoadingItemFactory loadingItemFactory,
                                        RanLoadingItemFactory downloadItemFactory,
                                        UploadItemFactory ranUploadItemFactory,
                                        FilesFoldersDatabaseManager filesFoldersDatabaseManager,
                                        VfsStorageManager vfsStorageManager,
                                        VirtualFileSystemManager virtualFileSystemManager,
                                        LocalFileManager localFileManager,
                                        FileDeletionScheduler fileDeletionScheduler,
                                        ApiHelper apiHelper,
                                        EncryptFileTaskFactory encryptFileTaskFactory, UploadUriContainerFactory uploadUriContainerFactory) {
        this.context = context;
        this.fileLocator = fileLocator;
        this.helper = helper;
        this.onlineStateManager = onlineStateManager;
        this.cacheManager = cacheManager;
        this.endpointManager = endpointManager;
        this.accessPointManager = accessPointManager;
        this.vfsStore = vfsStore;
        this.synchronizationServiceProvider = synchronizationServiceProvider;
        this.uploadItemFactory = uploadItemFactory;
        this.loadingItemFactory = loadingItemFactory;
        this.downloadItemFactory = downloadItemFactory;
        this.ranUploadItemFactory = ranUploadItemFactory;
        this.filesFoldersDatabaseManager = filesFoldersDatabaseManager;
        this.vfsStorageManager = vfsStorageManager;
        this.virtualFileSystemManager = virtualFileSystemManager;
        this.localFileManager = localFileManager;
        this.fileDeletionScheduler = fileDeletionScheduler;
        this.apiHelper = apiHelper;
        this.encryptFileTaskFactory = encryptFileTaskFactory;
        this.uploadUriContainerFactory = uploadUriContainerFactory;
    }

    /**
     * Endpoint id, location and synchronization settings all come from the item itself. Unlike
     * most builders here, it takes no Endpoint or separate settings argument and has no
     * isFenbeza() branch.
     */
    @NonNull
    public SynchronizationAction createEmptyAction(@NonNull VfsRealItem item) {
        AndroidSynchronizationAction.EmptySynchronizationAction androidSynchronizationAction = new AndroidSynchronizationAction.EmptySynchronizationAction(
                item.getEndpointId(), item.getLocation(), item.getSynchronizationSettings(),
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
        return androidSynchronizationAction;
    }

    /**
     * Delegates to createDownloadItemAction with needRetry, needsExactSync and the notification
     * flag all false. The casts there apply unchanged: the item must be a VfsFenbezaFile for an
     * isFenbeza() endpoint and a VfsSPFile otherwise.
     */
    @NonNull
    public SynchronizationAction createDownloadAction(@NonNull Endpoint endpoint, @NonNull VfsRealItem item, @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return createDownloadItemAction(endpoint, item, synchronizationSettings, false, false, false);
    }

    /**
     * Lombok's SneakyThrows lets the FileNotFoundException below leave this method without a
     * throws clause, so the compiler does not force callers to handle it. The result is what
     * createUploadActionForContainer builds for the resolved file, with the helper's real item id
     * as the existing local id. createUploadFileAction resolves the file the same way but builds
     * its own location.
     */
    @NonNull
    @SneakyThrows
    public SynchronizationAction createUploadAction(@NonNull Endpoint endpoint, @NonNull VfsRealItem item, @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        // Assigned exactly once on every branch; final makes the compiler check that.
        final File file;
        // Encrypted items upload from a temp file found by fileLocator rather than from
        // getRealFileSystemItem().
        if (item.isEncrypted()) {
            // The Fenbeza branch casts the item to FenbezaFile, so an encrypted item on a
            // Fenbeza endpoint must implement it or a ClassCastException is thrown.
            if (endpoint.isFenbeza()) {
                // The temp file is addressed by endpoint id, access point id, file id, server
                // version id and name. The last argument is true here and in
                // createUploadFileAction.
                file = fileLocator.getTempFileForVersion(
                        item.getEndpointId(),
                        item.getAccessPointId(),
                        ((FenbezaFile) item).getFileId(),
                        ((FenbezaFile) item).getServerFileVersionId(),
                        item.getName(),
                        true
                );
            } else {
                // The other branch addresses the temp file by access point name, virtual path and
                // name instead of by ids and version, so no cast is needed.
                file = fileLocator.getTempFileForPath(
                        item.getEndpointId(),
                        item.getLocation().getAccessPointName(),
                        item.getVirtualPath(),
                        item.getName()
                );
            }
        } else {
            file = item.getRealFileSystemItem();
        }
        // Any of the three lookups can yield null. The message joins virtual path and name with no
        // separator, so path "/docs/" and name "a.txt" appear as "Path: /docs/a.txt".
        if (file == null) {
            throw new FileNotFoundException("Unable to locate real file by file info. SP: "
                    + item.getAccessPointId() + " Path: " + item.getVirtualPath() + item.getName());
        }
        // The item's existing local id is resolved through the helper and passed on, so the
        // Fenbeza upload can refer to the existing local record.
        return createUploadActionForContainer(endpoint, item, synchronizationSettings,
                uploadUriContainerFactory.create(Uri.fromFile(file)),
                helper.getRealItemId(endpoint, item));
    }

    /**
     * Both variants take the endpoint id from the Endpoint argument and the location from the
     * item. existingLocalId reaches only UploadFenbezaFileAction, in the slot that
     * createUploadFileAction and createUploadUriAction fill with parentId. UploadRanFileAction
     * drops it and receives the field context instead. The container must already point at the
     * content to upload, because this method does no file lookup of its own.
     */
    @NonNull
    public SynchronizationAction createUploadActionForContainer(@NonNull Endpoint endpoint,
                                                                @NonNull VfsRealItem item,
                                                                @Nullable VfsItemSynchronizationSettings synchronizationSettings,
                                                                UploadUriContainer container, long existingLocalId) {
        if (endpoint.isFenbeza()) {
            return new AndroidSynchronizationAction.UploadFenbezaFileAction(
                    container,
                    endpoint.getEndpointId(),
                    item.getLocation(),
                    existingLocalId,
                    synchronizationSettings,
                    onlineStateManager,
                    cacheManager,
                    endpointManager,
                    accessPointManager,
                    vfsStore,
                    fileLocator,
                    synchronizationServiceProvider,
                    uploadItemFactory,
                    loadingItemFactory,
                    downloadItemFactory,
                    ranUploadItemFactory,
                    filesFoldersDatabaseManager,
                    vfsStorageManager,
                    virtualFileSystemManager,
                    localFileManager,
                    fileDeletionScheduler,
                    apiHelper,
                    encryptFileTaskFactory);
        } else {
            return new AndroidSynchronizationAction.UploadRanFileAction(
                    container,
                    endpoint.getEndpointId(),
                    item.getLocation(),
                    synchronizationSettings,
                    context,
                    onlineStateManager,
                    cacheManager,
                    endpointManager,
                    accessPointManager,
                    vfsStore,
                    fileLocator,
                    synchronizationServiceProvider,
                    uploadItemFactory,
                    loadingItemFactory,
                    downloadItemFactory,
                    ranUploadItemFactory,
                    filesFoldersDatabaseManager,
                    vfsStorageManager,
                    virtualFileSystemManager,
                    localFileManager,
                    fileDeletionScheduler,
                    apiHelper,
                    encryptFileTaskFactory);
        }
    }

    /**
     * Takes a plain endpoint id plus the whole item and has no isFenbeza() branch, so one action
     * type is built for every endpoint kind. deletionType is forwarded unchanged.
     */
    @NonNull
    public SynchronizationAction createDeleteServerFileAction(int endpointId, @NonNull VfsRealItem file,
                                                              @NonNull AndroidSynchronizationAction.DeletionType deletionType,
                                                              @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return new AndroidSynchronizationAction.DeleteServerFileAction(
                endpointId,
                file,
                deletionType,
                synchronizationSettings,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * Builds the folder rename from a bare location and new name, so no VfsRealItem is needed and
     * there is no branch on endpoint type.
     */
    @NonNull
    public SynchronizationAction createRenameServerFolderAction(int endpointId, @NonNull FileFolderLocation location, @NonNull String newName,
                                                                @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return new AndroidSynchronizationAction.RenameServerFolderAction(
                endpointId,
                location,
                newName,
                synchronizationSettings,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * Resolves the local file exactly as createUploadAction does, but declares
     * FileNotFoundException instead of hiding it. It builds a fresh location from parentPath and
     * the item's name rather than reusing item.getLocation(). Its isFenbeza() branch also casts an
     * encrypted item to FenbezaFile, so such an item must implement it here as well.
     */
    @NonNull
    public SynchronizationAction createUploadFileAction(@NonNull Endpoint endpoint,
                                                        @NonNull VfsRealItem item,
                                                        long accessPointId,
                                                        long parentId,
                                                        @NonNull String parentPath,
                                                        @Nullable VfsItemSynchronizationSettings synchronizationSettings) throws FileNotFoundException {
        // Same single-assignment pattern as createUploadAction; every branch must set it exactly
        // once.
        final File realFileSystemItem;
        if (item.isEncrypted()) {
            if (endpoint.isFenbeza()) {
                realFileSystemItem = fileLocator.getTempFileForVersion(
                        item.getEndpointId(),
                        item.getAccessPointId(),
                        ((FenbezaFile) item).getFileId(),
                        ((FenbezaFile) item).getServerFileVersionId(),
                        item.getName(),
                        true);
            } else {
                realFileSystemItem = fileLocator.getTempFileForPath(
                        item.getEndpointId(), item.getLocation().getAccessPointName(), item.getVirtualPath(), item.getName());
            }
        } else {
            realFileSystemItem = item.getRealFileSystemItem();
        }
        // Null can come from either temp lookup or from getRealFileSystemItem(). The message
        // format matches createUploadAction's, with path and name joined directly.
        if (realFileSystemItem == null) {
            throw new FileNotFoundException("Unable to locate real file by file info. SP: "
                    + item.getAccessPointId()
                    + " Path: " + item.getVirtualPath()
                    + item.getName());
        }
        // The Fenbeza location uses the accessPointId argument, with parentId passed
        // separately. The Ran location takes its endpoint id, access point id and access point
        // name from the item, and parentId is not used.
        if (endpoint.isFenbeza()) {
            // parentId fills the same slot that createUploadActionForContainer fills with
            // existingLocalId. The location's third argument is null, and its access point comes
            // from the accessPointId argument rather than the item.
            return new AndroidSynchronizationAction.UploadFenbezaFileAction(uploadUriContainerFactory.create(Uri.fromFile(realFileSystemItem)),
                    endpoint.getEndpointId(),
                    new FileFolderLocation(endpoint.getEndpointId(), accessPointId, null, parentPath, item.getName()),
                    parentId,
                    synchronizationSettings,
                    onlineStateManager,
                    cacheManager,
                    endpointManager,
                    accessPointManager,
                    vfsStore,
                    fileLocator,
                    synchronizationServiceProvider,
                    uploadItemFactory,
                    loadingItemFactory,
                    downloadItemFactory,
                    ranUploadItemFactory,
                    filesFoldersDatabaseManager,
                    vfsStorageManager,
                    virtualFileSystemManager,
                    localFileManager,
                    fileDeletionScheduler,
                    apiHelper,
                    encryptFileTaskFactory);
        } else {
            // The SPFileFolderLocation's last argument is null. The action itself gets the
            // endpoint id from the Endpoint and the context from the field.
            return new AndroidSynchronizationAction.UploadRanFileAction(uploadUriContainerFactory.create(Uri.fromFile(realFileSystemItem)),
                    endpoint.getEndpointId(),
                    new SPFileFolderLocation(item.getEndpointId(), item.getAccessPointId(), item.getLocation().getAccessPointName(),
                            parentPath, item.getName(), null),
                    synchronizationSettings,
                    context,
                    onlineStateManager,
                    cacheManager,
                    endpointManager,
                    accessPointManager,
                    vfsStore,
                    fileLocator,
                    synchronizationServiceProvider,
                    uploadItemFactory,
                    loadingItemFactory,
                    downloadItemFactory,
                    ranUploadItemFactory,
                    filesFoldersDatabaseManager,
                    vfsStorageManager,
                    virtualFileSystemManager,
                    localFileManager,
                    fileDeletionScheduler,
                    apiHelper,
                    encryptFileTaskFactory);
        }
    }

    /**
     * Same shape as createDeleteServerFileAction but builds DeleteServerFolderAction.
     * createNormalDeleteAction routes through here with DeletionType.Normal.
     */
    @NonNull
    public SynchronizationAction createDeleteServerFolderAction(int endpointId, @NonNull VfsRealItem item,
                                                                @NonNull AndroidSynchronizationAction.DeletionType deletionType, @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return new AndroidSynchronizationAction.DeleteServerFolderAction(
                endpointId,
                item,
                deletionType,
                synchronizationSettings,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * Uploads content by Uri, so there is no file lookup and no FileNotFoundException, and the
     * caller's location and parentId are used as given. The context parameter hides the field, so
     * the UploadRanFileAction built here gets the caller's context rather than the factory's.
     * parentId reaches only the isFenbeza() variant.
     */
    @NonNull
    public SynchronizationAction createUploadUriAction(Context context, @NonNull Uri uri, @NonNull Endpoint endpoint, @NonNull FileFolderLocation location, long parentId, @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        // Built once, before the branch, and shared by whichever action is created.
        UploadUriContainer container = uploadUriContainerFactory.create(uri);
        if (endpoint.isFenbeza()) {
            return new AndroidSynchronizationAction.UploadFenbezaFileAction(container,
                    endpoint.getEndpointId(),
                    location,
                    parentId, synchronizationSettings,
                    onlineStateManager,
                    cacheManager,
                    endpointManager,
                    accessPointManager,
                    vfsStore,
                    fileLocator,
                    synchronizationServiceProvider,
                    uploadItemFactory,
                    loadingItemFactory,
                    downloadItemFactory,
                    ranUploadItemFactory,
                    filesFoldersDatabaseManager,
                    vfsStorageManager,
                    virtualFileSystemManager,
                    localFileManager,
                    fileDeletionScheduler,
                    apiHelper,
                    encryptFileTaskFactory);
        } else {
            return new AndroidSynchronizationAction.UploadRanFileAction(container,
                    endpoint.getEndpointId(),
                    location,
                    synchronizationSettings, context,
                    onlineStateManager,
                    cacheManager,
                    endpointManager,
                    accessPointManager,
                    vfsStore,
                    fileLocator,
                    synchronizationServiceProvider,
                    uploadItemFactory,
                    loadingItemFactory,
                    downloadItemFactory,
                    ranUploadItemFactory,
                    filesFoldersDatabaseManager,
                    vfsStorageManager,
                    virtualFileSystemManager,
                    localFileManager,
                    fileDeletionScheduler,
                    apiHelper,
                    encryptFileTaskFactory);
        }
    }

    /**
     * Always builds DownloadFenbezaFileAction whatever the endpoint type, since only an endpoint
     * id is given. Settings are null. Matching constructor positions with
     * createDownloadItemAction, the leading flag is false where item and location downloads pass
     * true, while needRetry, needsExactSync and the notification flag are all true. The location
     * is assembled from parentId, parentPath and fileName with a null third argument.
     */
    @NonNull
    public SynchronizationAction createDownloadServerFileAction(int endpointId,
                                                                long parentId,
                                                                @NonNull String parentPath,
                                                                String fileName,
                                                                long fileVersionId, long fileVersionLength) {
        return new AndroidSynchronizationAction.DownloadFenbezaFileAction(
                endpointId,
                new FileFolderLocation(endpointId, parentId, null, parentPath, fileName),
                fileVersionId,
                fileVersionLength,
                null,
                false,
                true,
                true,
                true,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * The ternary casts the item by endpoint type. For isFenbeza() it uses VfsFenbezaFile, which
     * supplies server version id and server length; otherwise VfsSPFile, which supplies location
     * and server length. An item of the other type throws ClassCastException.
     * DownloadRanFileAction takes neither a version id nor the extra true flag the other variant
     * receives just before needRetry.
     */
    @NonNull
    public SynchronizationAction createDownloadItemAction(@NonNull Endpoint endpoint,
                                                          @NonNull VfsRealItem item,
                                                          @Nullable VfsItemSynchronizationSettings synchronizationSettings,
                                                          boolean needRetry, boolean needsExactSync, boolean sendSplunkNotification) {
        return endpoint.isFenbeza() ?
                new AndroidSynchronizationAction.DownloadFenbezaFileAction(
                        endpoint.getEndpointId(),
                        item.getLocation(),
                        ((VfsFenbezaFile) item).getServerFileVersionId(),
                        ((VfsFenbezaFile) item).getServerLength(),
                        synchronizationSettings,
                        true,
                        needRetry,
                        needsExactSync,
                        sendSplunkNotification,
                        onlineStateManager,
                        cacheManager,
                        endpointManager,
                        accessPointManager,
                        vfsStore,
                        fileLocator,
                        synchronizationServiceProvider,
                        uploadItemFactory,
                        loadingItemFactory,
                        downloadItemFactory,
                        ranUploadItemFactory,
                        filesFoldersDatabaseManager,
                        vfsStorageManager,
                        virtualFileSystemManager,
                        localFileManager,
                        fileDeletionScheduler,
                        apiHelper
                )
                : new AndroidSynchronizationAction.DownloadRanFileAction(
                endpoint.getEndpointId(),
                ((VfsSPFile) item).getLocation(),
                ((VfsSPFile) item).getServerLength(),
                synchronizationSettings,
                needRetry,
                needsExactSync,
                sendSplunkNotification,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * Defaults differ from createDownloadAction: needsExactSync is true here, while needRetry and
     * the notification flag stay false.
     */
    @NonNull
    public SynchronizationAction createDownloadLocationAction(@NonNull Endpoint endpoint,
                                                              @NonNull FileFolderLocation location,
                                                              long fileVersionId, long fileVersionLength,
                                                              @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return createDownloadLocationAction(endpoint, location, fileVersionId, fileVersionLength, synchronizationSettings, false, true, false);
    }

    /**
     * Same branching as createDownloadItemAction, but the caller supplies location, version id and
     * length directly, so no casts are needed. The non-isFenbeza() branch drops fileVersionId and
     * uses only fileVersionLength.
     */
    @NonNull
    public SynchronizationAction createDownloadLocationAction(@NonNull Endpoint endpoint,
                                                              @NonNull FileFolderLocation location,
                                                              long fileVersionId, long fileVersionLength,
                                                              @Nullable VfsItemSynchronizationSettings synchronizationSettings,
                                                              boolean needRetry, boolean needsExactSync, boolean sendSplunkNotification) {
        return endpoint.isFenbeza() ?
                new AndroidSynchronizationAction.DownloadFenbezaFileAction(
                        endpoint.getEndpointId(),
                        location,
                        fileVersionId,
                        fileVersionLength,
                        synchronizationSettings,
                        true,
                        needRetry,
                        needsExactSync,
                        sendSplunkNotification,
                        onlineStateManager,
                        cacheManager,
                        endpointManager,
                        accessPointManager,
                        vfsStore,
                        fileLocator,
                        synchronizationServiceProvider,
                        uploadItemFactory,
                        loadingItemFactory,
                        downloadItemFactory,
                        ranUploadItemFactory,
                        filesFoldersDatabaseManager,
                        vfsStorageManager,
                        virtualFileSystemManager,
                        localFileManager,
                        fileDeletionScheduler,
                        apiHelper
                )
                : new AndroidSynchronizationAction.DownloadRanFileAction(
                endpoint.getEndpointId(),
                location,
                fileVersionLength,
                synchronizationSettings,
                needRetry,
                needsExactSync,
                sendSplunkNotification,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * Mirrors createRenameServerFolderAction for a file, with a bare endpoint id, location and new
     * name and no endpoint-type branch.
     */
    @NonNull
    public SynchronizationAction createRenameServerFileAction(int endpointId, @NonNull FileFolderLocation location,
                                                              @NonNull String newName, @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return new AndroidSynchronizationAction.RenameServerFileAction(
                endpointId,
                location,
                newName,
                synchronizationSettings,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * Unlike createDeleteLocalFolderAction, the whole item is forwarded rather than unpacked into
     * access point id, path and name.
     */
    @NonNull
    public SynchronizationAction createDeleteLocalFileAction(int endpointId,
                                                             @NonNull VfsRealItem file,
                                                             @NonNull AndroidSynchronizationAction.DeletionType deletionType,
                                                             @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return new AndroidSynchronizationAction.DeleteLocalFileAction(
                endpointId,
                file,
                deletionType,
                synchronizationSettings,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * Returns a CreateServerFolderAction built by createCreateServerFolderAction. The endpoint id
     * comes from the Endpoint, the location from the item and the existing local id from
     * helper.getRealItemId.
     */
    @NonNull
    public SynchronizationAction createServerFileAction(@NonNull Endpoint endpoint, @NonNull VfsRealItem item, @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return createCreateServerFolderAction(
                endpoint.getEndpointId(),
                item.getLocation(),
                helper.getRealItemId(endpoint, item),
                synchronizationSettings
        );
    }

    /**
     * existingLocalId is passed through untouched. When reached from createServerFileAction it is
     * the helper's real item id for that item.
     */
    @NonNull
    public SynchronizationAction createCreateServerFolderAction(int endpointId,
                                                                @NonNull FileFolderLocation location,
                                                                long existingLocalId,
                                                                @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return new AndroidSynchronizationAction.CreateServerFolderAction(
                endpointId,
                location,
                existingLocalId,
                synchronizationSettings,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * Takes only raw values, with no item or Endpoint. The root-collection flag, access point and
     * parent ids, parent virtual path and new folder name go straight to CreateLocalFolderAction.
     */
    @NonNull
    public SynchronizationAction createCreateLocalFolderAction(int endpointId, boolean rootCollectionFolder, long accessPointId, long parentId, @NonNull String parentVirtualPath, @NonNull String name, @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return new AndroidSynchronizationAction.CreateLocalFolderAction(
                endpointId,
                rootCollectionFolder,
                accessPointId,
                parentId,
                parentVirtualPath,
                name,
                synchronizationSettings,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * Unpacks the folder into access point id, virtual path and name, so it builds the same action
     * the raw-value overload below would for those three values. Keep the two overloads in step
     * when changing either.
     */
    @NonNull
    public SynchronizationAction createDeleteLocalFolderAction(int endpointId,
                                                               boolean disposable,
                                                               @NonNull VfsRealItem folder,
                                                               @NonNull AndroidSynchronizationAction.DeletionType deletionType,
                                                               @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return new AndroidSynchronizationAction.DeleteLocalFolderAction(
                endpointId,
                disposable,
                folder.getAccessPointId(),
                folder.getVirtualPath(),
                folder.getName(),
                deletionType,
                synchronizationSettings,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * Raw-value overload for callers without a VfsRealItem; disposable and deletionType are
     * forwarded unchanged.
     */
    @NonNull
    public SynchronizationAction createDeleteLocalFolderAction(int endpointId,
                                                               boolean disposable,
                                                               long accessPointId,
                                                               @NonNull String virtualPath,
                                                               @NonNull String name,
                                                               @NonNull AndroidSynchronizationAction.DeletionType deletionType,
                                                               @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return new AndroidSynchronizationAction.DeleteLocalFolderAction(
                endpointId,
                disposable,
                accessPointId,
                virtualPath,
                name,
                deletionType,
                synchronizationSettings,
                onlineStateManager,
                cacheManager,
                endpointManager,
                accessPointManager,
                vfsStore,
                fileLocator,
                synchronizationServiceProvider,
                uploadItemFactory,
                loadingItemFactory,
                downloadItemFactory,
                ranUploadItemFactory,
                filesFoldersDatabaseManager,
                vfsStorageManager,
                virtualFileSystemManager,
                localFileManager,
                fileDeletionScheduler,
                apiHelper
        );
    }

    /**
     * Fixes DeletionType.Normal and delegates to createDeleteServerFolderAction, so the result is
     * a DeleteServerFolderAction whatever kind of item is passed.
     */
    @NonNull
    public SynchronizationAction createNormalDeleteAction(int endpointId, @NonNull VfsRealItem item, @Nullable VfsItemSynchronizationSettings synchronizationSettings) {
        return createDeleteServerFolderAction(endpointId, item, AndroidSynchronizationAction.DeletionType.Normal, synchronizationSettings);
    }
}
