/*
 * Reads the SharePoint child folders under one connector path into VfsSPFolder objects. Each
 * carries its location, folder type, ACL, force-checkout flag and synchronization settings. read
 * fetches the settings and the syncpoint's folder paths once, from the query's own virtualPath,
 * and applies them to every row. getColumns prefixes the access point, folder, SYNC and NOT_SYNC
 * columns with AP_, F_, SYNC_ and NOT_SYNC_, and read depends on those aliases.
 */
package com.fenbeza.android.sync.filesystem.folders.sharepoint;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.ran.RanFolderChildQuery;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

import java.util.ArrayList;
import java.util.List;

public class SharePointFolderChildQuery extends RanFolderChildQuery {

    public SharePointFolderChildQuery(VfsDatabaseRepository vfs, int endpointId, long syncpointId, String virtualPath) {
        super(vfs, endpointId, syncpointId, virtualPath);
    }

    @Override
    protected String[] getColumns() {
        return new String[]{
                "AP.ENDPOINT_ID AS AP_ENDPOINT_ID",
                "AP.ACCESS_POINT_ID AS AP_ACCESS_POINT_ID",
                "AP.ACCESS_POINT_NAME AS AP_ACCESS_POINT_NAME",

                "F.ENDPOINT_ID AS F_ENDPOINT_ID",
                "F.ACCESS_POINT_ID AS F_ACCESS_POINT_ID",
                "F.FOLDER_TYPE AS F_FOLDER_TYPE",
                "F.SITE_URL AS F_SITE_URL",
                "F.VIRTUAL_PATH AS F_VIRTUAL_PATH",
                "F.FOLDER_NAME AS F_FOLDER_NAME",
                "F.IS_FAVORITE AS F_IS_FAVORITE",
                "F.IS_CONTENT_KNOWN AS F_IS_CONTENT_KNOWN",
                "F.IS_FORCE_CHECKOUT AS F_IS_FORCE_CHECKOUT_FIELD",
                "F.OWNER_NAME AS F_OWNER_NAME",
                "F.GROUP_NAME AS F_GROUP_NAME",
                "F.ACCESS_RIGHTS AS F_MODE_NAME",

                "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID",
                "SYNC.ACCESS_POINT_ID AS SYNC_ACCESS_POINT_ID",
                "SYNC.VIRTUAL_PATH AS SYNC_VIRTUAL_PATH",
                "SYNC.NAME AS SYNC_NAME",
                "SYNC.SYNCHRONIZATION_CONDITION AS SYNC_SYNCHRONIZATION_CONDITION",

                "NOT_SYNC.ENDPOINT_ID AS NOT_SYNC_ENDPOINT_ID",
                "NOT_SYNC.ACCESS_POINT_ID AS NOT_SYNC_ACCESS_POINT_ID",
                "NOT_SYNC.VIRTUAL_PATH AS NOT_SYNC_VIRTUAL_PATH",
                "NOT_SYNC.NAME AS NOT_SYNC_NAME",
        };
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> items = new ArrayList<VfsRealItem>();

        // An empty cursor returns before the settings lookups run.
        boolean hasData = cursor.moveToFirst();
        if (!hasData) {
            return items;
        }

        // splitPath[0] and splitPath[1] serve as the path and name of the queried folder, so
        // folderSettings describes the parent of every row.
        String[] splitPath = VirtualPathHelper.splitPath(virtualPath, VirtualPathHelper.PathType.ConnectorPath);
        VfsItemSynchronizationSettings folderSettings = this.virtualFileSystem.getSynchronizationSettings(syncpointId, splitPath[0], splitPath[1]);
        // Fetched once for all rows; used only in the prefix test for not-synchronized folders.
        List<String> keys = this.virtualFileSystem.getFolderPaths(syncpointId);

        // All indexes are resolved once before the loop, so each alias here must match getColumns.
        int aColumnIndex = cursor.getColumnIndex("AP_ACCESS_POINT_NAME");

        int fColumnITemVirtualPath = cursor.getColumnIndex("F_VIRTUAL_PATH");
        int fColumnFolderName = cursor.getColumnIndex("F_FOLDER_NAME");
        int fColumnIsFavorite = cursor.getColumnIndex("F_IS_FAVORITE");
        int fColumnIsContentKnown = cursor.getColumnIndex("F_IS_CONTENT_KNOWN");
        int fColumnIsForceCheckout = cursor.getColumnIndex("F_IS_FORCE_CHECKOUT_FIELD");

        int sColumnSC = cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION");
        int nColumnNSC = cursor.getColumnIndex("NOT_SYNC_ACCESS_POINT_ID");

        int folderTypeColumnIndex = cursor.getColumnIndex("F_FOLDER_TYPE");
        int fSpUrlColumnIndex = cursor.getColumnIndex("F_SITE_URL");
        int fSpOwnerColumnIndex = cursor.getColumnIndex("F_OWNER_NAME");
        int fSpGroupColumnIndex = cursor.getColumnIndex("F_GROUP_NAME");
        int fSpModeColumnIndex = cursor.getColumnIndex("F_MODE_NAME");

        while (!cursor.isAfterLast()) {
            final String apName = cursor.getString(aColumnIndex);

            // FOLDER_TYPE is stored as an int and mapped back through getSPAccessPointType.
            final SharePointFolderType folderType = SharePointFolderType.getSPAccessPointType(cursor.getInt(folderTypeColumnIndex));
            final String fSpUrl = cursor.getString(fSpUrlColumnIndex);
            final String fSpOwner = cursor.getString(fSpOwnerColumnIndex);
            final String fSpGroup = cursor.getString(fSpGroupColumnIndex);
            final String fSpMode = cursor.getString(fSpModeColumnIndex);

            final String fItemVirtualPath = cursor.getString(fColumnITemVirtualPath);
            final String fFolderName = cursor.getString(fColumnFolderName);
            // An empty folder name aborts the whole read with IllegalStateException, so child rows
            // must always carry a name.
            if (fFolderName.equals("")) {
                throw new IllegalStateException();
            }
            final boolean fIsFavorite = cursor.getInt(fColumnIsFavorite) != 0;

            VfsItemSynchronizationSettings vfsFileSettings = null;
            boolean isNotSync = false;

            // This is the same for every row, since folderSettings belongs to the parent; null
            // means the children are set directly on their parent.
            final boolean isFolderSetDirectlyToParent = folderSettings == null;

            boolean isContentKnown = cursor.getInt(fColumnIsContentKnown) != 0;
            boolean isForceCheckoutField = cursor.getInt(fColumnIsForceCheckout) != 0;

            // A non-NULL SYNC condition means the child has its own entry; it then gets valid
            // direct settings with no inherited name and is never flagged as not synchronized.
            VfsItemSynchronizationSettings.SynchronizationCondition condition = cursor.isNull(sColumnSC) ? null :
                    VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(cursor.getInt(sColumnSC));
            boolean isSetDirectly = condition != null;
            boolean isValidCondition = condition != null;

            if (isValidCondition) {
                vfsFileSettings = new VfsItemSynchronizationSettings(
                        condition,
                        isValidCondition,
                        null,
                        isFolderSetDirectlyToParent);
                isNotSync = false;
            } else {
                if (folderSettings != null) {
                    // Inherited settings name the parent when the parent is directly synchronized,
                    // and otherwise the folder that is. An empty name falls back to this row's
                    // access point name from the AP columns, so no extra lookup is needed.
                    String fill = folderSettings.isDirectlySynchronized() ? splitPath[1] : folderSettings.getDirectlySynchronizingFolderName();
                    if (fill.equals("")) {
                        fill = apName;
                    }
                    vfsFileSettings = new VfsItemSynchronizationSettings(
                            condition == null ? folderSettings.getSynchronizationCondition() : condition,
                            false,
                            fill,
                            false);
                    // if not null also excluded; that means not synchronized
                    isNotSync = !cursor.isNull(nColumnNSC);
                    // Without a NOT_SYNC row, a match in the prefix test against keys still marks
                    // the child as not synchronized.
                    if (!isNotSync) {
                        isNotSync = VirtualFileSystemManager.startsWithAnyPrefix(keys, fItemVirtualPath, fFolderName);
                    }
                }
            }

            // The location takes its access point name from the AP columns and keeps the site URL
            // for SharePoint.
            final SPFileFolderLocation folderLocation = new SPFileFolderLocation(
                    endpointId,
                    syncpointId,
                    apName,
                    fItemVirtualPath,
                    fFolderName,
                    fSpUrl);

            // The ACL is built from OWNER_NAME, GROUP_NAME and ACCESS_RIGHTS, the last one read
            // through its F_MODE_NAME alias.
            final VfsSPFolder syncItem = new VfsSPFolder(
                    folderLocation,
                    folderType,
                    new VfsSyncItem(fIsFavorite, false, vfsFileSettings, isContentKnown, isNotSync),
                    new RanACL(fSpOwner, fSpGroup, fSpMode),
                    isForceCheckoutField);

            // Records whether the condition came from the child's own SYNC row.
            syncItem.setSynchronizationSettingsSetDirectly(isSetDirectly);

            items.add(syncItem);
            // Advances only after the row is added, so every row, the last included, is read
            // exactly once.
            cursor.moveToNext();
        }

        return items;
    }
}
