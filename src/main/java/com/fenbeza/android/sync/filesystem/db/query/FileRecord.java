/*
 * Describes an update that stores the local file name for one remote file, keyed by endpoint,
 * access point, virtual path and name taken from the file. The constructor validates the inputs,
 * toContentValues writes only the local name, and getSelectionArgs returns the four keys in a
 * fixed order for a subclass's where clause.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.File;

public abstract class FileRecord extends BaseFavoriteQuery {

    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String name;
    private final String localFileName;

    /**
     * The endpoint id is read from the file, not passed in.
     */
    protected FileRecord(File file, String localFileName) {
        Preconditions.requireNonNegative(file.getAccessPointId());
        // Path and name are checked only for null, so an empty string passes; the local file name
        // must also be non-empty.
        Preconditions.requireNonNull(file.getVirtualPath());
        Preconditions.requireNonNull(file.getName());
        Preconditions.requireNonNull(localFileName);
        Preconditions.requireNonEmptyString(localFileName);

        this.endpointId = file.getEndpointId();
        this.accessPointId = file.getAccessPointId();
        this.virtualPath = file.getVirtualPath();
        this.name = file.getName();
        this.localFileName = localFileName;
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // FILE_NAME is the only column written.
        contentValues.put("FILE_NAME", this.localFileName);
        return contentValues;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                this.virtualPath,
                this.name};
    }
}
