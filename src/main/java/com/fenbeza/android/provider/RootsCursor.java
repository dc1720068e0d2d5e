/*
 * Provides the provider's roots as a MatrixCursor with exactly one row, whose document id is the
 * root document key and whose title is the application name.
 */
package com.fenbeza.android.provider;

import android.content.Context;
import android.database.MatrixCursor;
import android.provider.DocumentsContract.Root;

import com.fenbeza.android.R;
import com.fenbeza.android.provider.documents.keys.RootDocumentKey;

public class RootsCursor extends MatrixCursor {

    // Columns used when the caller passes no projection
    private static final String[] DEFAULT_ROOT_PROJECTION = { Root.COLUMN_ROOT_ID,
            Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_SUMMARY,
            Root.COLUMN_MIME_TYPES, Root.COLUMN_ICON, Root.COLUMN_FLAGS };


    public RootsCursor(Context context, String[] projection) {
        // MatrixCursor's RowBuilder.add(column, value) ignores columns missing from the
        // projection, so a caller's narrower projection simply drops the other values. The summary
        // column in the default projection is never filled and stays null.
        super(projection != null ? projection : DEFAULT_ROOT_PROJECTION);

        newRow()
                .add(Root.COLUMN_ROOT_ID, "com.fenbeza.android")
                .add(Root.COLUMN_DOCUMENT_ID, new RootDocumentKey().toKey())
                .add(Root.COLUMN_TITLE, context.getString(R.string.app_name))
                .add(Root.COLUMN_MIME_TYPES, null)
                .add(Root.COLUMN_ICON, R.mipmap.ic_app)
                .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE);
    }

}
