/*
 * Reacts to sync actions reported through onActionPaused. For user-started uploads, it shows a
 * toast once the upload queue has finished, and a folder-deleted toast for a 404 failure when
 * failures were already counted. For a completed, user-started server folder creation, it
 * invalidates the cached parent folder and the new folder in a background task, then asks the
 * listener to reload from the VFS only. All dependencies arrive through the constructor, and the
 * listener may be null.
 */
package com.fenbeza.android.activities.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.tasks.EndpointAsyncTask;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.NoOpSyncActionListener;
import com.fenbeza.android.sync.UploadQueueManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.webapi.models.Folder;

/**
 * Sync action listener that shows upload toasts and refreshes content
 * after a server folder has been created
 */
@AutoFactory(allowSubclasses = true)
public class SyncActionHandler extends NoOpSyncActionListener {

	/**
	 * Load content listener
	 */
	public interface LoadContentListener {
		void onLoadContent(LoadFolderContentTask.LoadContentMode loadContentMode,
				LoadFolderContentTask.NeedScroll needScroll);
	}

	private final LoadContentListener listener;
	private final Context context;
	private final EndpointManager endpointManager;
	private final FilesFoldersDatabaseManager dataStore;
	private final VirtualFileSystemManager vfsManager;
	private final ActionsQueue actionsQueue;

	/**
	 * Initializes a new instance of the {@link SyncActionHandler} class
	 * 
	 * @param listener
	 *            Load content listener
	 * @param context
	 *            Context
	 */
	public SyncActionHandler(LoadContentListener listener, @Provided Context context,
					  @Provided EndpointManager endpointManager,
					  @Provided FilesFoldersDatabaseManager dataStore,
					  @Provided VirtualFileSystemManager vfsManager,
					  @Provided ActionsQueue actionsQueue) {
		this.listener = listener;
		this.context = context;
		this.endpointManager = endpointManager;
		this.dataStore = dataStore;
		this.vfsManager = vfsManager;
		this.actionsQueue = actionsQueue;
	}

	@SuppressLint("StaticFieldLeak")
	@Override
	public void onActionPaused(final SynchronizationAction action) {
		UploadQueueManager uploadQueueManager = actionsQueue.getUploadCoordinator();
		// Read once on entry, before the toasts, and used below to show the 404 toast only when
		// some upload failures were already counted.
		int uploadFailedItemsPreviousCount = uploadQueueManager.getFailedCount();

		// action finished
		if (action.getType() == AndroidSynchronizationAction.Type.UploadFile
				&& action.isComplete()) {
			if (action.isUserAction()) {
				// Example: with size 3 and finished count 3, the queue is done. A complete count
				// of 5 minus a count of 4 gives itemCount 1, which shows the single-file toast
				// with the action's name. An itemCount above 1 shows the all-uploaded toast, and 0
				// or less shows nothing.
				int totalUploads = uploadQueueManager.getSize();
				int uploadFinishedCount = uploadQueueManager.getFinishedCount();
				int itemCount = uploadQueueManager.getCompleteCount()
						- uploadQueueManager.getCount();

				if (totalUploads - uploadFinishedCount == 0) {
					if (itemCount == 1) {
						Toast.makeText(
								context,
								String.format(context.getString(R.string.upload_message_upload_single),
										action.getName()), Toast.LENGTH_SHORT)
								.show();
					} else if (itemCount > 1) {
						Toast.makeText(
								context,
								context.getString(R.string.upload_message_upload_all),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		if (action.getType() == AndroidSynchronizationAction.Type.UploadFile
				&& action.isFailed()) {
			// Needs all three conditions: a user action, status code 404, and a failed count above
			// zero before this call.
			if (action.isUserAction() && action.getFailureStatusCode() == 404
					&& uploadFailedItemsPreviousCount > 0) {
				Toast.makeText(
						context,
						context.getString(R.string.upload_activity_folder_deleted_dialog_message),
						Toast.LENGTH_SHORT).show();
			}
		}

		// Only completed, user-started actions of type CreateServerFolder lead to a content
		// refresh.
		if (action.isComplete() && action.isUserAction()) {
			if (action.getType() == AndroidSynchronizationAction.Type.CreateServerFolder) {
				final Endpoint endpoint;
				try {
					// If the endpoint lookup fails, the error is logged and no task runs, so the
					// listener is not called.
					endpoint = endpointManager.getEndpoint(action
							.getEndpointId());
				} catch (EndpointNotValidException e) {
					Logger.errorException("QueueProcessorHandler", "Endpoint not valid", e);
					return;
				}
				
				
				new EndpointAsyncTask<Void, Void, Void>(endpoint) {

					// Set in doInBackground when any lookup throws, and read in onPostExecute to
					// suppress the reload.
					private boolean lookupFailed;
	
					@Override
					protected Void doInBackground(Void... params) {
                        try {
                            int endpointId = action.getEndpointId();
                            long syncpointId = action.getSyncpointId();
							String existenceCheckPath = action.getVirtualPath();
							String serverFolderName = action.getName();

                            // getEndpoint can throw here too, and the catch below handles it.
                            // Element 0 of the split is passed where the second lookup passes a
                            // path, and element 1 where it passes a name.
                            String[] splitExistenceCheckPath = VirtualPathHelper.splitPath(existenceCheckPath, endpointManager.getEndpoint(endpointId).getPathType());

                            String vfsExistenceCheckParentPath = splitExistenceCheckPath[0];
                            String vfsExistenceCheckPath = splitExistenceCheckPath[1];

                            // Check whether parent folder exists. If it exists - we
                            // assume it is valid folder to insert children.
                            // In other case - do nothing.
                            Folder existenceCheckFolder = (Folder) dataStore.findItemByPath(endpointId,
									syncpointId, vfsExistenceCheckParentPath, vfsExistenceCheckPath);

                            // The parent is invalidated first. The created folder is looked up and
                            // invalidated only when the parent exists, and only if it is found
                            // itself.
                            if (existenceCheckFolder != null) {
                                vfsManager.invalidateFolder(endpointId, existenceCheckFolder);
                                // Check whether the created folder exists in database as well.
                                Folder serverFolder = (Folder) dataStore.findItemByPath(endpointId,
										syncpointId, existenceCheckPath, serverFolderName);
                                if (serverFolder != null) {
                                    vfsManager.invalidateFolder(endpointId, serverFolder);
                                }
                            }
						} catch (Exception e) {
							Logger.errorException("QueueProcessorHandler", "Failed to invalidate created folder", e);
							lookupFailed = true;
						}
						
						// Any exception from the lookups is logged and marks the task as failed,
						// so the listener does not reload after a failure.
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						// No reload is requested when there is no listener or a lookup failed.
						if (listener != null && !lookupFailed) {
							listener.onLoadContent(
									LoadFolderContentTask.LoadContentMode.LoadOnlyVfs, LoadFolderContentTask.NeedScroll.No);
						}
					}
				}.execute();
			}
		}
	}
}
