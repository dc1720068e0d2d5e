/*
 * Builds a partial update of one FOLDERS row, found by endpoint, syncpoint, virtual path and
 * folder name, from the state carried by a FenbezaFolder. FolderRecordQuery holds the key fields
 * plus the favorite and content-known flags. This class adds the folder id, the deletion flag and
 * the scan result, and toContentValues writes only the values that are non-null.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.query.queries.FolderRecordQuery;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder;

public class FolderStateUpdate extends FolderRecordQuery {

    private final Long                 folderId;
    private final Boolean              deleted;
    private final DasScanResult        dasScanResult;
    private final Serializer scanResultSerializer;

    public FolderStateUpdate(int endpointId,
                             FenbezaFolder pointRelativeFolder,
                             Boolean isContentKnown,
                             Boolean isFavorite,
                             Serializer scanResultSerializer) {
        // The parent takes favorite before content-known, the reverse of this constructor's
        // parameter order.
        super(endpointId, pointRelativeFolder, isFavorite, isContentKnown);
        folderId = pointRelativeFolder.getFolderId();
        deleted = pointRelativeFolder.isDeleted();
        dasScanResult = pointRelativeFolder.getDasScanResult();
        this.scanResultSerializer = scanResultSerializer;
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{
                String.valueOf(endpointId),
                String.valueOf(syncpointId),
                virtualPath,
                folderName};
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FOLDER_NAME=?";
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        if (folderId != null) {
            values.put("FOLDER_ID", folderId);
        }
        if (deleted != null) {
            values.put("IS_DELETED", deleted);
            // Marking a folder deleted clears IS_FAVORITE, but the favorite check below runs later
            // and replaces that value: deleted true with favorite true ends with IS_FAVORITE true.
            if (deleted) {
                values.put("IS_FAVORITE", false);
            }
        }
        if (contentKnown != null) {
            values.put("IS_CONTENT_KNOWN", contentKnown);
        }
        if (favorite != null) {
            values.put("IS_FAVORITE", favorite);
        }
        if (dasScanResult != null) {
            // The scan result is stored as the serializer's output, so scanResultSerializer must
            // be non-null whenever a scan result is present.
            values.put("DAS_SCAN_RESULT", scanResultSerializer.serialize(dasScanResult));
        }

        return values;
    }
}
