/*
 * Chooses the ExternalFileSource implementation for a Uri. Document-provider Uris are matched
 * first through a UriChecker, then any Uri is matched by scheme, and a Uri that matches nothing
 * ends in IllegalArgumentException. The one-argument constructor wires in DocumentUriChecker,
 * which asks DocumentsContract and DataViewHelper. The two-argument constructor accepts any
 * UriChecker, so the document checks can be swapped without touching resolve.
 */
package com.fenbeza.android.sync.upload.source;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.fenbeza.android.activities.helpers.DataViewHelper;

public class DefaultFileSourceResolver implements FileSourceResolver {
    private Context context;
    private UriChecker uriChecker;

    public DefaultFileSourceResolver(Context context) {
        this(context, new DocumentUriChecker(context));
    }

    /**
     * Matches only the external storage documents authority; a Uri with no authority gives false,
     * since equals is called on the constant.
     */
    private boolean isExternalStorageUri(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    @Override
    public ExternalFileSource resolve(Uri uri) {
        // Document checks run before the scheme switch, so an external-storage document becomes a
        // ContentFileSource even though it also has the content scheme; a document Uri that
        // matches none of the three checks still falls through to the switch.
        if (uriChecker.isDocument(uri)) {
            if (isExternalStorageUri(uri)) {
                return new ContentFileSource(context, uri);
            }
            if (uriChecker.isDownloads(uri)) {
                return new DownloadsFileSource(context, uri);
            }
            if (uriChecker.isMedia(uri)) {
                return new MediaDocumentFileSource(context, uri);
            }
        }
        // A Uri with no scheme makes this switch throw NullPointerException, as switching on a
        // null String does in Java.
        switch (uri.getScheme()) {
            case "http":
            case "https":
                return new NetworkFileSource(uri);
            case "content":
                if (DataViewHelper.isGooglePhotosUri(uri)) {
                    return new GooglePhotoFileSource(context, uri);
                }
                if (DataViewHelper.isMmsUri(uri)) {
                    return new MmsFileSource(context, uri);
                }
                return new ContentFileSource(context, uri);
            case "file":
                return new RegularFileSource(uri);
        }
        // Reached for any scheme other than http, https, content and file.
        throw new IllegalArgumentException("Unknown source for uri " + uri);
    }

    public DefaultFileSourceResolver(Context context, UriChecker uriChecker) {
        this.context = context;
        this.uriChecker = uriChecker;
    }

    public interface UriChecker {
        public boolean isDocument(Uri uri);

        boolean isDownloads(Uri uri);

        boolean isMedia(Uri uri);
    }

    /**
     * Default checker; its constructor is private, so only the one-argument resolver constructor
     * builds it.
     */
    private static class DocumentUriChecker implements UriChecker {
        private Context context;

        @Override
        public boolean isDocument(Uri uri) {
            return DocumentsContract.isDocumentUri(context, uri);
        }

        @Override
        public boolean isDownloads(Uri uri) {
            return DataViewHelper.isDownloadsDocument(uri);
        }

        @Override
        public boolean isMedia(Uri uri) {
            return DataViewHelper.isMediaDocument(uri);
        }

        private DocumentUriChecker(Context context) {
            this.context = context;
        }
    }
}
