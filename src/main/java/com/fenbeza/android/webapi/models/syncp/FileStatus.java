/*
 * Maps the integer codes 0 through 3 to file statuses; getFileStatusById logs an error and returns
 * Unknown for any other code instead of throwing.
 */
package com.fenbeza.android.webapi.models.syncp;

import com.fenbeza.android.log.Logger;

import java.util.EnumSet;
import java.util.Locale;

public enum FileStatus {
    Unknown(0x00),
    
    Added(0x01),
    
    Updated(0x02),
    
    Removed(0x03);

    private final int id_;

    FileStatus(final int id) {
        id_ = id;
    }

    public static FileStatus getFileStatusById(final int id) {
        EnumSet<FileStatus> values = EnumSet.allOf(FileStatus.class);
        for (FileStatus fileStatus : values) {
            if (fileStatus.getId() == id) {
                return fileStatus;
            }
        }
        Logger.error("FileStatus", String.format(Locale.ENGLISH, "Unknown FileStatus: %d", id));
        return Unknown;
    }

    public int getId() {
        return id_;
    }
}
