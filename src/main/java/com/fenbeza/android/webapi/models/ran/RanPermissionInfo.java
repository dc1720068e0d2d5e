/*
 * PermissionInfo subclass that wraps a RanACL. The public constructor derives the owner permission
 * from the ACL's access mode, and the parcel path restores the ACL and the permission id. The
 * owner's full name is the ACL owner, while first name, second name and email are always empty.
 * Equality compares ACLs only, through RanACL.compareTo.
 */
package com.fenbeza.android.webapi.models.ran;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.PermissionInfo;

import java.io.Serializable;

public class RanPermissionInfo extends PermissionInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = -1543403437339677481L;
    private static final String EMPTY_VALUE = "";

    private RanPermissionInfo(Parcel in) {
        // None is only a placeholder; the inherited permission_ is overwritten from the parcel two
        // lines below.
        super(AccessPermission.None);
        this.acl_ = in.readParcelable(RanACL.class.getClassLoader());
        // Reads the ACL and then the permission id, the same order writeToParcel uses.
        this.permission_ = AccessPermission.get(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(acl_, flags);
        out.writeInt(permission_.id());
    }

    public static final Parcelable.Creator<RanPermissionInfo> CREATOR
            = new Parcelable.Creator<RanPermissionInfo>() {
        public RanPermissionInfo createFromParcel(Parcel in) {
            return new RanPermissionInfo(in);
        }

        public RanPermissionInfo[] newArray(int size) {
            return new RanPermissionInfo[size];
        }
    };

    private final RanACL acl_;

    public RanPermissionInfo(RanACL acl) {
        super(AccessPermission.None);
        acl_ = acl;
        // acl must be non-null, because its access mode decides the owner permission.
        permission_ = AccessPermission.getOwnerPermission(acl.getAccessMode());
    }

    @Override
    public boolean equals(Object other) {
        // Only the ACL fields are compared, so two infos with equal owner, group and mode are
        // equal whatever their permission_ holds.
        return other instanceof RanPermissionInfo && this.acl_.compareTo(((RanPermissionInfo)other).acl_) == 0;
    }

    public String getOwnerFirstName() {
        return EMPTY_VALUE;
    }

    public String getOwnerSecondName() {
        return EMPTY_VALUE;
    }

    public String getOwnerFullName() {
        return acl_.getOwnerName();
    }

    public RanACL getRanACL() {
        return acl_;
    }

    public String getOwnerEmail() {
        return EMPTY_VALUE;
    }
}
