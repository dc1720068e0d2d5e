/*
 * Builds one SHARED_LINKS row for a shared link of an endpoint: token, file name, download URL,
 * download count, and last download time and user. The follow flag is not passed in; it is read
 * from NewsfeedPreferences when the values are built, which is why the context is kept until then.
 * Token, file name and download URL are checked for null and emptiness at construction, while the
 * last-download user fields are not checked and may be null.
 */
package com.fenbeza.android.sync.filesystem.sharedlinks;

import android.content.ContentValues;
import android.content.Context;

import com.fenbeza.android.preferences.NewsfeedPreferences;
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.utils.Preconditions;

public class SharedLinkInsert extends BasePathQuery {

    /**
     * Kept only so toContentValues can read the follow-all preference.
     */
    private final Context context;
    private final int endpointId;
    private final String sharedLinkToken;
    private final String fileName;
    private final String downloadUrl;
    /**
     * Stored as given in DOWNLOADS_COUNT; FollowedLinkTokensQuery with followedOnly treats any
     * count above zero as downloaded.
     */
    private final long downloadsCount;
    private final long lastDownloadTime;
    private final String lastDownloadUserName;
    private final String lastDownloadUserSurname;

    public SharedLinkInsert(Context context,
                            int endpointId,
                            String sharedLinkToken,
                            String fileName,
                            String downloadUrl,
                            long downloadsCount,
                            long lastDownloadTime,
                            String lastDownloadUserName,
                            String lastDownloadUserSurname) {
        Preconditions.requireNonNull((Object) sharedLinkToken);
        Preconditions.requireNonEmptyString(sharedLinkToken);
        Preconditions.requireNonNull((Object) fileName);
        Preconditions.requireNonEmptyString(fileName);
        Preconditions.requireNonNull((Object) downloadUrl);
        Preconditions.requireNonEmptyString(downloadUrl);

        this.context = context;
        this.endpointId = endpointId;
        this.sharedLinkToken = sharedLinkToken;
        this.fileName = fileName;
        this.downloadUrl = downloadUrl;
        this.downloadsCount = downloadsCount;
        this.lastDownloadTime = lastDownloadTime;
        this.lastDownloadUserName = lastDownloadUserName;
        this.lastDownloadUserSurname = lastDownloadUserSurname;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("ENDPOINT_ID", endpointId);
        values.put("SHARED_LINK_TOKEN", sharedLinkToken);
        values.put("FILE_NAME", fileName);
        values.put("DOWNLOAD_URL", downloadUrl);
        values.put("DOWNLOADS_COUNT", downloadsCount);
        //follow by default if Follow All mode is on
        values.put("IS_FOLLOWED", NewsfeedPreferences.isFollowAllState(context));
        values.put("LAST_DOWNLOAD_TIME", lastDownloadTime);
        // The user name fields are written even when null, unlike in SharedLinkUpdate, which
        // leaves them out when they are null.
        values.put("LAST_DOWNLOAD_USER_NAME", lastDownloadUserName);
        values.put("LAST_DOWNLOAD_USER_SURNAME", lastDownloadUserSurname);
        return values;
    }

    @Override
    protected String getTableName() {
        return "SHARED_LINKS";
    }
}
