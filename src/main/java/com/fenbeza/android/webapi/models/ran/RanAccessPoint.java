/*
 * Access point that adds a path string to the shared AccessPoint model and keeps its permission as
 * a RanPermissionInfo, so it can expose the ACL. Equality uses the canEqual pattern on top of the
 * inherited equals. isSameAccessPoint identifies a point by id, name and path, and
 * isAccessPointChanged builds on it. The parcel layout is the base fields, then the path, then the
 * permission. The Parcel constructor depends on super(in) consuming exactly the base fields.
 */
package com.fenbeza.android.webapi.models.ran;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbeza.android.webapi.models.AccessPoint;

import java.util.Objects;

public class RanAccessPoint extends AccessPoint implements Parcelable {

    public static final Parcelable.Creator<RanAccessPoint> CREATOR
            = new Parcelable.Creator<RanAccessPoint>() {
        public RanAccessPoint createFromParcel(Parcel in) {
            return new RanAccessPoint(in);
        }

        public RanAccessPoint[] newArray(int size) {
            return new RanAccessPoint[size];
        }
    };
    protected String accessPointPath_;

    public RanAccessPoint(Long id) {
        super(id);
    }

    public RanAccessPoint(Long id, String name, String accessPointPath,
                          boolean isShared,
                          boolean isFollowed, RanPermissionInfo accessPermissionInfo) {
        super(id, name, isShared, isFollowed, accessPermissionInfo);
        this.accessPointPath_ = accessPointPath;
    }

    protected RanAccessPoint(Long id, String name, String accessPointPath,
                             RanACL acl) {
        // Built as neither shared nor followed, with its permission derived from the ACL. acl must
        // be non-null because RanPermissionInfo reads its access mode.
        super(id, name, false, false, new RanPermissionInfo(acl));
        this.accessPointPath_ = accessPointPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof RanAccessPoint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RanAccessPoint)) return false;
        if (!super.equals(o)) return false;
        RanAccessPoint that = (RanAccessPoint) o;
        // Asks the other object too, so a subclass that narrows canEqual can refuse equality with
        // a plain RanAccessPoint.
        if (!that.canEqual(this)) return false;
        return Objects.equals(accessPointPath_, that.accessPointPath_);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null path contributes 0, which agrees with the null-tolerant Objects.equals used in
        // equals.
        result = 31 * result + (accessPointPath_ != null ? accessPointPath_.hashCode() : 0);
        return result;
    }

    public String getAccessPointPath() {
        return accessPointPath_;
    }

    public RanACL getRanACL() {
        return permission_.getRanACL();
    }

    public boolean isSameAccessPoint(AccessPoint accessPoint) {
        if (accessPoint instanceof RanAccessPoint) {
            RanAccessPoint apRan = (RanAccessPoint) accessPoint;
            // This instance's name and path must be non-null here, since equals is called on them;
            // the argument's values may be null.
            return
                    getAccessPointId() == apRan.getAccessPointId()
                            && getName().equals(apRan.getName())
                            && getAccessPointPath().equals(apRan.getAccessPointPath());
        }
        return false;
    }

    public boolean isAccessPointChanged(AccessPoint accessPoint) {
        // Unchecked cast: passing an AccessPoint that is not a RanAccessPoint throws
        // ClassCastException before any comparison runs.
        RanAccessPoint ranAccessPoint = (RanAccessPoint) accessPoint;
        return isSameAccessPoint(ranAccessPoint)
                && (super.isAccessPointChanged(ranAccessPoint)
                || getAccessPointPath().equals(ranAccessPoint.getAccessPointPath()) == false);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The first three writes must match what super(in) reads, because the Parcel constructor
        // reads the path and permission right after it.
        out.writeLong(this.id_);
        out.writeString(this.name_);
        out.writeBooleanArray(new boolean[]{this.isShared_, this.isFollowed_});
        out.writeString(accessPointPath_);
        // Assumes the stored permission is a RanPermissionInfo; any other PermissionInfo throws
        // ClassCastException here.
        out.writeParcelable((RanPermissionInfo) permission_, flags);
    }

    protected RanAccessPoint(Parcel in) {
        super(in);
        this.accessPointPath_ = in.readString();
        // The class loader lets the Parcel find RanPermissionInfo's CREATOR.
        this.permission_ = (RanPermissionInfo) in.readParcelable(RanPermissionInfo.class.getClassLoader());
    }
}
