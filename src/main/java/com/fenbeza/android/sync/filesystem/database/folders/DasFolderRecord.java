/*
 * Describes one FOLDERS row for writing. The constructor checks the path, name and folder id, and
 * toContentValues maps the fields to column values, serializing the scan result to JSON. The base
 * class holds endpoint, syncpoint, path, name and the flags. This class adds the folder id, scan
 * result and serializer, and getTableName names FOLDERS.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.queries.FileQueryBase;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;

public class DasFolderRecord extends FileQueryBase {
    /**
     * Written to FOLDER_ID; its allowed range depends on the name and is checked in the private
     * constructor.
     */
    private final long folderId;

    private DasScanResult dasScanResult;
    private Serializer serializer;

    public DasFolderRecord(int endpointId,
                           long syncpointId,
                           String virtualPath,
                           String fileName,
                           long folderId,
                           boolean favorite,
                           boolean mark,
                           DasScanResult dasScanResult,
                           Serializer serializer) {
        // Delegates to the private constructor with includeDeleted fixed at false; all validation
        // happens there.
        this(endpointId, syncpointId, virtualPath, fileName, folderId, false, favorite, mark, dasScanResult, serializer);
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("ENDPOINT_ID", endpointId);
        values.put("SYNCPOINT_ID", syncpointId);
        values.put("VIRTUAL_PATH", virtualPath);
        values.put("FOLDER_NAME", fileName);
        values.put("FOLDER_ID", folderId);
        values.put("IS_FAVORITE", isFavorite);
        values.put("IS_DELETED", isDeleted);

        values.put("IS_CONTENT_KNOWN", isContentKnown);
        // A null scan result leaves DAS_SCAN_RESULT out of the values instead of writing NULL, so
        // this write does not touch that column.
        if (dasScanResult != null) {
            values.put("DAS_SCAN_RESULT", serializer.serialize(dasScanResult));
        }

        return values;
    }

    private DasFolderRecord(int endpointId,
                            long syncpointId,
                            String virtualPath,
                            String fileName,
                            long folderId,
                            boolean includeDeleted,
                            boolean includeHidden,
                            boolean onlyFavorites,
                            DasScanResult dasScanResult,
                            Serializer serializer) {
        super(endpointId,
                syncpointId,
                virtualPath,
                fileName,
                includeDeleted,
                includeHidden,
                onlyFavorites);

        // Only the root Fenbeza path may come with an empty folder name; any other path needs a
        // non-empty one. Neither virtualPath nor fileName may be null, since equals is called on
        // both.
        if (!virtualPath.equals(VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.FenbezaPath))) {
            Preconditions.requireNonEmptyString(fileName);
        }
        // An empty name, the root entry, takes the plain non-negative check on folderId; a named
        // folder goes through the overload that also receives -1L.
        if (fileName.equals("")) {
            Preconditions.requireNonNegative(folderId);
        } else {
            Preconditions.requireNonNegative(folderId, -1L);
        }
        this.folderId = folderId;

        this.dasScanResult = dasScanResult;
        this.serializer = serializer;
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }
}
