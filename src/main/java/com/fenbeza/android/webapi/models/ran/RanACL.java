/*
 * Immutable owner, group and rights-mode triple that can be passed through an Android Parcel or
 * Java serialization. The public constructor turns each null argument into an empty string. The
 * parcel path writes and reads the three strings in the same order. compareTo serves only as an
 * equality test.
 */
package com.fenbeza.android.webapi.models.ran;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RanACL implements Parcelable, Comparable<RanACL>, Serializable {

    private static final long serialVersionUID = -7092662215311747913L;

    public static final Parcelable.Creator<RanACL> CREATOR
            = new Parcelable.Creator<RanACL>() {
        public RanACL createFromParcel(Parcel in) {
            return new RanACL(in);
        }

        public RanACL[] newArray(int size) {
            return new RanACL[size];
        }
    };
    private final String ownerUserName_;
    private final String groupName_;
    private final String rightsMode_;

    public RanACL(String ownerUserName, String groupName, String rightsMode) {
        // Normalising nulls here means the equals calls in compareTo run on non-null receivers for
        // objects built this way.
        ownerUserName_ = ownerUserName == null ? "" : ownerUserName;
        groupName_ = groupName == null ? "" : groupName;
        rightsMode_ = rightsMode == null ? "" : rightsMode;
    }

    public String getAccessMode() {
        return rightsMode_;
    }

    public String getGroupName() {
        return groupName_;
    }

    public String getOwnerName() {
        return ownerUserName_;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ownerUserName_);
        out.writeString(groupName_);
        out.writeString(rightsMode_);
    }

    /**
     * Returns 0 only when owner, group and mode all match; any difference or a null argument gives
     * -1 and never 1, so it does not define a sort order.
     */
    public int compareTo(RanACL another) {
        if (another == null) {
            return -1;
        }
        if (ownerUserName_.equals(another.getOwnerName()) && groupName_.equals(another.getGroupName()) &&
                rightsMode_.equals(another.getAccessMode())) {
            return 0;
        }
        return -1;
    }

    /**
     * Reads owner, group and mode in the order writeToParcel wrote them.
     */
    protected RanACL(Parcel in) {
        ownerUserName_ = in.readString();
        groupName_ = in.readString();
        rightsMode_ = in.readString();
    }
}
