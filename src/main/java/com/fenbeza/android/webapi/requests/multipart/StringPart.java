/*
 * Multipart text field whose value is sent as ISO-8859-1 bytes after a form-data header that names
 * the field.
 */
package com.fenbeza.android.webapi.requests.multipart;

import com.google.auto.factory.AutoFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

@AutoFactory(allowSubclasses = true)
public class StringPart extends BasePart {

    private final byte[] content;

    public StringPart(String name, String value) {
        try {
            // Characters outside ISO-8859-1 become '?'. The exception cannot occur, because every
            // Java platform supports this charset. A null value throws NullPointerException.
            content = value.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        headersProvider = new IHeadersProvider() {
            @Override
            public String getContentDisposition() {
                return "Content-Disposition: form-data; name=\"" + name + "\"";
            }

            @Override
            public String getTransferEncoding() {
                return "Content-Transfer-Encoding: 8bit";
            }

            @Override
            public String getContentType() {
                return "Content-Type: text/plain; charset=ISO-8859-1";
            }
        };
    }

    @Override
    public long getLength(Boundary b) {
        // An empty value, as used for fileDone, still costs the header plus the two CRLF bytes.
        return getHeader(b).length + content.length + CRLF.length;
    }

    @Override
    public void writeTo(OutputStream outputStream, Boundary b) throws IOException {
        outputStream.write(getHeader(b));
        outputStream.write(content);
        outputStream.write(CRLF);
    }
}
