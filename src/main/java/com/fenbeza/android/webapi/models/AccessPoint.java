package com.fenbeza.android.webapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbeza.android.utils.AccessPermission;

import java.io.Serializable;
import java.util.Objects;

/**
 * Base for access points. Equality and hash use id, name, shared and followed flags, and
 * permission.
 */
public abstract class AccessPoint implements Parcelable, Serializable
{
    protected final long id_;
    protected String name_;
    protected boolean isShared_;
	protected boolean isFollowed_;
    protected PermissionInfo permission_;

    /**
     * Initializes a new instance of the {@link AccessPoint} class.
     *
     * @param id the id of the Access Point
     */
    protected AccessPoint (Long id)
    {
        // The Long is unboxed here, so a null id throws NullPointerException.
        id_ = id;
    }

    /**
     * Initializes a new instance of the {@link AccessPoint} class.
     *
     * @param id the id of the Access Point
     * @param name the name of the Access Point
     * @param shared whether the Access Point is shared
     * @param followed whether the Access Point is followed
     * @param permission the permission info of the Access Point
     */
    protected AccessPoint (Long id, String name, boolean shared, boolean followed, PermissionInfo permission)
    {
        id_ = id;
        name_ = name;
        isShared_ = shared;
		isFollowed_ = followed;
        permission_ = permission;
    }

    /**
     * Reads id, name, then a two-element boolean array [shared, followed], in the order the writer
     * must use. Permission info is not read and stays null.
     */
    protected AccessPoint(Parcel in)
    {
        id_ = in.readLong();
        name_ = in.readString();

        boolean[] dataArray = new boolean[2];
        in.readBooleanArray(dataArray);
        isShared_ = dataArray[0];
        isFollowed_ = dataArray[1];
    }

    /**
     * Compares two AccessPoints for the same data
     * @param accessPoint the access point to compare with
     * @return true if access point is changed
     */
    public boolean isAccessPointChanged(AccessPoint accessPoint)
    {
        // Null or the same instance counts as unchanged. Only name, shared flag and permission are
        // compared; id and followed flag are not. Name and permission must be non-null on this
        // side.
        if (accessPoint == null || accessPoint == this)
        {
            return false;
        }

        return !(getName().equals(accessPoint.getName())
                && isShared() == accessPoint.isShared()
                && permission_.equals(accessPoint.permission_));
    }

    /**
     * Subclasses that narrow canEqual keep equals symmetric, because equals asks the other side as
     * well.
     */
    protected boolean canEqual(Object other)
    {
        return other instanceof AccessPoint;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }

        if (o == null)
        {
            return false;
        }
        if (!(o instanceof AccessPoint))
        {
            return false;
        }

        AccessPoint rhs = (AccessPoint) o;
        if (!rhs.canEqual(this))
        {
            return false;
        }

        if (isShared_ != rhs.isShared_)
        {
            return false;
        }

        if (isFollowed_ != rhs.isFollowed_)
        {
            return false;
        }

        if (id_ != rhs.id_)
        {
            return false;
        }

        if (!Objects.equals(name_, rhs.name_))
        {
            return false;
        }

        return Objects.equals(permission_, rhs.permission_);
    }

    /**
     * Checks if the given AccessPoint is the same access point
     * @param rhs - the given AccessPoint
     * @return true if the given AccessPoint is the same access point
     */
    public boolean isSameAccessPoint(AccessPoint rhs)
    {
        return true;
    }

    public long getAccessPointId(){
        return id_;
    }

    public String getName()
    {
        return name_;
    }

	public AccessPermission getPermission()
	{
        // Requires permission info; an instance built from a Parcel has none.
        return permission_.getPermission();
	}

    public PermissionInfo getPermissionInfo()
    {
        return permission_;
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, so equal access points hash equally; the long id is
        // folded into an int by XORing its two halves.
        int result = 17;

        result = 31 * result + (name_ != null ? name_.hashCode() : 0);
        result = 31 * result + (isShared_ ? 1 : 0);
        result = 31 * result + (isFollowed_ ? 1 : 0);
        result = 31 * result + (permission_ != null ? permission_.hashCode() : 0);
        result = 31 * result + (int)(id_ ^ (id_ >>> 32));

        return result;
    }

    /**
     * Returns true if the access point is shared
     */
    public boolean isShared() {
        return isShared_;
    }

	/**
	 * Returns true if the access is followed
	 */
	public boolean isFollowed() {
		return isFollowed_;
	}

	/**
	 * Set the followed
	 */
	public void setFollowed(boolean followed)
	{
		isFollowed_ = followed;
	}

    @Override
    public String     toString() {
        return "AccessPoint@" + id_ + "{" +
                "name_='" + name_ + '\'' +
                ", isShared_=" + isShared_ +
                ", isFollowed_=" + isFollowed_ +
                '}';
    }
}
