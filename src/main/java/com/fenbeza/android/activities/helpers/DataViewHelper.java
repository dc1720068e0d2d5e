/*
 * Gathers static and Context-bound helpers that turn Android Uris into file paths, display names,
 * sizes, icons and thumbnails, and that format sizes, dates, time gaps and ellipsized text for
 * display. Content Uris are read through queryFileCursor, which first checks uriExists and then
 * queries the openable name and size columns. getFilePath dispatches on the document provider
 * authority and falls back to the _data column through queryDataColumn. Thumbnails try a
 * MediaStore thumbnail by row id before decoding the stream twice, once for bounds and once with a
 * power-of-two sample size. Instance methods rely on the Context given to the constructor for
 * resources, the content resolver and the permission check.
 */
package com.fenbeza.android.activities.helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.ranges.IntRange;

public class DataViewHelper {
    /**
     * Used for string and plural resources, content resolver queries and the storage permission
     * check; the helper keeps no other state.
     */
    private final Context context;

    /**
     * Coarse media category returned by getFileType; Other covers unknown, missing or unmatched
     * MIME types.
     */
    public enum FileType {
        Audio, Video, Image, Other
    }

    /**
     * Integer percentage truncated toward zero, so part 1 and whole 3 give 100 / 3 = 33; a zero
     * whole returns 0 instead of dividing by zero.
     */
    public static int percent(final long part, final long whole) {
        if (whole == 0) {
            return 0;
        }
        return (int) ((part * 100) / whole);
    }

    /**
     * @noinspection TryFinallyCanBeTryWithResources
     */
    private static boolean uriExists(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }

        // A file Uri exists when its path exists on disk.
        if (uri.getScheme().equals("file")) {
            return new File(uri.getPath()).exists();
        }

