/*
 * Switches a syncpoint's local storage between encrypted and unencrypted form as a background
 * task. onPreExecute tells the listener the switch is starting, doInBackground runs
 * switchStorageType when the session is ready, and onPostExecute shows any message left in
 * pendingMessage before reporting completion. Going to encrypted storage changes the type,
 * relaunches the syncpoint's queued actions and deletes the old mapping directory. Going to
 * unencrypted storage changes the type, creates missing local folders for synced items, relaunches
 * actions and decrypts each pending item's stored data into its access point file.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.webapi.models.syncp.Policy;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;

@AutoFactory(allowSubclasses = true)
public class SwitchSyncpointStorageTypeTask extends PersonalEndpointTask<Void, Void, Void> {

    @SuppressLint("StaticFieldLeak")
    private final Context context;
    /**
     * Combined with getEndpointId() in every store, manager and queue call below.
     */
    private final long syncpointId;
    private final VfsAccessPoint.StorageType oldStorageType;
    private final VfsAccessPoint.StorageType newStorageType;
    private final SwitchListener listener;
    /**
     * Creates the decrypt tasks that write pending items out as plain files.
     */
    private final DecryptFileTaskFactory downloadFactory;
    private PolicyManager policyManager;
    private FilesFoldersDatabaseManager itemStore;
    private VirtualFileSystemManager fileSystemManager;
    private VfsStore versionProvider;
    private AccessPointManager fileMapper;
    private ActionsQueue actionQueue;
    private EndpointManager endpointManager;
    private LocalFileManager localPathResolver;
    private final FileDeletionScheduler fileRemover;
    /**
     * Set on the background thread and shown, then cleared, in onPostExecute, which runs on the UI
     * thread. It stays null unless the policy check blocks the switch.
     */
    private String pendingMessage;

    SwitchSyncpointStorageTypeTask(Context context, Endpoint endpoint, long syncpointId,
                                   VfsAccessPoint.StorageType oldStorageType, VfsAccessPoint.StorageType newStorageType, SwitchListener listener,
                                   @Provided DecryptFileTaskFactory downloadFactory, @Provided PolicyManager policyManager,
                                   @Provided FilesFoldersDatabaseManager itemStore, @Provided VirtualFileSystemManager fileSystemManager,
                                   @Provided VfsStore versionProvider, @Provided AccessPointManager fileMapper,
                                   @Provided ActionsQueue actionQueue, @Provided EndpointManager endpointManager,
                                   @Provided LocalFileManager localPathResolver, @Provided FileDeletionScheduler fileRemover) {
        super(endpoint);
        this.context = context;
        this.syncpointId = syncpointId;
        this.oldStorageType = oldStorageType;
        this.newStorageType = newStorageType;
        this.listener = listener;
        this.downloadFactory = downloadFactory;
        this.policyManager = policyManager;
        this.itemStore = itemStore;
        this.fileSystemManager = fileSystemManager;
        this.versionProvider = versionProvider;
        this.fileMapper = fileMapper;
        this.actionQueue = actionQueue;
        this.endpointManager = endpointManager;
        this.localPathResolver = localPathResolver;
        this.fileRemover = fileRemover;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!isSessionReady()) {
            cancel(true);
        } else {
            try {
                switchStorageType();
            } catch (EndpointNotValidException e) {
                Logger.warning("SwitchSyncpointStorageTypeTask", "Switch syncpoint storage task failed. " + e.getMessage());
                cancel(true);
            }
        }
        return null;
    }

    /**
     * Does nothing when both types match. A switch to unencrypted storage is refused, with only a
     * message, when policy disables unencrypted mobile sync; the switch to encrypted storage has
     * no such check.
     */
    public void switchStorageType() throws EndpointNotValidException {
        if (oldStorageType == newStorageType) {
            return;
        }

        if (newStorageType == VfsAccessPoint.StorageType.NotEncrypted && policyManager
                .getMobileUnencryptedSyncPolicy() == Policy.MobileUnencryptedSyncPolicy.Disabled) {
            pendingMessage = context.getString(R.string.unencrypted_synchronization_is_disabled_due_to_company_policy);
            return;
        }

        if (newStorageType == VfsAccessPoint.StorageType.Encrypted) {
            // The old mapping path is read before changeStorageType runs with the Delete option.
            // It stays null when the access point or its mapping is missing, and then nothing is
            // deleted.
            File mapping = null;
            VfsFenbezaAccessPoint syncpoint = (VfsFenbezaAccessPoint) fileMapper.getAccessPoint(getEndpointId(), syncpointId);
            if (syncpoint != null && syncpoint.getMapping() != null) {
                mapping = new File(syncpoint.getMapping());
            }

            fileSystemManager.changeStorageType(getEndpointId(), syncpointId, newStorageType,
                    VirtualFileSystemManager.UpdateSyncpointMapping.Delete);
            actionQueue.relaunchSyncpointActions(getEndpointId(), syncpointId);

            if (mapping != null) {
                // fileRemover is told about the old mapping before FileUtils.deleteQuietly runs on it.
                fileRemover.onFileDeleted(mapping);
                FileUtils.deleteQuietly(mapping);
            }
        } else { // switching to unencrypted state
            // The pending items decide the mapping option: with three of them the mapping is
            // created, and with none it is deleted.
            List<VfsRealItem> pendingItems = itemStore.getItemsWithState(getEndpointId(),
                    syncpointId);

            fileSystemManager.changeStorageType(getEndpointId(), syncpointId, newStorageType,
                    pendingItems.isEmpty() ? VirtualFileSystemManager.UpdateSyncpointMapping.Delete : VirtualFileSystemManager.UpdateSyncpointMapping.Create);

            List<VfsRealItem> localVfsItems = itemStore.getSyncedItems(getEndpointId(), syncpointId);
            for (VfsRealItem localVfsItem : localVfsItems) {

                // Excluded items get no local path. Every other synced item whose file is missing
                // gets one created; for files only the parent folder is created.
                if (localVfsItem.isExcludedFromSynchronization()) {
                    continue;
                }
                File itemFile = localVfsItem.getRealFileSystemItem();
                // Items without a real file system path are skipped, and paths that already exist
                // are left untouched.
                if (itemFile != null && !itemFile.exists()) {
                    if (localVfsItem instanceof VfsFenbezaFile || localVfsItem instanceof VfsSPFile) {
                        File parent = itemFile.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                    } else {
                        itemFile.mkdirs();
                    }
                }
            }
            // Actions are relaunched once the folders exist and before any pending file is
            // decrypted.
            actionQueue.relaunchSyncpointActions(getEndpointId(), syncpointId);

            for (VfsRealItem pendingItem : pendingItems) {
                // Fenbeza files whose local version id is -2 are skipped; items of any other
                // type pass this check.
                if (!(pendingItem instanceof VfsFenbezaFile) || ((VfsFenbezaFile) pendingItem).getLocalFileVersionId() != -2) {
                    if (pendingItem.isExcludedFromSynchronization()) {
                        continue;
                    }

                    File targetFile = fileMapper.getAccessPointFile(getEndpointId(), pendingItem.getAccessPointId(),
                            pendingItem.getVirtualPath(), pendingItem.getName());
                    // only Fenbeza and SharePoint files are copied
                    if (targetFile != null && (pendingItem instanceof VfsFenbezaFile
                            || pendingItem instanceof VfsSPFile)) {
                        // A null version means there is no stored copy for this item, so nothing
                        // is decrypted.
                        Long version = versionProvider.getVfsItemVersion(getEndpointId(),
                                pendingItem);
                        if (version != null) {
                            byte[] data = versionProvider.readVfsItemData(getEndpointId(),
                                    pendingItem);
                            // On Fenbeza endpoints the source is found by local version id;
                            // otherwise it is found by access point name and path.
                            File file = endpointManager.getEndpoint(getEndpointId()).isFenbeza()
                                    ? localPathResolver.getEncryptedFile(pendingItem.getEndpointId(),
                                    pendingItem.getAccessPointId(), ((VfsFenbezaFile) pendingItem).getLocalFileVersionId())
                                    : localPathResolver.getEncryptedFileByPath(pendingItem.getEndpointId(),
                                    pendingItem.getLocation().getAccessPointName(), pendingItem.getVirtualPath(), pendingItem.getName());
                            // The decrypt task takes the source file, the target file and the
                            // version and data read just above.
                            downloadFactory.create(getEndpoint(), file, targetFile, version, data).decryptFile();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onSwitchStart();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (pendingMessage != null) {
            Toast.makeText(context, pendingMessage, Toast.LENGTH_LONG).show();
            pendingMessage = null;
        }

        if (listener != null) {
            listener.onSwitchComplete();
        }
    }

    /**
     * Callbacks around one switch: start fires before the background step; complete fires after a
     * normal finish but not after cancellation.
     */
    public interface SwitchListener {

        void onSwitchStart();

        void onSwitchComplete();
    }
}
