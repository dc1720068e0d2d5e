/*
 * Content source that reads its file name from the _display_name column of the first row the
 * content resolver returns for its Uri.
 */
package com.fenbeza.android.sync.upload.source;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DownloadsFileSource extends ContentFileSource {

    DownloadsFileSource(Context context, Uri uri) {
        super(context, uri);
    }

    @Override
    public String getFileName() {
        final ContentResolver resolver = getContext().getContentResolver();
        // try-with-resources closes the cursor on every path, including the early return; with no
        // cursor or no row the result is null.
        try (Cursor cursor = resolver.query(getUri(), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                final String displayNameColumn = "_display_name";
                int displayNameIndex = cursor.getColumnIndex(displayNameColumn);
                return cursor.getString(displayNameIndex);
            }
        }
        return null;
    }
}
