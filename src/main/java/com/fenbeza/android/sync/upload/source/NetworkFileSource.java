/*
 * File source backed by a URL string. Content, size and MIME type each open a new URL connection.
 * The name is the Uri's last path segment, URL-decoded up to twice. A null Uri is accepted and
 * makes exists return false. Errors become return values: null content, size 0 and a null MIME
 * type.
 */
package com.fenbeza.android.sync.upload.source;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

public class NetworkFileSource implements ExternalFileSource {

    private String uri_;

    public NetworkFileSource(Uri uri) {
        // Kept as a String so the serializable source holds no Uri object; a null Uri stays null.
        uri_ = uri == null ? null : uri.toString();
    }

    @Override
    public boolean exists() {
        return uri_ != null;
    }

    @Override
    public InputStream getContent(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = new URL(uri_.toString()).openStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    @Override
    public String getFileName() {
        final String lastPathSegment = getUri().getLastPathSegment();
        if (lastPathSegment == null) {
            return null;
        }

        // Decodes twice to undo double encoding; for example "a%2520b" becomes "a%20b" and then "a
        // b", while "a%20b" becomes "a b" and the second pass leaves it unchanged. URLDecoder also
        // turns "+" into a space.
        try {
            final String result = URLDecoder.decode(lastPathSegment, "UTF-8");
            try {
                return URLDecoder.decode(result, "UTF-8");
            } catch (IllegalArgumentException notEncodedTwice) {
                // A literal percent sign left after the first decode means the segment was not
                // encoded twice.
                return result;
            }
        } catch (UnsupportedEncodingException ignored) {
            // Unreachable in practice, since UTF-8 is always supported, but the checked exception
            // must be handled.
            return lastPathSegment;
        } catch (IllegalArgumentException ignored) {
            // The segment holds a literal percent sign and is not encoded.
            return lastPathSegment;
        }
    }

    @Override
    public long getFileSize() {
        URL url;
        try {
            url = new URL(uri_.toString());
            final URLConnection conn = url.openConnection();
            // getContentLength returns -1 when the server gives no length, and that value is
            // passed through; an IOException returns 0 instead.
            final long result = conn.getContentLength();
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
            return result;

        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public String getMimeType() {
        URL url;
        try {
            url = new URL(uri_.toString());
            URLConnection conn = url.openConnection();
            final String result = conn.getContentType();
            // Disconnects HTTP connections once the header has been read; other connection types
            // are left as they are.
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
            return result;

        } catch (IOException e) {
        }
        return null;
    }

    @Override
    public Uri getUri() {
        return uri_ == null ? null : Uri.parse(uri_);
    }
}
