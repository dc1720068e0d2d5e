/*
 * Turns a FenbezaFile into column values for one FILES row, found by endpoint, syncpoint, virtual
 * path and file name. The parent fills its own values first; this class adds the ids, thumbnail
 * and deleted flags, and the scan result and lock as Gson JSON.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.fenbeza.android.sync.filesystem.db.query.FileMetadataRecord;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.FileLock;
import com.fenbeza.android.webapi.models.syncp.FenbezaFile;

public class FenbezaFileUpdate extends FileMetadataRecord {
    private final long fileId;
    private final long serverFileVersionId;
    private final boolean hasThumbnail;
    private final boolean deleted;
    private final DasScanResult dasScanResult;
    private final FileLock fileLock;

    public FenbezaFileUpdate(int endpointId, FenbezaFile file) {
        super(endpointId, file);
        // The file id and server version id must both be non-negative, and both checks run before
        // any field of this class is set.
        Preconditions.requireNonNegative(file.getFileId(), new long[]{-1L});
        Preconditions.requireNonNegative(file.getServerFileVersionId(), new long[]{-2L});
        this.fileId = file.getFileId();
        this.serverFileVersionId = file.getServerFileVersionId();
        this.hasThumbnail = file.hasThumbnail();
        this.deleted = file.isDeleted();
        this.dasScanResult = file.getDasScanResult();
        this.fileLock = file.getFileLock();
    }

    @Override
    protected ContentValues toContentValues() {
        // Starts from the parent's values, so the keys put below are added on top of them or
        // replace a key of the same name.
        ContentValues v = super.toContentValues();
        v.put("FILE_ID", Long.valueOf(this.fileId));
        v.put("SERVER_FILE_VERSION_ID", Long.valueOf(this.serverFileVersionId));
        v.put("HAS_THUMBNAIL", Boolean.valueOf(this.hasThumbnail));
        v.put("IS_DELETED", Boolean.valueOf(this.deleted));
        // A deleted file also loses its favorite mark; otherwise this method adds no IS_FAVORITE
        // key.
        if (this.deleted) {
            v.put("IS_FAVORITE", Boolean.valueOf(false));
        }
        // A null scan result adds no DAS_SCAN_RESULT key at all, unlike FILE_LOCK below.
        if (this.dasScanResult != null) {
            v.put("DAS_SCAN_RESULT", new Gson().toJson(this.dasScanResult));
        }
        // FILE_LOCK is always written: a lock becomes JSON, and no lock stores SQL NULL, so an
        // update clears any lock held before.
        if (this.fileLock != null) {
            v.put("FILE_LOCK", new Gson().toJson(this.fileLock));
        } else {
            v.put("FILE_LOCK", (String) null);
        }
        return v;
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=?";
    }
}
