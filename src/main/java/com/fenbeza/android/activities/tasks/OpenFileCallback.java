package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;

public interface OpenFileCallback {
    /**
     * Asks the implementer (FileOpenHelper) to open location and report through internalListener;
     * openPurposes are the open flags (1 viewer only, 4 edit, 8 download dialog, 0x10 cached).
     */
    void startOpenFileIfAllowed(FileFolderLocation location, Long virtualItemId, int openPurposes,
                                OpenFileTask.Listener internalListener, DasScanResult scanResult);
}
