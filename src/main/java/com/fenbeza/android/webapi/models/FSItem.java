/*
 * Base for file and folder items, whose identity is the FileFolderLocation alone. Every getter
 * except getLocation reads through location_, so it needs a non-null location.
 */
package com.fenbeza.android.webapi.models;

import java.io.Serializable;
import java.util.Objects;

public abstract class FSItem implements Serializable
{

    private static final long serialVersionUID = 1503530655265939341L;
    protected final FileFolderLocation location_;

    protected FSItem(FileFolderLocation location)
    {
        this.location_ = location;
    }

    /**
     * Subclasses override this so that equals fails both ways between incompatible types, which
     * keeps equals symmetric.
     */
    public boolean canEqual(Object other)
    {
        return (other instanceof FSItem);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (!(o instanceof FSItem))
        {
            return false;
        }

        FSItem item = (FSItem) o;
        // Asks the other object whether it accepts this one. A Folder compared with a plain FSItem
        // subclass therefore returns false from either side.
        if (!item.canEqual(this))
        {
            return false;
        }

        if (!Objects.equals(location_, item.location_))
        {
            return false;
        }

        return true;
    }

    public long getAccessPointId()
    {
        return location_.getAccessPointId();
    }

    public int getEndpointId()
    {
        return location_.getEndpointId();
    }

    public FileFolderLocation getLocation()
    {
        return location_;
    }

    public String getName()
    {
        return location_.getName();
    }

    public String getVirtualPath()
    {
        return location_.getVirtualPath();
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        // Only the location feeds the hash, matching equals.
        result = 31 * result + (location_ == null ? 0 : location_.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        return "FSItem{" +
                "location_=" + location_ +
                '}';
    }
}
