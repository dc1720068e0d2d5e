/*
 * Lists the non-deleted FOLDERS rows of one endpoint and syncpoint and turns each into a
 * VfsFenbezaFolder that carries its parsed scan result. getSelection binds endpoint and syncpoint
 * through two placeholders. getTableName names FOLDERS. read consumes the resulting cursor: it
 * drops rows that fail the item filters and marks rows that match the folder filters. The
 * serializer is needed only in read, to turn the stored DAS_SCAN_RESULT JSON back into an object.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.sync.filesystem.query.queries.FilteredListQuery;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;

import java.util.ArrayList;
import java.util.List;

public class DasFolderQuery extends FilteredListQuery {

    /**
     * Used only by read to parse DAS_SCAN_RESULT, and only dereferenced when a row holds a
     * non-null scan result.
     */
    private Serializer serializer;

    public DasFolderQuery(int endpointId,
                          long syncpointId,
                          List<VirtualFileSystemManager.ConditionalItemKey> itemFilters,
                          List<VirtualFileSystemManager.ItemKey> folderFilters,
                          Serializer serializer) {
        super(endpointId, syncpointId, itemFilters, folderFilters);

        this.serializer = serializer;
    }

    @Override
    protected String[] getColumns() {
        return new String[]{"ENDPOINT_ID",
                "SYNCPOINT_ID",
                "VIRTUAL_PATH",
                "FOLDER_NAME",

                "FOLDER_ID",

                "IS_FAVORITE",
                "IS_DELETED",
                "IS_CONTENT_KNOWN",

                "DAS_SCAN_RESULT"};
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> items = new ArrayList<VfsRealItem>();

        // Column indexes are looked up once before the loop; a name missing from getColumns would
        // give -1 here and fail on the first get call in the loop.
        int cvpColumnIndex = cursor.getColumnIndex("VIRTUAL_PATH");
        int cfnColumnIndex = cursor.getColumnIndex("FOLDER_NAME");

        int cfiColumnIndex = cursor.getColumnIndex("FOLDER_ID");

        int cifColumnIndex = cursor.getColumnIndex("IS_FAVORITE");
        int cikColumnIndex = cursor.getColumnIndex("IS_CONTENT_KNOWN");

        int cdrColumnIndex = cursor.getColumnIndex("DAS_SCAN_RESULT");

        // For a cursor positioned before its first row, this visits every row once, and an empty
        // cursor returns an empty list.
        while (cursor.moveToNext()) {
            final String virtualPath = cursor.getString(cvpColumnIndex);
            final String folderName = cursor.getString(cfnColumnIndex);

            final long folderId = cursor.getLong(cfiColumnIndex);

            // The flags are stored as integers; any non-zero value counts as true.
            final boolean isFavorite = cursor.getInt(cifColumnIndex) != 0;
            final boolean isContentKnown = cursor.getInt(cikColumnIndex) != 0;

            final String scanResultJson = cursor.getString(cdrColumnIndex);
            // A NULL column yields an empty DasScanResult rather than null, so every returned
            // folder has a scan result object.
            DasScanResult scanResult = new DasScanResult();
            if (scanResultJson != null) {
                scanResult = serializer.fromJson(scanResultJson, DasScanResult.class);
            }

            // Rows failing the conditional item filters are left out of the result; the folder
            // filters never exclude a row, they only set the mark flag passed into VfsSyncItem.
            if (!VirtualFileSystemManager.hasConditionKeyMatch(itemFilters, virtualPath, folderName)) {
                continue;
            }
            boolean isMark = VirtualFileSystemManager.hasKeyMatch(folderFilters, virtualPath, folderName);

            // The location has no access point name, and the folder is built as not deleted
            // because the selection already excludes IS_DELETED rows; the settings slot of
            // VfsSyncItem stays null.
            final VfsFenbezaFolder syncItem = new VfsFenbezaFolder(
                    new FileFolderLocation(endpointId, syncpointId, null, virtualPath, folderName),
                    false,
                    folderId,
                    null,
                    null,
                    new VfsSyncItem(isFavorite, false, null, isContentKnown, isMark),
                    scanResult);

            items.add(syncItem);
        }

        return items;
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND IS_DELETED=0";
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }
}
