/*
 * A file item that adds the server's modified time, length and deleted flag to the location, all
 * fixed at construction.
 */
package com.fenbeza.android.webapi.models;

import java.io.Serializable;

/**
 * Describes the file item
 */
public class File extends FSItem implements Serializable
{
    private static final long  serialVersionUID = 3845706001062552230L;
    private final long         serverModifiedTime_;
    private final long         serverLength_;
    private final boolean      isDeleted_;

    protected File(FileFolderLocation location)
    {
        // A file known only by location gets zero time, zero length and not deleted.
        this(location, 0, 0, false);
    }

    protected File(FileFolderLocation location, long serverModifiedTime, long serverLength, boolean isDeleted)
    {
        super(location);

        this.serverModifiedTime_ = serverModifiedTime;
        this.serverLength_ = serverLength;
        this.isDeleted_ = isDeleted;
    }

    public long getServerLength()
    {
        return serverLength_;
    }

    public long getServerModifiedTime()
    {
        return serverModifiedTime_;
    }

    public boolean isDeleted()
    {
        return isDeleted_;
    }

    /**
     * File does not override equals or hashCode, so two files with the same location are equal
     * even if their lengths, times or deleted flags differ.
     */
    @Override
    public String toString()
    {
        return "File{" +
                "location_=" + getLocation() +
                ", serverModifiedTime_=" + getServerModifiedTime() +
                ", serverLength_=" + getServerLength() +
                ", isDeleted_=" + isDeleted() +
                '}';
    }
}