        // A content Uri counts as existing when the provider returns a cursor with at least one
        // row for the name and size columns; any exception, such as a denied permission, is
        // treated as not existing.
        if (uri.getScheme().equals("content")) {
            final String[] projection = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            try {
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                try {
                    return cursor != null && cursor.getCount() > 0;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Any other scheme, such as http, is reported as absent.
        return false;
    }

    /**
     * Returns the size in bytes, or -1 when it cannot be found: a missing file, a content row
     * without a SIZE column or with a null size, or a scheme other than file or content.
     */
    private static long getFileSize(Context context, Uri uri) {
        long len = -1L;
        if (uri.getScheme().equals("file")) {
            String path = uri.getPath();
            File theFile = new File(path);
            if (theFile.exists()) {
                return theFile.length();
            }
        } else if (uri.getScheme().equals("content")) {
            // queryFileCursor with a null projection asks for display name and size, and returns
            // null when the Uri does not exist or the query throws.
            Cursor cursor = queryFileCursor(context, uri, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (sizeIndex != -1) {
                    if (!cursor.isNull(sizeIndex)) {
                        len = cursor.getLong(sizeIndex);
                    }
                }
                cursor.close();
            }
        }
        return len;
    }

    /**
     * Each of these checks compares the Uri authority with a fixed provider authority; calling
     * equals on the literal means a null authority simply gives false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isGooglePhotosProviderUri(Uri uri) {
        return "com.google.android.apps.photos.contentprovider".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isMmsUri(Uri uri) {
        return "mms".equals(uri.getAuthority());
    }

    public static Uri normalizeUri(Uri uri) {
        String stringUri = uri.toString();
        if (stringUri.startsWith("content://com.smartwho.SmartFileManager/mimetype/")) {
            // The rest of such a uri after the file manager's prefix is taken as the file path.
            String filePath = stringUri.substring("content://com.smartwho.SmartFileManager/mimetype/".length());
            uri = Uri.fromFile(new File(filePath));
        }

        return uri;
    }

    private static Uri[] parseNestedUris(Uri uri) {
        if (uri == null) {
            return new Uri[0];
        }
        String decodedString = Uri.decode(uri.toString());
        String[] urlPathParts = decodedString.split("content://", 3);
        if (urlPathParts.length < 3) {
            return new Uri[0];
        }

        // Restore nested uris.
        Uri[] nestedUris = new Uri[urlPathParts.length - 1];
        for (int i = 0; i < nestedUris.length; i++) {
            nestedUris[i] = Uri.parse("content://" + urlPathParts[i + 1]);
        }

        return nestedUris;
    }

    /**
     * The Uri path is handed to ThumbnailUtils as a file path; an OutOfMemoryError while decoding
     * gives null instead of propagating.
     */
    public static Bitmap getVideoThumbnail(Uri uri) {
        try {
            return ThumbnailUtils.createVideoThumbnail(uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public DataViewHelper(Context context) {
        this.context = context;
    }

    /**
     * Resolves a Uri to a file system path, or null when none is found. Document Uris are handled
     * per provider authority, other content Uris by reading the _data column, and file Uris by
     * their path; for the photos provider authority the embedded Uris are tried recursively when
     * the direct query finds nothing.
     */
    public String getFilePath(Uri uri) {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The document id has the form volume:relative path and is split at the first
                // colon only, so colons inside the path survive; primary:Download/a.txt gives
                // Download/a.txt under the external storage directory.
                final String[] split = docId.split(":", 2);
                final String type = split[0];

                // Only the primary volume maps to a path; any other volume falls through to the
                // final null.
                if ("primary".equalsIgnoreCase(type)) {
                    // Without the read permission granted, no path is returned.
                    if (context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        return null;
                    }
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A "raw:" document id carries the file path itself, otherwise the id is numeric.
                if (id.startsWith("raw:")) {
                    return id.replaceFirst("raw:", "");
                } else {
                    try {
                        // A numeric id is looked up as a row of the public downloads table; an id
                        // that is neither raw: nor numeric is logged and gives null.
                        uri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.parseLong(id));
                        return queryDataColumn(context, uri, null, null);
                    }
                    catch (NumberFormatException e) {
                        Logger.error("DataViewHelper", "filePathFromUri- cannot parse the uri id: " + id);
                        return null;
                    }
               }
            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The id has the form type:row id, so image:42 queries the images table with _id =
                // 42; any type other than image, video or audio is logged and gives null.
                final String[] split = docId.split(":");
                final String type = split[0];

                final Uri contentUri;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    Logger.info("DataViewHelper", "Unknown media document URI: " + uri);
                    return null;
                }

                // The row id is bound as a selection argument rather than pasted into the
                // selection text.
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{
                        split[1]
                };
                return queryDataColumn(
                        context,
                        contentUri,
                        selection,
                        selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this photos authority the last path segment itself is returned as the path, with
            // no query.
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            String result = queryDataColumn(context, uri, null, null);
            // Only when the photos provider Uri has no _data value are the nested Uris tried in
            // order; the first that resolves wins, and if none resolves the null result is
            // returned.
            if (result == null && isGooglePhotosProviderUri(uri)) {
                Uri[] nestedUris = parseNestedUris(uri);
                for (Uri nestedUri : nestedUris) {
                    String filePath = getFilePath(nestedUri);
                    if (filePath != null) {
                        return filePath;
                    }
                }
            }
            return result;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        // Document Uris from other authorities, and schemes other than content or file, resolve to
        // no path.
        return null;
    }

    /**
     * Converts through getFilePath, so any Uri that resolves to a path comes back as a file Uri;
     * null when no path is found.
     */
    public Uri getFileUri(Uri uri) {
        String path = getFilePath(uri);
        if (path != null) {
            return Uri.fromFile(new File(path));
        }
        return null;
    }

    /**
     * A string is valid when java.net.URL accepts it, its parts can be reassembled by the
     * multi-argument URI constructor without a syntax error, and it has a non-empty host;
     * file:/tmp/x parses as a URL but has an empty host, so it gives false.
     */
    public static boolean isValidUrl(String urlStr) {
        try {
            URL url = new URL(urlStr);
            new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            String host = url.getHost();
            return host != null && !host.isEmpty();
        } catch (MalformedURLException | URISyntaxException e) {
            return false;
        }
    }

    /**
     * Sizes under 1024 bytes use the byte resource with the raw count; otherwise the largest unit
     * in which the value still stays below the threshold is chosen, with GB as the last unit with
     * no upper bound. The small variant switches to the small resources and uses precision 0.
     */
    public String formatFileSize(long size, boolean small) {
        int precision = 2;
        if (size < 1024) {
            return context.getString(R.string.size_B, size);
        }

        // The small format rounds to whole numbers
        if (small)
            precision = 0;
        // The threshold keeps a value that would round up to 1024 from showing in the smaller
        // unit: with precision 2 it is 1023.995, so 1048575 bytes, 1023.999 KB, moves on to MB;
        // with precision 0 it is 1023.5.
        double threshold = 1024 - 0.5 / Math.pow(10, precision);
        double kb = size / 1024.0;
        if (kb < threshold) {
            if (small)
                return context.getString(R.string.dec_size_small_KB, kb);
            return context.getString(R.string.dec_size_KB, kb);
        }
        double mb = kb / 1024.0;
        if (mb < threshold) {
            if (small)
                return context.getString(R.string.dec_size_small_MB, mb);
            return context.getString(R.string.dec_size_MB, mb);
        }
        double gb = mb / 1024.0;
        if (small)
            return context.getString(R.string.dec_size_small_GB, gb);
        return context.getString(R.string.dec_size_GB, gb);
    }

    /**
     * Maps the provider-reported MIME type to an extension through the platform MIME table; null
     * when the provider gives no type or the table does not know it.
     */
    private static String getMimeExtension(Context context, Uri uri) {
        final String mimeType = context.getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }

        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /**
     * Returns the piece after the last backslash once the path has been passed through toUncPath;
     * null or empty input gives null. Because split drops trailing empty strings, a trailing
     * backslash does not yield an empty name, and a string of only backslashes leaves no pieces
     * and gives null.
     */
    public static String getFileNameFromWindowsPath(String windowsPath) {
        String fileName = null;
        if (!TextUtils.isEmpty(windowsPath)) {
            windowsPath = DaggerInitializer.getLegacyComponent().getWebApiHelper().toUncPath(windowsPath);
            String[] pathParts = windowsPath.split("\\\\");
            if (pathParts.length > 0) {
                fileName = pathParts[pathParts.length - 1];
            }
        }
        return fileName;
    }

    /**
     * The icon depends only on the extension of getDisplayName's result, so a content name without
     * an extension still gets the MIME-derived one that getDisplayName appends.
     */
    public Drawable getFileIcon(Uri uri) {
        final String fileName = getDisplayName(uri);
        String fileExtension = FileUtils.getExtension(fileName);
        return FileIconLoader.IconLookup.getFileIcon(context, fileExtension);
    }

    /**
     * Chooses the name by scheme: http and https use the decoded last path segment, file Uris the
     * file name, and content Uris the provider's DISPLAY_NAME column. Any other scheme, an empty
     * result, or a missing column gives null.
     */
    public String getDisplayName(Uri uri) {
        if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
            try {
                String lastPathSegment = uri.getLastPathSegment();
                // The segment is decoded twice, so "%2520" becomes "%20" and then a space. If
                // UTF-8 is refused or a literal percent sign is left, the raw segment is returned.
                String decodedLastPathSegment = URLDecoder.decode(lastPathSegment, "UTF-8");
                return URLDecoder.decode(decodedLastPathSegment, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            }

            return uri.getLastPathSegment();
        } else if (uri.getScheme().equals("file")) {
            return new File(uri.getPath()).getName();
        } else if (uri.getScheme().equals("content")) {
            Cursor cursor = queryFileCursor(context, uri, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.moveToFirst()) {
                    final int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex == -1) {
                        return null;
                    }

                    final String fileName = cursor.getString(nameIndex);

                    // A provider name with no extension gets one from the MIME type; report with
                    // type image/png becomes report.png, while a type the MIME table does not know
                    // leaves the name as is.
                    if (!TextUtils.isEmpty(fileName) && TextUtils.isEmpty(FileUtils.getExtension(fileName))) {
                        // There is no file extension, let's check MIME type
                        final String extension = getMimeExtension(context, uri);
                        return fileName + (TextUtils.isEmpty(extension) ? "" : "." + extension);
                    }

                    return fileName;
                }
            } finally {
                // The cursor is closed here on every path, including the early null return for a
                // missing column.
                cursor.close();
            }
        }

        return null;
    }

    public static String getFileNameFromUrl(String url) {
        String fileName = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                URL u = new URL(url);
                String urlPath = u.getPath();
                String[] urlPathParts = urlPath.split("/");
                if (urlPathParts.length > 0) {
                    fileName = urlPathParts[urlPathParts.length - 1];
                }
            } catch (MalformedURLException e) {
                Logger.errorException("DataViewHelper", "Invalid url", e);
            }
        }
        return fileName;
    }

    public boolean exists(Uri uri) {
        return uriExists(context, uri);
    }

    /**
     * After toUncPath, the path matches when it starts with a backslash followed by one or more
     * segments, each a backslash and then characters that are neither whitespace nor backslashes,
     * with an optional trailing backslash. So \\server\share matches, while \\server\my share
     * fails on the space.
     */
    public static boolean isUncPath(String path) {
        path = DaggerInitializer.getLegacyComponent().getWebApiHelper().toUncPath(path);
        String pattern = "^\\\\(\\\\[^\\s\\\\]+)+(\\\\)?$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(path);
        return m.matches();
    }

    /**
     * @noinspection TryFinallyCanBeTryWithResources
     */
    private static String queryDataColumn(Context context, Uri uri, String selection,
                                          String[] selectionArgs) {
        // Reads the _data column of the first matching row; a missing cursor, no rows or no such
        // column give null, and a SecurityException or IllegalArgumentException from the provider
        // is logged and also gives null. The finally block closes the cursor on every path.
        final String column = "_data";
        final String[] projection = {
                column
        };

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    null);

            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            final int columnIndex = cursor.getColumnIndex(column);
            if (columnIndex == -1) {
                return null;
            }

            return cursor.getString(columnIndex);
        } catch (SecurityException | IllegalArgumentException ex) {
            Logger.errorException("DataViewHelper", "Cannot access URI: " + uri, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Tries the size straight from the Uri; when that gives zero or less, it resolves a file path
     * through the injected DataViewHelper and measures that file, whose result replaces the first
     * whenever a path is found, even if it is -1.
     */
    @Deprecated
    public static long getContentSize(Context context, Uri fileUri) {
        long contentSize = getFileSize(context, fileUri);
        if (contentSize <= 0) {
            //Attempt to parse it as a file
            String fileUriPath = DaggerInitializer.getLegacyComponent().getDataViewHelper().getFilePath(fileUri);
            if (fileUriPath != null) {
                contentSize = getFileSize(context, Uri.fromFile(new File(fileUriPath)));
            }
        }
        return contentSize;
    }

    /**
     * Same middle ellipsizing as ellipsizeText without parsing search highlights; the boolean
     * result is dropped.
     */
    public static void setEllipsizedText(String text, TextView textView) {
        ellipsizeText(text, textView, false);
    }

    /**
     * The MIME type comes from the file extension for file Uris and from the content resolver for
     * content Uris; other schemes keep the empty string, match no prefix and fall to Other. Ogg
     * types under application/ count as audio.
     */
    public static FileType getFileType(Context context, Uri uri) {
        String mimeType = "";
        if (uri.getScheme().equals("file")) {
            String uriPath = uri.getPath();
            String fileExtension = FileUtils.getExtension(uriPath);
            // The extension is lowercased first so that upper-case extensions such as MP3 are
            // looked up in lower-case form.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase(Locale.getDefault()));

        }
        if (uri.getScheme().equals("content")) {
            ContentResolver cR = context.getContentResolver();
            mimeType = cR.getType(uri);
        }

        if (mimeType == null) {
            return FileType.Other;
        }
        String audioMediaPrefix = "audio/";
        String audioOgg = "application/ogg";
        String audioOgg2 = "application/x-ogg";
        if (mimeType.startsWith(audioMediaPrefix) || mimeType.startsWith(audioOgg) || mimeType.startsWith(audioOgg2)) {
            return FileType.Audio;
        } else if (mimeType.startsWith("video/")) {
            return FileType.Video;
        } else if (mimeType.startsWith("image/")) {
            return FileType.Image;
        }
        return FileType.Other;
    }

    /**
     * Fits text into the TextView's measured width by keeping some leading characters, two dots
     * and a tail of at most 8 characters, applying bold spans for highlights; returns true only
     * when the shortened branch is taken. With setHighlights the markers are first parsed out of
     * the text, and the ranges are later passed to adjustRanges along with the removed middle
     * range and the two-dot length.
     */
    public static boolean ellipsizeText(String text, final TextView textView, boolean setHighlights) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        List<IntRange> highlights = Collections.emptyList();
        if (setHighlights) {
            Pair<String, List<IntRange>> parseResult = SearchHighlighter.INSTANCE.parseHighlights(text);
            text = parseResult.first;
            highlights = parseResult.second;
        }

        final Paint paint = textView.getPaint();
        // The tail keeps 8 characters for texts of 10 or more, otherwise two fewer than the
        // length: a 6-character text keeps 4, and a 1-character text keeps 0.
        int postFixLen = text.length() >= 10 ? 8 : Math.max(text.length() - 2, 0);
        float maxWidth = textView.getMeasuredWidth();
        if (setHighlights && !highlights.isEmpty()) {
            //Leave some room, as bold highlight text takes more width.
            maxWidth = Math.round(0.99 * maxWidth);
        }
        float neededWidth = paint.measureText(text);

        int startPos;

        if (maxWidth > neededWidth) {
            //There is enough space for the full text. Add spans and return.
            setBoldSpans(textView, text, highlights);
            return false;
        } else {
            String firstChar = Character.toString(text.charAt(0));
            String lastChars = text.substring(text.length() - postFixLen);
            String ellidizedString = firstChar + ".." + lastChars;

            // The head grows one character per pass while head, next character, dots and tail
            // still fit; when the loop ends, startPos is the index of the first character left out
            // of the head.
            if (maxWidth > paint.measureText(ellidizedString)) {
                //There is enough space for the ellipsized text. Add leading chars while they fit.

                startPos = 1;
                float newWidth = paint.measureText(firstChar + text.charAt(1) + ".." + lastChars);
                while (maxWidth > newWidth) {
                    ellidizedString = firstChar + text.charAt(startPos);
                    firstChar = ellidizedString;
                    startPos++;
                    newWidth = paint.measureText(firstChar + text.charAt(startPos) + ".." + lastChars);
                }
                ellidizedString = firstChar + ".." + lastChars;
            } else {
                // When even one leading character plus the full tail is too wide, the tail loses
                // one character per pass; the inner guard holds whenever postFixLen is still
                // positive. Once fewer than two tail characters remain, the whole original text is
                // used instead.
                startPos = 1;
                while (maxWidth < paint.measureText(ellidizedString)) {
                    postFixLen--;
                    if (lastChars.length() - postFixLen < lastChars.length()) {
                        lastChars = lastChars.substring(lastChars.length() - postFixLen);
                        ellidizedString = firstChar + ".." + lastChars;
                    }
                    if (lastChars.length() < 2) {
                        ellidizedString = text;
                        break;
                    }
                }
            }
            // midRange spans from the first dropped character to the start of the tail; a
            // 16-character text with a 3-character head and an 8-character tail gives 3 to 8.
            IntRange midRange = new IntRange(startPos, text.length() - postFixLen);
            setBoldSpans(textView, ellidizedString, SearchHighlighter.INSTANCE.adjustRanges(highlights, midRange, 2));
            return true;
        }
    }

    /**
     * Rewrites the timestamp into the form the pattern yyyy-MM-dd'T'HH:mm:ss.SSSz parses: a
     * trailing Z becomes exactly three fraction digits plus GMT-00:00, and a trailing offset gets
     * GMT inserted before it. Empty input and the year-one value 0001-01-01T00:00:00 map to the
     * epoch.
     */
    public static Date parseIsoDate(String dateString) throws ParseException {
        try {
            if (TextUtils.isEmpty(dateString) || dateString.equals("0001-01-01T00:00:00")) {
                return new Date(0);
            }
            String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

            if (dateString.endsWith("Z")) {
                dateString = dateString.substring(0, dateString.length() - 1);
                int periodIndex = dateString.indexOf(".");
                if (periodIndex == -1) {
                    dateString = dateString + ".000";
                } else {
                    // The fraction is padded or cut to three digits: .5 becomes .500 and .1234567
                    // becomes .123. Without a period, .000 is appended instead.
                    dateString = (dateString + "00").substring(0, periodIndex + 4);
                }
                dateString = dateString + "GMT-00:00";
            } else {
                //Need to insert the GMT
                dateString = dateString.substring(0, dateString.length() - 6) + "GMT" + dateString.substring(dateString.length() - 6);
            }
            return simpleDateFormat.parse(dateString);
        } catch (ParseException pe) {
            throw pe;
        } catch (Exception ignore) {
            throw new ParseException("Unable to parse the date: " + dateString, 0);
        }
    }

    /**
     *
     * @param textView The TextView to be used
     * @param text The text to be displayed
     * @param highlights The positions to be highlighted with BOLD style
     */
    private static void setBoldSpans(TextView textView, String text, List<IntRange> highlights) {
        SpannableString ss = new SpannableString(text);
        for (IntRange highlight : highlights) {
            // Each range is made bold from getFirst to getLast, with inclusive-inclusive flags so
            // that text inserted at either edge of the span would also be bold.
            ss.setSpan(new StyleSpan(Typeface.BOLD), highlight.getFirst(), highlight.getLast(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(ss);
    }

    /**
     * Compares calendar days in the default time zone by formatting both dates as year-month-day
     * strings, so any two times within the same day match.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateStr1 = formatter.format(date1);
        String dateStr2 = formatter.format(date2);
        return dateStr1.equals(dateStr2);
    }

    /**
     * Yesterday is the formatted day that contains now minus exactly 24 hours, in the default time
     * zone; the input matches when it formats to that same day.
     */
    public static boolean isYesterday(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long now = System.currentTimeMillis();
        long dayInMilliSec = 24 * 60 * 60 * 1000;
        long inputTime = now - dayInMilliSec;
        Date yesterday = new Date(inputTime);
        String yesterdayString = formatter.format(yesterday);

        String dateString = formatter.format(date);
        return yesterdayString.equals(dateString);
    }

    /**
     * Chooses how calculateSampleSize treats the target box: Fit keeps doubling the sample size
     * while either side is still at least the target after a further halving, and Crop stops as
     * soon as either side would fall below it.
     */
    public enum ScaleType {
        Crop, Fit
    }

    /**
     * For content Uris, the _ID of the first row is used to ask MediaStore for a mini thumbnail,
     * and maxWidth, maxHeight and scaleType are not used on that path. If that gives nothing or
     * throws, the stream is decoded twice, and I/O or memory errors leave the result null.
     */
    public static Bitmap getThumbnail(Context context, Uri uri, int maxWidth, int maxHeight, ScaleType scaleType) {
        Bitmap bitmap = null;

        final ContentResolver contentResolver = context.getContentResolver();
        if (uri.getScheme().equals("content")) {
            Cursor cursor = queryFileCursor(context, uri, new String[]{MediaStore.Files.FileColumns._ID});
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                    long id = cursor.getLong(0);
                    try {
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
                                MediaStore.Images.Thumbnails.MINI_KIND, null);
                    } catch (OutOfMemoryError | SecurityException ignore) {
                    }
                }
                cursor.close();
            }
        }

        if (bitmap == null) {
            InputStream inputStream = null;
            try {
                inputStream = contentResolver.openInputStream(uri);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds pass fills only outWidth and outHeight without allocating pixels; the
                // stream is reopened afterwards because the first decode consumed it.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();

                int sampleSize = calculateSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight, scaleType);
                inputStream = contentResolver.openInputStream(uri);

                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
            } catch (IOException | OutOfMemoryError ignore) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Returns a power of two. For a 4000x3000 source and a 500x500 target, Fit doubles to 8,
     * decoding about 500x375, while Crop stops at 4, about 1000x750, because halving again would
     * put the height at 375, below 500.
     */
    private static int calculateSampleSize(
            int srcWidth,
            int srcHeight,
            int dstWidth,
            int dstHeight,
            ScaleType inScaleType) {
        Preconditions.requireNonNegative(dstHeight);
        Preconditions.requireNonNegative(dstWidth);

        int inSampleSize = 1;

        switch (inScaleType) {
            case Fit:
                while (srcWidth / inSampleSize / 2 >= dstWidth || srcHeight / inSampleSize / 2 >= dstHeight) {
                    inSampleSize *= 2;
                }
                break;
            case Crop:
                while (srcWidth / inSampleSize / 2 >= dstWidth && srcHeight / inSampleSize / 2 >= dstHeight) {
                    inSampleSize *= 2;
                }
                break;
        }

        return inSampleSize;
    }

    /**
     * Returns an open cursor that the caller must close, or null when uriExists says no or the
     * query throws; uriExists runs its own query first, so each call queries the provider twice.
     */
    private static Cursor queryFileCursor(Context context, Uri uri, String[] projection) {
        if (!uriExists(context, uri)) {
            return null;
        }

        Cursor cursor;
        try {
            if (projection == null) {
                projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            }

            cursor = context.getContentResolver().query(uri, projection, null, null, null);
        } catch (SecurityException ex) {
            Logger.errorException("DataViewHelper", "Android blocked access to URI: " + uri, ex);
            return null;
        } catch (Exception ex) {
            Logger.errorException("DataViewHelper", "getFileCursor, Unknown issue when trying to get access to URI: " + uri, ex);
            return null;
        }

        return cursor;
    }

    /**
     * Expects exactly three space-separated words, a count then a unit, with the third word not
     * read; 5 minutes ago selects the minute plural with quantity 5. Seconds collapse into the
     * less-than-a-minute string whatever the count, and an unknown unit throws ParseException.
     */
    public String formatTimeDimension(String timeDis) throws ParseException {
        String[] parts = timeDis.split(" ");
        if (parts.length != 3) {
            throw new ParseException("Bad format", 0);
        }

        Resources res = context.getResources();
        int id;
        switch (parts[1]) {
            case "seconds":
            case "second":
                return context.getString(R.string.time_dimension_less_than_a_minute);
            case "minutes":
                // FALLTHROUGH
            case "minute":
                id = R.plurals.time_dimension_minute;
                break;
            case "hours":
                // FALLTHROUGH
            case "hour":
                id = R.plurals.time_dimension_hour;
                break;
            case "days":
                // FALLTHROUGH
            case "day":
                id = R.plurals.time_dimension_day;
                break;
            case "months":
                // FALLTHROUGH
            case "month":
                id = R.plurals.time_dimension_month;
                break;
            case "years":
                // FALLTHROUGH
            case "year":
                id = R.plurals.time_dimension_year;
                break;
            default:
                throw new ParseException("Bad format", 0);
        }

        // A non-numeric count throws NumberFormatException, not ParseException.
        int num = Integer.parseInt(parts[0]);
        return res.getQuantityString(id, num, num);
    }

    /**
     * Chooses the largest unit with a nonzero whole count, treating a month as 30 days and a year
     * as 360 days; a 45-day gap gives gapMonths 1 and gapYears 0, so it is shown as one month.
     */
    public String formatTimeGap(Date dateStart, Date dateEnd) {
        long diff = dateEnd.getTime() - dateStart.getTime();
        Resources res = context.getResources();

        long gapMin = diff / (60 * 1000);
        long gapHours = diff / (60 * 60 * 1000);
        long gapDays = diff / (24 * 60 * 60 * 1000);
        // The long cast is needed because 30 days in milliseconds, 2592000000, exceeds the int
        // range; a single day, 86400000, still fits in int.
        long gapMonths = diff / ((long) 30 * 24 * 60 * 60 * 1000);
        long gapYears = diff / ((long) 30 * 12 * 24 * 60 * 60 * 1000);

        if (diff < 0) {
            // A negative gap is logged and shown as one minute.
            Logger.warning("DataViewHelper", "Negative value for time gap. First date: " + dateStart + " Second: " + dateEnd);
            return res.getQuantityString(R.plurals.time_dimension_minute, 1, 1);
        }

        if (gapMin == 0) {
            // Less than a minute gap
            return context.getString(R.string.time_dimension_less_than_a_minute);
        } else if (gapHours == 0) {
            // Less than an hour gap
            return res.getQuantityString(R.plurals.time_dimension_minute, (int) gapMin, gapMin);
        } else if (gapDays == 0) {
            // Less than a day gap
            return res.getQuantityString(R.plurals.time_dimension_hour, (int) gapHours, gapHours);
        } else if (gapMonths == 0) {
            // Less than a month gap
            return res.getQuantityString(R.plurals.time_dimension_day, (int) gapDays, gapDays);
        } else if (gapYears == 0) {
            // Less than a year gap
            return res.getQuantityString(R.plurals.time_dimension_month, (int) gapMonths, gapMonths);
        } else {
            // A year or more gap
            return res.getQuantityString(R.plurals.time_dimension_year, (int) gapYears, gapYears);
        }
    }
    /**
     * Chooses the suffix from the last digit except when num % 100 falls between 10 and 20: 21
     * uses the st resource, 112 and 13 use th. Negative numbers have a negative remainder and fall
     * to th.
     */
    public static String toOrdinal(int num, Context context) {
        int resId = R.string.ordinal_postfix_th;
        if (num % 100 < 10 || num % 100 > 20)
            switch (num % 10) {
                case 1:
                    resId = R.string.ordinal_postfix_st;
                    break;
                case 2:
                    resId = R.string.ordinal_postfix_nd;
                    break;
                case 3:
                    resId = R.string.ordinal_postfix_rd;
                    break;
                default:
                    resId = R.string.ordinal_postfix_th;
                    break;
            }

        return num + context.getString(resId);
    }

    public static String getWeekdayName(Date date) {
        // The calendar uses the default time zone, and the names come from the default locale.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dow = cal.get(Calendar.DAY_OF_WEEK);
        String[] weekdays = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();
        // The weekdays array is indexed by Calendar's day-of-week values.
        return weekdays[dow];
    }

    /**
     * The cast means only BitmapDrawable instances are accepted; any other Drawable throws
     * ClassCastException. PNG is lossless, so the quality value of 100 has no effect.
     */
    public byte[] drawableToPng(Drawable drawable) {
        Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
