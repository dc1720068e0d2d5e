/*
 * Base for multipart body sections. A subclass supplies three header lines through
 * headersProvider. This class joins them with the boundary's opening line into the ASCII header
 * bytes written before the content. The header is built once and then cached.
 */
package com.fenbeza.android.webapi.requests.multipart;

import cz.msebera.android.httpclient.util.ByteArrayBuffer;
import cz.msebera.android.httpclient.util.EncodingUtils;

public abstract class BasePart implements Part {
    protected static final byte[] CRLF = EncodingUtils.getAsciiBytes("\r\n");
    /**
     * Filled on the first getHeader call and reused afterwards, even when a later call passes a
     * different boundary.
     */
    private byte[] cachedHeader;

    /**
     * Must be set by the subclass constructor; building the header without it throws.
     */
    protected IHeadersProvider headersProvider;

    BasePart() {}

    private static void appendString(ByteArrayBuffer byteArrayBuffer, String string) {
        appendBytes(byteArrayBuffer, EncodingUtils.getAsciiBytes(string));
    }

    private byte[] buildHeader(Boundary boundary) {
        if (headersProvider == null) {
            throw new RuntimeException("Uninitialized headersProvider");
        }

        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(256);

        appendBytes(byteArrayBuffer, boundary.getOpeningBytes());
        appendString(byteArrayBuffer, headersProvider.getContentDisposition());
        appendBytes(byteArrayBuffer, CRLF);

        appendString(byteArrayBuffer, headersProvider.getContentType());
        appendBytes(byteArrayBuffer, CRLF);

        appendString(byteArrayBuffer, headersProvider.getTransferEncoding());
        appendBytes(byteArrayBuffer, CRLF);

        // The second CRLF leaves the blank line that ends the headers and starts the content.
        appendBytes(byteArrayBuffer, CRLF);

        return byteArrayBuffer.toByteArray();
    }

    protected byte[] getHeader(Boundary boundary) {
        if (cachedHeader == null) {
            cachedHeader = buildHeader(boundary);
        }

        return cachedHeader;
    }

    private static void appendBytes(ByteArrayBuffer byteArrayBuffer, byte[] bytes) {
        byteArrayBuffer.append(bytes, 0, bytes.length);
    }

    public interface IHeadersProvider {
        String getContentDisposition();

        String getTransferEncoding();

        String getContentType();
    }
}
