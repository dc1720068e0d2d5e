/*
 * Multipart section for stream content. Its header names the field and the file name and uses the
 * given content type. Its body is the whole stream, copied as it is. The stream is opened from the
 * provider on each write and closed quietly afterwards.
 */
package com.fenbeza.android.webapi.requests.multipart;

import com.google.auto.factory.AutoFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

@AutoFactory(allowSubclasses = true)
public class InputStreamPart extends BasePart {

    protected final StreamProvider streamProvider;
    protected final long contentLength;
    private final String fileName;

    public InputStreamPart(String name, StreamProvider streamProvider, String fileName,
            long contentLength, String contentType) {
        this.streamProvider = streamProvider;
        this.fileName = fileName;
        this.contentLength = contentLength;

        headersProvider = new IHeadersProvider() {
            @Override
            public String getContentDisposition() {
                return "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"";
            }

            @Override
            public String getContentType() {
                return "Content-Type: " + contentType;
            }

            @Override
            public String getTransferEncoding() {
                return "Content-Transfer-Encoding: 8bit";
            }
        };
    }

    @Override
    public long getLength(Boundary boundary) {
        // Uses the declared contentLength rather than the stream, so the length is only right when
        // the stream yields exactly that many bytes; for a 100-byte header and 1000 bytes it is
        // 1102.
        return getHeader(boundary).length + contentLength + CRLF.length;
    }

    @Override
    public void writeTo(OutputStream outputStream, Boundary boundary) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = streamProvider.open();
            outputStream.write(getHeader(boundary));

            byte[] buffer = new byte[4096];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        // The closing CRLF follows the content, matching the CRLF counted in getLength.
        outputStream.write(CRLF);
    }
}
