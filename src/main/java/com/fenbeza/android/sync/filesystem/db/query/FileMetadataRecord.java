/*
 * Describes one remote file as an update of its server modification time and server length, keyed
 * by endpoint, access point, virtual path and name. The constructor checks the file's fields
 * before storing any of them. toContentValues supplies the two columns to write, and
 * getSelectionArgs supplies the four key values that fill a subclass's where clause.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.File;

/**
 * A subclass must supply a where clause whose four placeholders run in the order that
 * getSelectionArgs returns them.
 */
public abstract class FileMetadataRecord extends  BaseFavoriteQuery {

    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String name;
    private final long serverModifiedTime;
    private final long serverLength;

    /**
     * endpointId comes from the argument and is not checked; every other key comes from the file.
     */
    protected FileMetadataRecord(int endpointId, File file) {
        // The checks run before any field is assigned, so a failing check stops construction
        // before any value is stored.
        Preconditions.requireNonNegative(file.getAccessPointId());
        Preconditions.requireNonNull(file.getVirtualPath());
        Preconditions.requireNonEmptyString(file.getVirtualPath());
        Preconditions.requireNonNull(file.getName());
        Preconditions.requireNonEmptyString(file.getName());
        Preconditions.requireNonNegative(file.getServerModifiedTime(), -1);
        Preconditions.requireNonNegative(file.getServerLength(), -1);

        this.endpointId = endpointId;
        this.accessPointId = file.getAccessPointId();
        this.virtualPath = file.getVirtualPath();
        this.name = file.getName();
        this.serverModifiedTime = file.getServerModifiedTime();
        this.serverLength = file.getServerLength();
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // Only the two server columns are written, so an update built from this leaves every other
        // column of the row unchanged.
        contentValues.put("SERVER_MODIFIED_TIME", this.serverModifiedTime);
        contentValues.put("SERVER_LENGTH", this.serverLength);
        return contentValues;
    }

    @Override
    protected String[] getSelectionArgs() {
        // For endpoint 3 and access point 12 the numeric keys become "3" and "12", followed by the
        // path and name as given.
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                this.virtualPath,
                this.name};
    }
}
