/*
 * Content source for document Uris whose id has the form type:id. It maps the type to the matching
 * MediaStore external collection and takes the file name from the _data path of that row.
 */
package com.fenbeza.android.sync.upload.source;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.apache.commons.io.FilenameUtils;

/**
 * File source for media documents using the app from mobile device storage.
 */
public class MediaDocumentFileSource extends ContentFileSource {

    MediaDocumentFileSource(Context context, Uri uri) {
        super(context, uri);
    }

    @Override
    public String getFileName() {
        final Uri uri = getUri();
        // Will return "image:x*"
        final String documentId = DocumentsContract.getDocumentId(uri);
        // Split at colon, use second item in the array
        String[] split = documentId.split(":");
        // Only image, video and audio types are handled; any other type returns a null name.
        final String type = split[0];

        final Uri contentUri;

        if ("image".equals(type)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(type)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(type)) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            return null;
        }

        // Selects the row by the part after the colon; for example, id "image:42" queries the
        // image collection with _id=42.
        final String selection = "_id=?";
        final String[] selectionArgs = new String[]{
                split[1]
        };
        final String dataColumn = ContentFileSource.getDataColumn(getContext(), contentUri, selection, selectionArgs);

        // FilenameUtils.getName keeps only the last path component and returns null when the data
        // column is null.
        return FilenameUtils.getName(dataColumn);
    }


}
