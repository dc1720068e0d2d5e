/*
 * Writes one upload chunk as a series of multipart sections. First come the session key, the
 * virtual folder id and two timestamps. Then up to uploadLength bytes of the file, starting at
 * startOffset. Then the SHA-256 hex of exactly those bytes. Last, an empty fileDone field, sent
 * only when the write reached contentLength. progressListener gets the absolute offset before the
 * copy and after each chunk written.
 */
package com.fenbeza.android.webapi.requests.multipart;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.uploader.factory.UploadProgressListener;
import com.fenbeza.android.webapi.helpers.DigestMaker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

/**
 * This part needed to support checking of uploaded content using sha256 digest
 */
public final class FenbezaUploadPart extends InputStreamPart {
    private static final String TAG = "FenbezaUploadPart";
    private String sessionKey;
    private long virtualFolderId;

    private long startOffset;
    private long uploadLength;
    private UploadProgressListener progressListener;

    public FenbezaUploadPart(String name, StreamProvider streamProvider, String fileName,
            long contentLength, String sessionKey, long virtualFolderId, long startOffset,
            long uploadLength, UploadProgressListener progressListener) {
        super(name, streamProvider, fileName, contentLength, "application/octet-stream");

        this.sessionKey = sessionKey;
        this.virtualFolderId = virtualFolderId;
        this.startOffset = startOffset;
        this.uploadLength = uploadLength;
        this.progressListener = progressListener;
    }

    /**
     * InputStream.skip may return 0 before the end, so a single read() moves one byte on or
     * detects end of stream; on success the result equals n.
     */
    private static long skipFully(InputStream in, long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long s = in.skip(n - skipped);
            if (s <= 0) {
                if (in.read() == -1) {
                    throw new IOException("Unable to skip to offset: " + n);
                }
                s = 1;
            }
            skipped += s;
        }
        return skipped;
    }

    /**
     * Writes at most uploadLength bytes of file content, starting at startOffset, to the outstream
     *
     * @param outputStream stream to write content
     * @param boundary     boundary
     * @return total count of file content bytes
     * @throws IOException
     */
    private long writeFileContent(OutputStream outputStream, Boundary boundary) throws IOException {
        InputStream inputStream = null;
        DigestInputStream digestInputStream = null;

        try {
            inputStream = streamProvider.open();
            outputStream.write(getHeader(boundary));

            // Counts from startOffset, so the return value is an absolute file position: with
            // startOffset 4096 and 8192 bytes sent it is 12288.
            long totalBytesRead = startOffset;
            long bytesRead = 0;
            byte[] buffer = new byte[8192];
            long skip = skipFully(inputStream, startOffset);
            Logger.debug(TAG, "Skipped during uploading: " + skip);
            progressListener.setResumeOffset(startOffset);

            // The digest stream wraps the input only after the skip, so the hash covers the
            // uploaded range alone and not the skipped prefix.
            MessageDigest md = MessageDigest.getInstance(DigestMaker.DigestType.Sha256.getAlgorithmName());
            digestInputStream = new DigestInputStream(inputStream, md);

            while (true) {
                // Reads no more than what remains of uploadLength, so the file section never
                // carries more than that count.
                int maxRead = Math.min(buffer.length, (int) (uploadLength - bytesRead));
                int count = digestInputStream.read(buffer, 0, maxRead);

                // Hitting end of stream before contentLength is an error; hitting it at or past
                // contentLength just ends the file section.
                if (count == -1) {
                    long bytesNotRead = contentLength - totalBytesRead;
                    if (bytesNotRead > 0) {
                        throw new IOException("Required amount of bytes was not uploaded: " + bytesNotRead);
                    }

                    break;
                }

                outputStream.write(buffer, 0, count);
                bytesRead += count;
                totalBytesRead += count;
                progressListener.setResumeOffset(totalBytesRead);

                if (bytesRead == uploadLength) {
                    break;
                }
            }

            outputStream.write(CRLF);

            // The uppercase hex digest is sent as its own sha256 field, right after the file
            // section.
            String sha256 = DigestMaker.toHexString(md.digest()).toUpperCase(Locale.US);
            StringPart sha256part = new StringPart("sha256", sha256);
            sha256part.writeTo(outputStream, boundary);

            Logger.debug(TAG, "File part successfully uploaded. Sha256: " + sha256);

            return totalBytesRead;

        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(digestInputStream);
        }
    }

    @Override
    public void writeTo(OutputStream outputStream, Boundary boundary) throws IOException {
        // Both timestamps get this same value, milliseconds since the epoch taken once at the
        // start of the write.
        final long now = System.currentTimeMillis();

        StringPart sessionKeyPart = new StringPart("sessionKey", sessionKey);
        sessionKeyPart.writeTo(outputStream, boundary);

        StringPart virtualFolderIdPart = new StringPart("virtualFolderId", String.valueOf(virtualFolderId));
        virtualFolderIdPart.writeTo(outputStream, boundary);

        StringPart createdTsPart = new StringPart("creationTimeUtc", String.valueOf(now));
        createdTsPart.writeTo(outputStream, boundary);

        StringPart modifiedTsPart = new StringPart("lastWriteTimeUtc", String.valueOf(now));
        modifiedTsPart.writeTo(outputStream, boundary);

        long totalWritten = writeFileContent(outputStream, boundary);

        // fileDone is sent only when this chunk ends at contentLength: with contentLength 12288
        // the example above sends it, but a chunk ending at 8192 does not.
        if (totalWritten == contentLength) {
            StringPart fileDone = new StringPart("fileDone", "");
            fileDone.writeTo(outputStream, boundary);
        }
    }
}
