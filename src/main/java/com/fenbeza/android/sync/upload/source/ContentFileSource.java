package com.fenbeza.android.sync.upload.source;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.utils.Preconditions;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * File source for selected files that have "content" scheme
 */
public class ContentFileSource implements ExternalFileSource {

    /**
     * Not serialized: a source restored with its queued upload reads the application's context.
     */
    private final transient Context context_;
    /**
     * Kept as a string because android.net.Uri is not Serializable.
     */
    private String uri_;

    ContentFileSource(Context context, Uri uri) {
        Preconditions.requireNonNullWithMessage(context, "Context for file source should not be null");
        Preconditions.requireNonNullWithMessage(uri, "Uri for file source should not be null");

        context_ = context;
        uri_ = uri.toString();
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return              The value of the _data column, which is typically a file path.
     */
    protected static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {

        // The cursor is closed in finally on every path, including the early returns.
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(column);
                // The provider may not expose _data; the path is then unknown.
                if (index == -1) {
                    return null;
                }
                return cursor.getString(index);
            }
        } catch (SecurityException | IllegalArgumentException ex) {
            Logger.errorException("ContentFileSource", "Cannot access URI: " + uri, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public boolean exists() {
        // Exists only when the provider reports a non-empty display name.
        return !TextUtils.isEmpty(getFileName());
    }

    @Override
    public InputStream getContent(Context context) {
        try {
            return context.getContentResolver().openInputStream(getUri());
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    protected final Context getContext() {
        return this.context_ == null ? DaggerInitializer.getLegacyComponent().getContext() : this.context_;
    }

    @Override
    public String getFileName() {
        final ContentResolver resolver = getContext().getContentResolver();
        final Cursor cursor = resolver.query(getUri(), null, null, null, null);
        // Empty, not null, when the provider returns no cursor or no row.
        String fileName = "";

        if (cursor != null) {
            final int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);

            if (cursor.moveToFirst()) {
                fileName = cursor.getString(nameIndex);
            }

            cursor.close();
        }
        // Keeps only the part after the last / or \.
        return FilenameUtils.getName(fileName);
    }

    @Override
    public long getFileSize() {
        // -1 when the provider returns no cursor or no row.
        long result = -1;
        final ContentResolver resolver = getContext().getContentResolver();
        Cursor cursor = resolver.query(getUri(), null, null, null, null);
        if (cursor != null) {
            final int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            if (cursor.moveToFirst()) {
                result = cursor.getLong(sizeIndex);
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public String getMimeType() {
        // May be null, which the factory maps to Other.
        final ContentResolver cr = getContext().getContentResolver();
        return cr.getType(getUri());
    }

    @Override
    public Uri getUri() {
        return Uri.parse(uri_);
    }
}
