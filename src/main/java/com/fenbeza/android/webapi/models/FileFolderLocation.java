/*
 * Identifies a file or folder by endpoint id, access point id, virtual path and name, and also
 * carries the access point name. The same fields move through Parcel and Java serialization.
 * Comparison against a SynchronizationAction uses an escaped full path that is built lazily and
 * then cached. All identity fields are final, so the cached paths stay valid for the life of the
 * object.
 */
package com.fenbeza.android.webapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;

import java.io.Serializable;

public class FileFolderLocation implements Comparable<SynchronizationAction>, Serializable, Parcelable
{
    private static final long serialVersionUID = 2L;
    protected final int endpointId_;

    protected final long   accessPointId_;
    protected final String accessPointName_;
    protected final String virtualPath_;
    protected final String name_;

    // Used by comparable
    private transient String comparablePath_ = null;
    /**
     * Built lazily by the getters. The parcel format does not include either cache, so it is
     * rebuilt on first use after unparceling.
     */
    private String comparableFolderPath_ = null;

    /**
     * Initializes a new instance of the {@link FileFolderLocation} class.
     *
     * @param endpointId      The endpoint id
     * @param accessPointId   The access point id
     * @param accessPointName The access point name
     * @param virtualPath     The virtual path.
     * @param name            The name of the file or folder.
     */
    public FileFolderLocation(int endpointId, long accessPointId, String accessPointName, String virtualPath, String name)
    {
        this.endpointId_ = endpointId;
        this.accessPointId_ = accessPointId;
        this.accessPointName_ = accessPointName;
        this.virtualPath_ = virtualPath;
        this.name_ = name;

    }

    /**
     * Must read in the same order writeToParcel writes: int, long, then access point name, virtual
     * path and name.
     */
    protected FileFolderLocation(Parcel in)
    {
        endpointId_ = in.readInt();
        accessPointId_ = in.readLong();
        accessPointName_ = in.readString();
        virtualPath_ = in.readString();
        name_ = in.readString();
    }

    protected boolean canEqual(Object other)
    {
        return other instanceof FileFolderLocation;
    }

    /**
     * The folder path goes through toEscapedPath and the full path through appendEscaped, both as
     * Fenbeza paths.
     */
    protected String createComparableFolderPath()
    {
        return VirtualPathHelper.toEscapedPath(getVirtualPath(), getName(), VirtualPathHelper.PathType.FenbezaPath);
    }

    /**
     * Gives the escaped full path that compareTo hands to the synchronization action.
     */
    protected String createComparableFullPath()
    {
        return VirtualPathHelper.appendEscaped(getVirtualPath(), getName(), VirtualPathHelper.PathType.FenbezaPath);
    }

	/* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (!(obj instanceof FileFolderLocation)) {
			return false;
		}

        FileFolderLocation other = (FileFolderLocation) obj;
        // Lets subclasses that override canEqual refuse equality with a plain location.
        if (!other.canEqual(this)) {
            return false;
        }

        // The access point name plays no part here; it is only carried along.
        if (endpointId_ != other.endpointId_) {
            return false;
        }
		if (accessPointId_ != other.accessPointId_)
		{
			return false;
		}
		if (virtualPath_ == null)
		{
			if (other.virtualPath_ != null)
			{
				return false;
			}
		} else if (!virtualPath_.equals(other.virtualPath_))
		{
			return false;
		}
		if (name_ == null)
		{
			if (other.name_ != null)
			{
				return false;
			}
		} else if (!name_.equals(other.name_))
		{
			return false;
		}
		return true;
	}

	/**
     * @return the id of the Access Point
	 */
	public long getAccessPointId()
	{
		return accessPointId_;
	}

    public String getAccessPointName()
    {
        return accessPointName_;
    }

    public String getComparableFolderPath()
    {
        // Computed once from the final path and name. A later call returns the cached string.
        if (comparableFolderPath_ == null)
        {
            comparableFolderPath_ = createComparableFolderPath();
        }
        return comparableFolderPath_;
    }

    public String getComparableFullPath()
    {
        if (comparablePath_ == null)
        {
            comparablePath_ = createComparableFullPath();
        }
        return comparablePath_;
    }

	/**
	 * @return the endpointId
	 */
	public int getEndpointId()
	{
		return endpointId_;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name_;
	}

	/**
	 * @return the virtualPath
	 */
	public String getVirtualPath()
	{
		return virtualPath_;
	}

	/* (non-Javadoc)
     * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Uses the same four fields as equals, leaving out the access point name, so equal
		// locations hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name_ == null) ? 0 : name_.hashCode());
		result = prime * result + endpointId_;
		result = prime * result + (int) (accessPointId_ ^ (accessPointId_ >>> 32));
		result = prime * result + ((virtualPath_ == null) ? 0 : virtualPath_.hashCode());
		return result;
	}

	/* (non-Javadoc)
     * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "FileFolderLocation [endpointId=" + endpointId_ + ", accessPointId=" + accessPointId_ + ", accessPointName=" + accessPointName_ + ", virtualPath=" + virtualPath_ + ", name=" + name_ + "]";
	}

    @Override
    public int describeContents()
    {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(endpointId_);
        dest.writeLong(accessPointId_);
        dest.writeString(accessPointName_);
        dest.writeString(virtualPath_);
        dest.writeString(name_);
    }

    public static final Creator<FileFolderLocation> CREATOR = new Creator<FileFolderLocation>()
    {
        @Override
        public FileFolderLocation createFromParcel(Parcel in)
        {
            // Always rebuilds the base class, so a subclass put into a parcel comes back as a
            // plain FileFolderLocation through this creator.
            return new FileFolderLocation(in);
        }

        @Override
        public FileFolderLocation[] newArray(int size)
        {
            return new FileFolderLocation[size];
        }
    };

    @Override
    public int compareTo(SynchronizationAction synchronizationAction)
    {
        // Passes this location's endpoint, access point and escaped full path to the action's
        // compareLocation and negates the result. For example, a result of 1 becomes -1.
        return synchronizationAction.compareLocation(getEndpointId(),
                                                     getAccessPointId(),
                                                     getComparableFullPath()) * -1;
    }
}
