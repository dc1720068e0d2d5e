/*
 * Pairs new values for a SHARED_LINKS row with a where clause on endpoint id and shared link
 * token. File name, download count and last download time are always written. The last-download
 * user name and surname are written only when non-null, so a null keeps the stored value instead
 * of clearing it. Token and file name are checked for null and emptiness at construction.
 */
package com.fenbeza.android.sync.filesystem.sharedlinks;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;

public class SharedLinkUpdate extends BaseFavoriteQuery {

    private final int endpointId;
    private final String sharedLinkToken;

    private final String fileName;

    private final long downloadsCount;
    private final long lastDownloadTime;
    private final String lastDownloadUserName;
    private final String lastDownloadUserSurname;

    public SharedLinkUpdate(
            int endpointId,
            String sharedLinkToken,
            String fileName,
            long downloadsCount,
            long lastDownloadTime,
            String lastDownloadUserName,
            String lastDownloadUserSurname
    ) {
        Preconditions.requireNonNull((Object) sharedLinkToken);
        Preconditions.requireNonEmptyString(sharedLinkToken);
        Preconditions.requireNonNull((Object) fileName);
        Preconditions.requireNonEmptyString(fileName);

        this.endpointId = endpointId;
        this.sharedLinkToken = sharedLinkToken;

        this.fileName = fileName;

        this.downloadsCount = downloadsCount;
        this.lastDownloadTime = lastDownloadTime;
        this.lastDownloadUserName = lastDownloadUserName;
        this.lastDownloadUserSurname = lastDownloadUserSurname;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();

        // The download URL and follow flag are never among these values, so this update leaves
        // them unchanged.
        values.put("FILE_NAME", fileName);
        // For example, a non-null name with a null surname updates LAST_DOWNLOAD_USER_NAME and
        // keeps the stored LAST_DOWNLOAD_USER_SURNAME.
        if (lastDownloadUserName != null) {
            values.put("LAST_DOWNLOAD_USER_NAME", lastDownloadUserName);
        }
        if (lastDownloadUserSurname != null) {
            values.put("LAST_DOWNLOAD_USER_SURNAME", lastDownloadUserSurname);
        }
        values.put("DOWNLOADS_COUNT", downloadsCount);
        values.put("LAST_DOWNLOAD_TIME", lastDownloadTime);
        return values;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The arguments follow the order of the where clause: endpoint id, then token.
        return new String[] {String.valueOf(endpointId), sharedLinkToken};
    }

    @Override
    protected String getTableName() {
        return "SHARED_LINKS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=?" +
            " AND " + "SHARED_LINK_TOKEN" + "=?";
    }
}
