/*
 * Adds access-point helpers to FileLoader: finding endpoint URLs not tried before, computing a
 * retry delay that falls as retries grow, and treating an item whose file name fails the local
 * check as stopped.
 */
package com.fenbeza.android.baseloader;

import com.android.vending.licensing.ValidationException;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class SyncFileLoader extends FileLoader {

    private final LocalFileManager accessChecker;
    private final AccessPointManager fileSystem;
    private final AccessPointSyncManager accessPointSyncManager;

    protected SyncFileLoader(BaseLoadingItem item, LocalFileManager accessChecker, AccessPointManager fileSystem, AccessPointSyncManager accessPointSyncManager, SynchronizationManager syncManager) {
        super(item, syncManager);
        this.accessChecker = accessChecker;
        this.fileSystem = fileSystem;
        this.accessPointSyncManager = accessPointSyncManager;
    }

    /**
     * Refreshes the item's access points, first from the server when the stored storage endpoint
     * id is null or blank. It then returns the item's URLs whose host and port pair is absent from
     * urls. For example, old urls a:443 and new urls a:443 and b:443 give [b:443]. The result is
     * empty when the access point is missing, when every pair matches, or when an endpoint or
     * validation error is thrown. IOException propagates to the caller.
     */
    protected final List<URL> findNewUrls(BaseLoadingItem item, List<URL> urls) throws IOException {

        final List<URL> newUrls = new ArrayList<URL>();

        try {
            VfsAccessPoint accessPoint = fileSystem.getAccessPoint(item.getItemId(), item.getAccessPointId());

            if (accessPoint == null) {
                return newUrls;
            }
            if (((FenbezaAccessPoint) accessPoint.getAccessPoint()).getStorageEndpointId() == null
                    || ((FenbezaAccessPoint) accessPoint.getAccessPoint()).getStorageEndpointId().trim().isEmpty()) {
                accessPointSyncManager.refreshAccessPointsFromServer(item.getItemId());
            }

            accessPointSyncManager.refreshAccessPoints(item.getItemId());

            // check whether new urls list contains urls which were not a
            // part of initial urls list, otherwise do not fill new urls list
            for (URL newUrl : item.getUrls()) {
                boolean isNewUrl = true;
                for (URL oldUrl : urls) {
                    if (oldUrl.getHost().equals(newUrl.getHost()) && oldUrl.getPort() == newUrl.getPort()) {
                        isNewUrl = false;
                        break;
                    }
                }
                if (isNewUrl) {
                    newUrls.add(newUrl);
                }
            }
        } catch (EndpointNotValidException | ValidationException ex) {
            // new URLs cannot be found
        }

        return newUrls;
    }

    /**
     * For example, retryCount 0 gives 7, and 3 gives 7-2=5 because 1.5 rounds up to 2. A count of
     * 9 or 10 gives 2, and anything above 10 is fixed at 2.
     */
    protected int retryDelay(int retryCount) {

        if (retryCount > 10) {
            return 2;
        }

        // delay shrinks with the number of retries (from 7 down to 2)
        return 7 - Math.round(retryCount / 2.0f);

    }

    @Override
    protected final boolean isStopped(BaseLoadingItem item) {
        // An invalid file name counts as stopped whatever the item's status.
        if (!accessChecker.isValidFileName(item.getName())) {
            return true;
        }
        return super.isStopped(item);
    }

}
