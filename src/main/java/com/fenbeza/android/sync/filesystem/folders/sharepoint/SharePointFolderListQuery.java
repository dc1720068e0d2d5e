/*
 * Lists the folders of one access point. Rows that match the conditional exclusion keys are
 * dropped, and rows that match the not-synchronize keys are flagged. Column indexes are resolved
 * once, then every remaining row becomes a VfsSPFolder with no child lists and no synchronization
 * settings. The filters and the endpoint and access point ids come from the superclass, fed by the
 * constructor arguments.
 */
package com.fenbeza.android.sync.filesystem.folders.sharepoint;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.ran.RanAccessPointFolderQuery;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

import java.util.ArrayList;
import java.util.List;

public class SharePointFolderListQuery extends RanAccessPointFolderQuery {
    /**
     * itemsToExclude and listOfNotSynchronize go to the superclass and are read back in read as
     * itemFilters and folderFilters.
     */
    public SharePointFolderListQuery(int endpointId, long accessPointId, List<VirtualFileSystemManager.ConditionalItemKey> itemsToExclude, List<VirtualFileSystemManager.ItemKey> listOfNotSynchronize) {
        super(endpointId, accessPointId, itemsToExclude, listOfNotSynchronize);
    }

    @Override
    protected String[] getColumns() {
        // These names must match the strings passed to getColumnIndex in read.
        return new String[] {
                "AP.ENDPOINT_ID AS AP_ENDPOINT_ID",
                "AP.ACCESS_POINT_ID AS AP_ACCESS_POINT_ID",
                "VIRTUAL_PATH",
                "FOLDER_NAME",
                "IS_FAVORITE",
                "IS_DELETED",
                "IS_CONTENT_KNOWN",
                "F.IS_FORCE_CHECKOUT",
                "OWNER_NAME",
                "GROUP_NAME",
                "ACCESS_RIGHTS",
                "FOLDER_TYPE",
                "F.SITE_URL",
                "ACCESS_POINT_NAME"
        };
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> folders = new ArrayList<VfsRealItem>();

        // Resolved once outside the loop, so each row reads only by index.
        int virtualPathColumnIndex = cursor.getColumnIndex("VIRTUAL_PATH");
        int folderNameColumnIndex = cursor.getColumnIndex("FOLDER_NAME");
        int isFavoriteColumnIndex = cursor.getColumnIndex("IS_FAVORITE");
        int isContentKnownColumnIndex = cursor.getColumnIndex("IS_CONTENT_KNOWN");
        int accessPointNameColumnIndex = cursor.getColumnIndex("ACCESS_POINT_NAME");
        int folderTypeColumnIndex = cursor.getColumnIndex("FOLDER_TYPE");
        int siteUrlColumnIndex = cursor.getColumnIndex("SITE_URL");
        int ownerNameColumnIndex = cursor.getColumnIndex("OWNER_NAME");
        int groupNameColumnIndex = cursor.getColumnIndex("GROUP_NAME");
        int modeNameColumnIndex = cursor.getColumnIndex("ACCESS_RIGHTS");
        int isForceCheckoutColumnIndex = cursor.getColumnIndex("IS_FORCE_CHECKOUT");

        // Starting with moveToNext reads the first row only when the cursor is still before the
        // first row, as a fresh query result is.
        while (cursor.moveToNext()) {
            String folderVirtualPath = cursor.getString(virtualPathColumnIndex);
            String folderName = cursor.getString(folderNameColumnIndex);
            boolean isFavorite = cursor.getInt(isFavoriteColumnIndex) != 0;
            boolean isContentKnown = cursor.getInt(isContentKnownColumnIndex) != 0;
            boolean isForceCheckout = cursor.getInt(isForceCheckoutColumnIndex) != 0;
            String accessPointName = cursor.getString(accessPointNameColumnIndex);
            SharePointFolderType folderType = SharePointFolderType.getSPAccessPointType(cursor.getInt(folderTypeColumnIndex));
            String siteUrl = cursor.getString(siteUrlColumnIndex);
            String ownerName = cursor.getString(ownerNameColumnIndex);
            String groupName = cursor.getString(groupNameColumnIndex);
            String modeName = cursor.getString(modeNameColumnIndex);


            // Rows matching an exclusion key by virtual path and name are skipped and never appear
            // in the result.
            if (!VirtualFileSystemManager.hasConditionKeyMatch(itemFilters, folderVirtualPath, folderName)) {
                // Matching folders stay in the list but carry the not-synchronize flag.
                boolean isMarkedToNotSynchronize = VirtualFileSystemManager.hasKeyMatch(folderFilters, folderVirtualPath, folderName);

                // The two nulls are the child folder and child file lists, left unloaded.
                // Synchronization settings are also null, unlike in the single-folder query.
                VfsRealItem folder = new VfsSPFolder(
                        new SPFileFolderLocation(endpointId, syncpointId, accessPointName, folderVirtualPath, folderName, siteUrl),
                        folderType,
                        null,
                        null,
                        new VfsSyncItem(
                                isFavorite,
                                false,
                                null,
                                isContentKnown,
                                isMarkedToNotSynchronize),
                        new RanACL(ownerName, groupName, modeName),
                        isForceCheckout);
                folders.add(folder);
            }
        }

        return folders;
    }

}
