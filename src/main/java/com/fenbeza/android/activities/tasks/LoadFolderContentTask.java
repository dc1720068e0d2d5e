/*
 * Loads a folder's contents into a FileListView, showing the stored local copy first and
 * optionally refreshing it from the server. The background step looks up the folder by endpoint,
 * id, path and name. If the folder's contents are known and either forceReload is set or the mode
 * is LoadOnlyVfs without storage authentication, it opens the local copy at once. In
 * LoadFromServer mode it then refreshes and syncs the folder, reads it again and opens the fresh
 * copy. Network and HTTP errors hand the older item and a message to saveCopy instead. The view's
 * showDialog runs whether the task finishes or is cancelled, while the content callback runs only
 * on normal completion.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.activities.navigation.LocationEntry;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.Folder;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.List;

@AutoFactory
public class LoadFolderContentTask extends BaseAccessPointListTask
{
    private final FilesFoldersDatabaseManager itemLoader;
    private final long folderId;
    private final String folderPath;
    private final String folderName;
    private final LoadContentMode contentMode;
    private final FileListView fileListView;
    private final ApiHelper errorHelper;
    private final VirtualFileSystemManager fileSystemManager;
    private final Context context;
    private final boolean forceReload;
    private VfsItemActions contentAvailability;
    private FolderContentCallback contentListener;
    /**
     * Threaded through successive openItem calls: each call returns the value passed to the next.
     */
    private boolean needsScroll;

    LoadFolderContentTask(List<Endpoint> endpoints, FileListView fileListView,
                          long folderId, String folderPath, String folderName,
                          LoadContentMode contentMode, NeedScroll needsScroll,
                          LocationEntry location, boolean forceReload,
                          FolderContentCallback contentListener,
                          @Provided Context context,
                          @Provided FilesFoldersDatabaseManager itemLoader,
                          @Provided VirtualFileSystemManager fileSystemManager,
                          @Provided ApiHelper errorHelper,
                          @Provided VfsItemActions contentAvailability)
    {
        super(endpoints, location);
        this.fileListView = fileListView;
        this.folderId = folderId;
        this.folderPath = folderPath;
        this.folderName = folderName;
        this.contentMode = contentMode;
        this.needsScroll = (needsScroll == NeedScroll.No);
        this.context = context;
        this.itemLoader = itemLoader;
        this.fileSystemManager = fileSystemManager;
        this.errorHelper = errorHelper;
        this.contentListener = contentListener;
        this.forceReload = forceReload;
        this.contentAvailability = contentAvailability;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        if (!isSessionReady())
        {
            cancel(true);
            return null;
        }
        if (isCancelled())
        {
            return null;
        }

        // -2 identifies the temporary endpoint
        if (getEndpointId() == -2)
        {
            Logger.warning("LoadFolderContentTask",
                    "Refreshing for temp endpoint is not allowed");
            cancel(true);
            return null;
        }

        try
        {
            // A null result means the folder no longer exists locally, so the view gets a null
            // item with the deleted-folder message.
            VfsRealItem item = itemLoader.findItemByName(getEndpointId(), folderId, folderPath,
                    folderName);

            if (item == null)
            {
                fileListView.saveCopy(null, listener,
                        context.getString(R.string.files_and_folders_folder_deleted));
                return null;
            }

            // With forceReload, cached contents are shown immediately even in LoadFromServer mode.
            // Without it, LoadFromServer skips this early display and waits for the refresh.
            if (item.isContentKnown() &&
                    (forceReload || (contentMode == LoadContentMode.LoadOnlyVfs &&
                            !contentAvailability.requiresStorageAuthentication(
                                    item.getEndpointId(), item.getAccessPointId(),
                                    true))))
            {
                needsScroll = fileListView.openItem(item, listener, needsScroll);
            }

            if (contentMode == LoadContentMode.LoadOnlyVfs)
            {
                return null;
            }

            try
            {
                if (isCancelled())
                {
                    return null;
                }

                try
                {
                    // The item must be a Folder here; any other VfsRealItem throws
                    // ClassCastException.
                    fileSystemManager.refreshFolderAndSync(getEndpointId(), (Folder) item);
                }
                catch (ConnectException e)
                {
                    // We will try to get latest data from device storage (even it's expired)
                    if (!item.isContentKnown() ||
                            contentAvailability.requiresStorageAuthentication(
                                    item.getEndpointId(), item.getAccessPointId(), false))
                    {
                        // The rethrown exception reaches the outer ConnectException handler, which
                        // shows the network error alongside the current item.
                        throw e;
                    }
                }
                // Read again after the sync; null means the refresh removed the folder.
                item = itemLoader.findItem((Folder) item);
                if (item == null)
                {
                    fileListView.saveCopy(null, listener,
                            context.getString(R.string.files_and_folders_folder_deleted));
                    return null;
                }
                needsScroll = fileListView.openItem(item, listener, needsScroll);
            }
            catch (ConnectException e)
            {
                // A cancelled load shows no error message.
                if (isCancelled())
                {
                    return null;
                }
                fileListView.saveCopy(item, listener,
                        context.getString(R.string.files_and_folders_network_error_message));
            }
            catch (HttpResponseException e)
            {
                if (isCancelled())
                {
                    return null;
                }
                // The message is chosen by the endpoint type together with the HTTP response
                // status.
                String errorMessage = errorHelper.getErrorMessage(getEndpoint().getEndpointType(), e);
                fileListView.saveCopy(item, listener, errorMessage);
            }
            return null;
        }
        catch (EndpointNotValidException e)
        {
            // Only logged; cancel routes completion through onCancelled, so contentListener is not
            // notified.
            Logger.warning("LoadFolderContentTask",
                    "Load folder content task failed. " + e.getMessage());
            cancel(true);
            return null;
        }
    }

    @Override
    protected void onCancelled()
    {
        fileListView.showDialog(this);
    }

    @Override
    protected void onPreExecute()
    {
        fileListView.onDataLoaded();
    }

    /**
     * Any running session sync is stopped first, then the task is cancelled with the given
     * interrupt flag.
     */
    @Override
    public boolean cancelLoading(boolean mayInterruptIfRunning)
    {
        if (isSessionReady())
        {
            getSession().stopSync();
        }
        return super.cancel(mayInterruptIfRunning);
    }

    /**
     * contentListener is optional; when it is set, it receives the folder path and name after
     * every uncancelled run, including runs that ended with an error message.
     */
    @Override
    protected void onPostExecute(Void aVoid)
    {
        fileListView.showDialog(this);
        if (contentListener != null)
        {
            contentListener.onContentLoaded(folderPath, folderName);
        }
    }

    /**
     * LoadOnlyVfs stops after the local display; LoadFromServer also refreshes from the server.
     */
    public enum LoadContentMode
    {
        LoadOnlyVfs,
        LoadFromServer
    }

    public enum NeedScroll
    {
        Yes,
        No
    }

    public interface FolderContentCallback
    {
        void onContentLoaded(String folderPath, String folderName);
    }
}
