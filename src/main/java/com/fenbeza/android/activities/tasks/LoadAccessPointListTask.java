/*
 * Loads the access point lists of several endpoints in the background and hands each endpoint's
 * list to the file list view. It first shows the locally stored lists. Then, unless only local
 * data was requested, it refreshes each endpoint from the server and shows the result again. A
 * scroll flag is passed into and returned from each openAccessPoints call. A network error message
 * appears only when a refresh failed and no endpoint yielded any access point.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.navigation.RootEntry;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.IOException;
import java.net.ConnectException;
import java.util.List;

@AutoFactory
public class LoadAccessPointListTask extends BaseAccessPointListTask {
    private final FileListView callbacks;
    private final boolean onlyVfs;
    private final AccessPointManager accessPointManager;
    private final AccessPointSyncManager vfsSyncer;
    private final Context context;

    /**
     * Not final because each openAccessPoints call returns the flag for the next one, starting
     * from the needScroll argument.
     */
    private boolean noScroll;

    LoadAccessPointListTask(List<Endpoint> endpoints,
                            FileListView callbacks,
                            LoadFolderContentTask.LoadContentMode loadContentMode,
                            LoadFolderContentTask.NeedScroll needScroll,
                            RootEntry listener,
                            @Provided Context context,
                            @Provided AccessPointManager accessPointManager,
                            @Provided AccessPointSyncManager vfsSyncer) {
        super(endpoints, listener);

        this.callbacks = callbacks;
        // Every mode other than LoadOnlyVfs also refreshes from the server.
        this.onlyVfs = loadContentMode == LoadFolderContentTask.LoadContentMode.LoadOnlyVfs;
        this.noScroll = needScroll == LoadFolderContentTask.NeedScroll.No;
        this.context = context;

        this.accessPointManager = accessPointManager;
        this.vfsSyncer = vfsSyncer;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // If any endpoint isn't ready, the task cancels itself, and onCancelled still calls
        // showDialog.
        if (!areAllEndpointsReady()) {
            cancel(true);
            return null;
        }

        try {

            // Becomes true once any endpoint, local or refreshed, has a non-empty list; it then
            // keeps the network error hidden even if other endpoints failed.
            boolean hasData = false;

            // Show the locally stored access points first
            for (Endpoint endpoint : getEndpoints()) {
                if (isCancelled()) {
                    return null;
                }

                List<VfsAccessPoint> vfsAccessPoints = accessPointManager.getAccessPoints(endpoint.getEndpointId());
                // Empty local lists are skipped, unlike in the refresh phase below.
                if (!vfsAccessPoints.isEmpty()) {
                    noScroll = callbacks.openAccessPoints(endpoint.getEndpointId(), vfsAccessPoints, listener, noScroll);
                    hasData = true;
                }
            }

            if (onlyVfs) {
                return null;
            }

            // Then refresh them from the server
            IOException exception = null;
            for (Endpoint endpoint : getEndpoints()) {
                if (isCancelled()) {
                    return null;
                }
                try {
                    vfsSyncer.refreshAccessPointsFromServer(endpoint.getEndpointId());
                    List<VfsAccessPoint> vfsAccessPoints = accessPointManager.getAccessPoints(endpoint.getEndpointId());
                    if (isCancelled()) {
                        return null;
                    }

                    if (!vfsAccessPoints.isEmpty()) {
                        hasData = true;
                    }

                    // Called even for an empty refreshed list, so the view hears about every
                    // endpoint that refreshed.
                    noScroll = callbacks.openAccessPoints(endpoint.getEndpointId(), vfsAccessPoints, listener, noScroll);
                } catch (ConnectException | HttpResponseException ex) {
                    exception = ex;
                }
            }

            if (isCancelled()) {
                return null;
            }

            // Example: two endpoints, both empty locally. The first refresh fails and the second
            // returns none, so exception is set, hasData is false and the error shows. Had the
            // second returned one access point, nothing would show.
            if (exception != null && !hasData) {
                callbacks.saveCopy(null, listener, context.getString(R.string.files_and_folders_network_error_message));
            }
        } catch (EndpointNotValidException e) {
            Logger.warning(LoadAccessPointListTask.class.getSimpleName(), "Load access point list task failed. " + e.getMessage());
            cancel(true);
            return null;
        }

        return null;
    }

    @Override
    protected void onCancelled() {
        callbacks.showDialog(this);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        callbacks.onDataLoaded();
    }

    @Override
    protected void onPostExecute(Void result) {
        callbacks.showDialog(this);
    }

    /**
     * Cancels the pending access point list and storage endpoint requests of every endpoint's
     * session before cancelling the task itself.
     */
    @Override
    public boolean cancelLoading(boolean mayInterruptIfRunning) {
        // Each endpoint's session gets syncNow and then resumeSync before the task itself is
        // cancelled. The result is that of cancel.
        for (Endpoint endpoint : getEndpoints()) {
            endpoint.getSession().syncNow();
            endpoint.getSession().resumeSync();
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
