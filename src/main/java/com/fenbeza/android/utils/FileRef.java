package com.fenbeza.android.utils;

/**
 * Points at a place in the virtual file system: an endpoint, a syncpoint (access point) of it and a
 * virtual path there.
 */
public class FileRef {

    private final int endpointId;
    private final long syncpointId;
    private final String path;

    public FileRef(int endpointId, long syncpointId, String path) {
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.path = path;
    }

    public int getEndpointId() {
        return endpointId;
    }

    public long getSyncpointId() {
        return syncpointId;
    }

    public String getPath() {
        return path;
    }
}
