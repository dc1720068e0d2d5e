/*
 * Pairs a FileFolderLocation with an optional timestamp and caches its access point id; the two
 * static factories decide whether a timestamp is present, and the private constructors keep that
 * choice fixed.
 */
package com.fenbeza.android.sync.filesystem;

import com.fenbeza.android.webapi.models.FileFolderLocation;

public class LocationEntry {

    private final FileFolderLocation location;
    /**
     * Boxed so entries made through fromLocation carry null here; callers of getTimestamp must
     * handle null.
     */
    private final Long timestamp;
    private final long accessPointId;

    public static LocationEntry withTimestamp(final FileFolderLocation location, final long timestamp) {
        return new LocationEntry(location, timestamp);
    }

    public static LocationEntry fromLocation(final FileFolderLocation location) {
        return new LocationEntry(location);
    }

    private LocationEntry(final FileFolderLocation location, final long timestamp) {
        // Read once at construction, and a null location fails here with a NullPointerException.
        this.accessPointId = location.getAccessPointId();
        this.location = location;
        this.timestamp = timestamp;
    }

    private LocationEntry(final FileFolderLocation location) {
        this.accessPointId = location.getAccessPointId();
        this.location = location;
        this.timestamp = null;
    }

    public FileFolderLocation getLocation() {
        return location;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public long getAccessPointId() {
        return accessPointId;
    }
}
