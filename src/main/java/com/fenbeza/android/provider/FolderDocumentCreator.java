/*
 * Creates a server folder synchronously for the documents provider. createFolderBlocking finds the
 * parent item, builds a Fenbeza or SharePoint location for the new folder and enqueues a
 * create-server-folder action with a CreationListener bound to the given Looper, then blocks the
 * calling thread on that listener's latch for at most two minutes. The listener either records an
 * error and releases the latch, or on success hands a RefreshFolderTask to the executor, which
 * refreshes the parent folder and releases the latch when it is done. Errors move from the
 * listener or task thread back to the caller through the volatile callError and are rethrown
 * there.
 */
package com.fenbeza.android.provider;

import android.annotation.SuppressLint;
import android.os.Looper;

import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.provider.documents.keys.VfsDocumentKey;
import com.fenbeza.android.provider.exception.FolderCreationException;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FolderDocumentCreator {

    /**
     * 2 minutes, which is 120000 ms, the longest createFolderBlocking waits for the action and the
     * refresh together.
     */
    private static final long TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2);
    private final Looper looper;
    /**
     * Runs parent-folder refreshes off the listener's Looper; the public constructor supplies a
     * single-thread executor, so refreshes run one at a time.
     */
    private final Executor executor;
    /**
     * Replaced on every call in createFolderBlocking. Each listener keeps the latch the field
     * holds when the listener is created.
     */
    private CountDownLatch actionLatch = new CountDownLatch(1);
    private FolderCreationException creationError;
    private final FilesFoldersDatabaseManager fileSystem;
    private final VirtualFileSystemManager fileSystemManager;
    private final ActionsQueue actionsQueue;
    private final SynchronizationActionFactory actionFactory;

    public FolderDocumentCreator(FilesFoldersDatabaseManager filesFoldersManager,
                                 VirtualFileSystemManager fileSystemManager,
                                 ActionsQueue actionsQueue,
                                 SynchronizationActionFactory actionFactory, Looper looper) {
        this(filesFoldersManager, fileSystemManager, actionsQueue, actionFactory, looper,
                Executors.newSingleThreadExecutor());
    }

    /**
     * Package-private so that a different executor can be supplied in place of the single-thread
     * default.
     */
    FolderDocumentCreator(FilesFoldersDatabaseManager filesFoldersManager,
                          VirtualFileSystemManager fileSystemManager,
                          ActionsQueue actionsQueue,
                          SynchronizationActionFactory actionFactory, Looper looper,
                          Executor executor) {
        fileSystem = filesFoldersManager;
        this.fileSystemManager = fileSystemManager;
        this.actionsQueue = actionsQueue;
        this.actionFactory = actionFactory;
        this.looper = looper;
        this.executor = executor;
    }

    /**
     * The key names the parent folder itself, not the folder to create. The new folder's virtual
     * path is that key's virtual path joined with its name, so for a parent key with path P and
     * name N the folder is created under N, and displayName is its name.
     */
    private String createFolderBlocking(final VfsDocumentKey location, String displayName)
            throws EndpointNotValidException, InterruptedException, FolderCreationException {
        VfsRealItem parentFolder = fileSystem.findItemByName(location.getEndpointId(),
                location.getAccessPointId(), location.getVirtualPath(), location.getName());
        final String newFolderPath = VirtualPathHelper.combinePath(location.getVirtualPath(),
                location.getName(), location.getPathType());

        long folderId;
        FileFolderLocation newLocation;

        // Only Fenbeza and SharePoint parents are supported. A null lookup result fails both
        // instanceof checks and lands in the IllegalStateException branch, which createFolder does
        // not wrap.
        if (parentFolder instanceof VfsFenbezaFolder) {
            VfsFenbezaFolder parent = (VfsFenbezaFolder) parentFolder;
            // The Fenbeza branch reads the folder id from the parent and passes null as the access
            // point name, unlike the SharePoint branch, which takes the name and site URL from the
            // parent's location.
            folderId = parent.getFolderId();
            FileFolderLocation folderLocation = new FileFolderLocation(location.getEndpointId(),
                    location.getAccessPointId(),
                    null,
                    newFolderPath,
                    displayName);
            newLocation = folderLocation;
        } else if (parentFolder instanceof VfsSPFolder) {
            newLocation = new SPFileFolderLocation(location.getEndpointId(), location.getAccessPointId(), parentFolder.getLocation().getAccessPointName(), newFolderPath, displayName, ((SPFileFolderLocation) parentFolder.getLocation()).getSiteUrl());
            // The SharePoint branch passes a fixed folder id instead of reading one from the
            // parent.
            folderId = -123;
        } else {
            throw new IllegalStateException("Unsupported folder type. Cannot create a folder inside " + parentFolder);
        }

        // The new latch must be in place before the listener is constructed, because the listener
        // copies the field when it is built. If the order were swapped, the listener would keep
        // the previous call's latch, which has already been counted down, and the await below
        // would return at once.
        actionLatch = new CountDownLatch(1);
        creationError = null;
        CreationListener listener = new CreationListener(location, parentFolder);
        actionsQueue.enqueueAction(actionFactory.createCreateServerFolderAction(location.getEndpointId(), newLocation, folderId, null),
                listener, false);

        // await returns false only when neither callback nor the refresh task counted down within
        // 120000 ms.
        if (!listener.callLatch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
            throw new FolderCreationException("Folder creation timed out");
        }
        if (listener.callError != null) {
            // Set on the listener or executor thread; countDown before await returns makes the
            // value visible here.
            throw listener.callError;
        }

        // On success the returned id is a "folder" key for the new path and displayName, using the
        // parent's endpoint, access point and path type.
        return new VfsDocumentKey(
                location.getEndpointId(),
                location.getAccessPointId(),
                newFolderPath,
                displayName,
                location.getPathType(),
                "folder").toKey();
    }

    /**
     * FolderCreationException from the blocking call passes through unchanged; interruption and an
     * invalid endpoint are wrapped into it, while the IllegalStateException for an unsupported
     * parent is not.
     */
    public String createFolder(VfsDocumentKey location, String displayName)
            throws FolderCreationException {
        try {
            return createFolderBlocking(location, displayName);
        } catch (InterruptedException | EndpointNotValidException e) {
            throw new FolderCreationException(e);
        }
    }

    @SuppressLint("HandlerLeak")
    class CreationListener extends AndroidSynchronizationAction.ActionEventHandler {
        private VfsDocumentKey location;
        private VfsRealItem item;
        private final CountDownLatch callLatch = actionLatch;
        private volatile FolderCreationException callError;

        public CreationListener(VfsDocumentKey location,
                                VfsRealItem item) {
            super(looper);
            this.location = location;
            this.item = item;
        }

        @Override
        public void onPending(SynchronizationAction action, boolean isPending) {
            Logger.debug("FolderDocumentCreator", "Folder creation onActionPended: " + action);
            action.unregisterListener(this);
            action.cancel();
            callError = new FolderCreationException("Action cancelled");
            callLatch.countDown();
        }

        @Override
        public void onFinished(SynchronizationAction action, Throwable error) {
            Logger.debugException("FolderDocumentCreator", "Folder creation action finished: " + action, error);
            if (error != null) {
                callError = new FolderCreationException(error);
                callLatch.countDown();
                return;
            }
            RefreshFolderTask task = new RefreshFolderTask(location, item);
            // owner must be set before execute, because run reads owner.callError and
            // owner.callLatch.
            task.owner = this;
            executor.execute(task);
        }

    }

    /**
     * Refreshes the parent folder after a successful create and then releases the waiting caller.
     */
    private class RefreshFolderTask implements Runnable {
        private VfsDocumentKey location;
        private VfsRealItem item;
        private CreationListener owner;

        public RefreshFolderTask(VfsDocumentKey location, VfsRealItem item) {
            this.location = location;
            this.item = item;
        }

        @Override
        public void run() {
            try {
                Logger.debug("FolderDocumentCreator", "Starting refreshing folder after create");
                fileSystemManager.refreshFolderAndSync(location.getEndpointId(), (Folder)item);
            } catch (ConnectException | HttpResponseException | EndpointNotValidException e) {
                Logger.errorException("FolderDocumentCreator", "Refreshing folder after create failed. ", e);
                owner.callError = new FolderCreationException(e);
            } finally {
                // The latch is released in finally, so the caller is freed even when the refresh
                // throws something other than the three caught exceptions; in that case callError
                // stays null and createFolder returns the new key.
                owner.callLatch.countDown();
            }
        }
    }

}
