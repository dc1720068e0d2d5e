/*
 * Writes the parts in the order they were added, each with the one boundary fixed at construction,
 * then the closing boundary. getContentLength adds up the same pieces, so it matches what writeTo
 * writes.
 */
package com.fenbeza.android.webapi.requests.multipart;

import cz.msebera.android.httpclient.entity.AbstractHttpEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data body: each part writes its own opening boundary and headers, and the
 * closing boundary ends the body. A chunked entity reports no length and is sent as it is written.
 */
public class MultipartEntity extends AbstractHttpEntity {

    private final List<Part> parts = new ArrayList<>();
    /**
     * The boundary's value goes into the Content-Type header, and the same object is handed to
     * every part, so the header and the body agree.
     */
    private final Boundary boundary = new Boundary(null);

    public MultipartEntity() {
        setContentType(new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary.getValue()));
    }

    public void addPart(Part part) {
        parts.add(part);
    }

    @Override
    public boolean isRepeatable() {
        return !isChunked();
    }

    @Override
    public long getContentLength() {
        if (isChunked()) {
            return -1;
        }
        // With a closing boundary of 10 bytes and parts of 100 and 200 bytes, the length is 310;
        // with no parts it is the closing boundary alone.
        long length = boundary.getClosingBytes().length;
        for (Part part : parts) {
            length += part.getLength(boundary);
        }
        return length;
    }

    @Override
    public InputStream getContent() throws IOException {
        // Builds the whole body in memory before returning a stream over it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new java.io.ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        for (Part part : parts) {
            part.writeTo(outputStream, boundary);
        }
        outputStream.write(boundary.getClosingBytes());
        outputStream.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
