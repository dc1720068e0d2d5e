/*
 * Updates one RAN_FOLDERS row from a RanFolder fetched remotely. It locates the row by its
 * four-part key and writes only the favorite and content-known flags that were given, plus the ACL
 * fields when the folder has them.
 */
package com.fenbeza.android.sync.filesystem.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.query.queries.FolderRecordQuery;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanFolder;

public class RanFolderValues extends FolderRecordQuery {

    /**
     * Taken from the folder at construction, and null means no ACL columns are written.
     */
    private final RanACL acl;

    public RanFolderValues(
            int endpointId, RanFolder folder, Boolean isFavorite, Boolean isContentKnown) {

        super(endpointId, folder, isFavorite, isContentKnown);

        // folder must be non-null here, because getRanACL is called on it.
        this.acl = folder.getRanACL();
    }

    @Override
    protected String getTableName() {
        return "RAN_FOLDERS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND VIRTUAL_PATH=? AND FOLDER_NAME=?";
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
    protected ContentValues toContentValues() {
        // A null Boolean leaves that column out, so the existing stored value is kept rather than
        // overwritten.
        ContentValues values = new ContentValues();

        if (contentKnown != null) {
            values.put("IS_CONTENT_KNOWN", contentKnown);
        }
        if (favorite != null) {
            values.put("IS_FAVORITE", favorite);
        }

        if (acl != null) {
            String ownerName = acl.getOwnerName();
            String groupName = acl.getGroupName();
            String accessRights = acl.getAccessMode();

            values.put("OWNER_NAME", ownerName);
            values.put("GROUP_NAME", groupName);
            values.put("ACCESS_RIGHTS", accessRights);
            // The permission is derived from the access-mode string via getOwnerPermission, not
            // read from a separate field.
            values.put("PERMISSION", AccessPermission.getOwnerPermission(accessRights).id());
        }

        return values;
    }
}
