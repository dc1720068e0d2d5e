package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;

public interface OpenFileCallback {
    /**
     * Asks the implementer to open location and report through internalListener.
     */
    void startOpenFileIfAllowed(FileFolderLocation location, Long virtualItemId, int openPurposes,
                      OpenFileTask.OpenFileListener internalListener, DasScanResult scanResult);
}
