/*
 * Describes one row to store in RAN_SECURE_STORAGE_FILES for a file item. SecurityKeyBase receives
 * the endpoint and access point ids plus the key, IV and access time, and toContentValues adds the
 * access point id, virtual path and file name on top of the base's values.
 */
package com.fenbeza.android.sync.filesystem.secure;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.storage.requests.keys.SecurityKeyBase;
import com.fenbeza.android.utils.Preconditions;

public class SecureFileRow
    extends SecurityKeyBase {

    private final String virtualPath;
    private final String fileName;

    public SecureFileRow(VfsRealItem item,
                         long securityKey,
                         byte[] encryptionIv,
                         long lastAccessedTime) {
        // Java runs the base constructor first, so a null item fails here with a
        // NullPointerException before the path and name checks below.
        super(
            item.getEndpointId(),
            item.getAccessPointId(),
            securityKey,
            encryptionIv,
            lastAccessedTime);

        String virtualPath = item.getVirtualPath();
        String fileName = item.getName();

        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(fileName);
        Preconditions.requireNonEmptyString(fileName);

        this.virtualPath = virtualPath;
        this.fileName = fileName;
    }

    @Override
    protected ContentValues toContentValues() {

        ContentValues values = super.toContentValues();

        values.put("ACCESS_POINT_ID", syncpointId);
        values.put("VIRTUAL_PATH", virtualPath);
        values.put("FILE_NAME", fileName);

        return values;
    }

    @Override
    protected String getTableName() {
        return "RAN_SECURE_STORAGE_FILES";
    }
}
