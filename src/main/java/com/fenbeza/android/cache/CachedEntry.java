/*
 * Holds one cached item for the cache: its location record, the local files that back it, and
 * flags that decide pinning and what eviction does. Size is summed from the backing files on every
 * call. The access time is set at construction and changes only when touch is called.
 */
package com.fenbeza.android.cache;

import com.fenbeza.android.sync.filesystem.LocationEntry;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;
import java.util.Date;
import java.util.List;

public class CachedEntry implements CacheItem {
    /**
     * Either flag pins the entry through isPinned, so a favorite or synced item is reported as
     * pinned.
     */
    private final boolean favorite, synced;
    private long timestamp;
    private final LocationEntry fileRecord;
    private final List<File> files;
    private final boolean encrypted, versionMatched;

    public CachedEntry(FileFolderLocation location, Long version,
                       boolean favorite, boolean synced, boolean encrypted, boolean versionMatched,
                       List<File> files) {
        // A null version builds the record from the location alone; otherwise the version is
        // handed to withTimestamp along with the location.
        if (version == null) {
            this.fileRecord = LocationEntry.fromLocation(location);
        } else {
            this.fileRecord = LocationEntry.withTimestamp(location, version);
        }
        this.files = files;
        this.favorite = favorite;
        this.synced = synced;
        this.encrypted = encrypted;
        this.versionMatched = versionMatched;
        // Stamps the creation time as the first access time, so a new entry never reports an
        // access time of zero.
        touch();
    }

    @Override
    public boolean isPinned() {
        return favorite || synced;
    }

    @Override
    public long getSize() {
        long rv = 0;
        // Nothing is cached: each call re-reads every file's length, and File.length returns 0 for
        // a file that does not exist, so missing files add nothing to the size.
        for (File file : files) {
            //noinspection ConstantConditions
            rv += file.length();
        }
        return rv;
    }

    @Override
    public void touch() {
        this.timestamp = (new Date()).getTime();
    }

    @Override
    public List<File> getFiles() {
        return files;
    }
    
    @Override
    public long getLastAccessTime() {
        return timestamp;
    }
    
    public FileFolderLocation getLocation() {
        //noinspection ConstantConditions
        return fileRecord.getLocation();
    }
    
    public LocationEntry getFileRecord() {
        return fileRecord;
    }

    public boolean isVersionMatched() {
        return versionMatched;
    }
    
    public boolean isEncrypted() {
        return encrypted;
    }
}
