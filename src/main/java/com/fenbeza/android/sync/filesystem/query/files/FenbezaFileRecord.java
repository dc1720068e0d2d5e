/*
 * Turns a server-side Fenbeza file, plus its local version id, modification time and size, into
 * ContentValues for one FILES row. The constructor checks the ids first and then copies the file's
 * id, version, flags, scan result and lock into final fields. toContentValues combines these
 * fields with the path, name, time and length fields held by the base record.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.fenbeza.android.sync.filesystem.db.query.FileRecordQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.FileLock;
import com.fenbeza.android.webapi.models.syncp.FenbezaFile;

/**
 * Builds the FILES row for a Fenbeza file from the server file plus its local version, time
 * and size.
 */
public class FenbezaFileRecord extends FileRecordQuery {

    private final long fileId;
    private final long serverFileVersionId;
    private final long localFileVersionId;
    private final boolean deleted;
    private final boolean hasThumbnail;
    private final DasScanResult dasScanResult;
    private final FileLock fileLock;

    public FenbezaFileRecord(
            final int endpointId,
            final FenbezaFile file,
            final long localFileVersionId,
            final long localModifiedTime,
            final long localFileSize) {

        super(endpointId, file, localModifiedTime, localFileSize);

        // The two server ids and the local version id are checked before any field is set, so a
        // failing check throws and no record is produced.
        Preconditions.requireNonNegative(file.getFileId(), -1);
        Preconditions.requireNonNegative(file.getServerFileVersionId(), -2);
        Preconditions.requireNonNegative(localFileVersionId, -1, -2);

        fileId = file.getFileId();
        serverFileVersionId = file.getServerFileVersionId();
        this.localFileVersionId = localFileVersionId;
        deleted = file.isDeleted();
        hasThumbnail = file.hasThumbnail();
        dasScanResult = file.getDasScanResult();
        fileLock = file.getFileLock();
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("ENDPOINT_ID", endpointId);
        values.put("SYNCPOINT_ID", syncPointId);
        values.put("VIRTUAL_PATH", virtualPath);
        values.put("FILE_NAME", name);
        values.put("FILE_ID", fileId);
        // Favorite and followed are written as false whatever the server file holds, so this
        // record never carries those two flags across.
        values.put("IS_FAVORITE", false);
        values.put("SERVER_FILE_VERSION_ID", serverFileVersionId);
        values.put("LOCAL_FILE_VERSION_ID", localFileVersionId);
        values.put("SERVER_MODIFIED_TIME", serverModifiedTime);
        // The inherited lowerBound and upperBound fields fill the local modified time and local
        // length columns.
        values.put("LOCAL_MODIFIED_TIME", lowerBound);
        values.put("SERVER_LENGTH", serverLength);
        values.put("LOCAL_LENGTH", upperBound);
        // Booleans reach SQLite as 1 or 0, which is why rows like these are read back with
        // getInt(...) != 0.
        values.put("IS_DELETED", deleted);
        values.put("HAS_THUMBNAIL", hasThumbnail);
        values.put("IS_FOLLOWED", false);
        // The scan result and the lock are stored as Gson JSON text. When either one is null, its
        // column is left out of the values entirely rather than set to NULL.
        if(dasScanResult != null){
            values.put("DAS_SCAN_RESULT", new Gson().toJson(dasScanResult));
        }
        if(fileLock != null) {
            values.put("FILE_LOCK", new Gson().toJson(fileLock));
        }

        return values;
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }
}
