/*
 * Static setters that assign each dependency straight to a package-private field of
 * FileInfoDialog, one field per method. They set the data view helper, endpoint manager, access
 * point manager, PiiCache and thumbnail loader. Being in the same package is what lets them reach
 * those fields.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.imageloader.ThumbnailLoader;
import com.fenbeza.android.pii.PiiCache;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

public final class FileInfoDialogInjector {
    public final static void injectDataViewHelper(FileInfoDialog paramFileInfoDialog, DataViewHelper paramDataViewHelper) {
        paramFileInfoDialog.dataViewHelper = paramDataViewHelper;
    }

    public final static void injectEndpointManager(FileInfoDialog paramFileInfoDialog, EndpointManager paramEndpointManager) {
        paramFileInfoDialog.endpointManager = paramEndpointManager;
    }

    /**
     * Stores the access point manager in the field named accessPointsDatabaseManager.
     */
    public final static void injectFileSystem(FileInfoDialog paramFileInfoDialog, AccessPointManager paramAccessPointManager) {
        paramFileInfoDialog.accessPointsDatabaseManager = paramAccessPointManager;
    }

    /**
     * Writes the dialog's piiCache field.
     */
    public static void injectResponseCallback(FileInfoDialog paramFileInfoDialog, PiiCache paramPiiCache) {
        paramFileInfoDialog.piiCache = paramPiiCache;
    }

    public final static void injectThumbnailLoader(FileInfoDialog paramFileInfoDialog, ThumbnailLoader paramThumbnailLoader) {
        paramFileInfoDialog.thumbnailLoader = paramThumbnailLoader;
    }
}
