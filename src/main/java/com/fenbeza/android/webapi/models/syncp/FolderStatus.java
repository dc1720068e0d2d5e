/*
 * Maps integer folder status codes to statuses using only 0, 1 and 4. getFolderStatusById logs an
 * error and returns Unknown for any other code, so getFolderStatusById(2) yields Unknown.
 */
package com.fenbeza.android.webapi.models.syncp;

import com.fenbeza.android.log.Logger;

import java.util.EnumSet;
import java.util.Locale;

public enum FolderStatus {
    Unknown(0x00),
    
    Added(0x01),
    
    Removed(0x04);

    private final int id_;

    private FolderStatus(final int id) {
        id_ = id;
    }

    public static FolderStatus getFolderStatusById(final int id) {
        EnumSet<FolderStatus> fileStatusSet = EnumSet.allOf(
                FolderStatus.class);
        for (FolderStatus fileStatus : fileStatusSet) {
            if (fileStatus.getId() == id) {
                return fileStatus;
            }
        }
        Logger.error("FolderStatus", String.format(Locale.ENGLISH, "Unknown folder FolderStatus: %d", id));
        return Unknown;
    }

    public int getId() {
        return id_;
    }
}
