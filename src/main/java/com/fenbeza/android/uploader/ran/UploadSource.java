package com.fenbeza.android.uploader.ran;

import com.fenbeza.android.webapi.requests.multipart.StreamProvider;

/**
 * Describes the file to upload.
 */
public class UploadSource {
    /**
     * All values are stored as given, without checks.
     */
    private final String name;
    private final long size;
    /**
     * A provider is stored rather than a stream, so the stream is opened only when the provider is
     * called.
     */
    private final StreamProvider streamProvider;

    /**
     * Initializes UploadSource instance.
     * @param streamProvider Input stream provider for uploading source.
     * @param fileName Name of uploading file.
     * @param fileSize Size of uploading file.
     */
    public UploadSource(final StreamProvider streamProvider, final String fileName, final long fileSize) {
        this.name = fileName;
        this.size = fileSize;
        this.streamProvider = streamProvider;
    }

    /**
     * Gets name of uploading file.
     * @return Name of uploading file.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets size of uploading file.
     * @return Size of uploading file.
     */
    public long getSize() {
        return size;
    }

    /**
     * Gets input stream provider.
     * @return Input stream provider.
     */
    public StreamProvider getStreamProvider() {
        return streamProvider;
    }
}
