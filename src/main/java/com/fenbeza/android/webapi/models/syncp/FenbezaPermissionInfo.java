/*
 * Permission entry for one user, known by email plus first and second name, with the
 * AccessPermission held by the PermissionInfo base. As a Parcelable it writes the permission id,
 * email, first name and second name in that order, and the private Parcel constructor reads them
 * back in the same order, so the two must change together. getOwnerFullName builds a display name
 * from the two names and falls back to the email. equals and hashCode add the three strings to the
 * base comparison.
 */
package com.fenbeza.android.webapi.models.syncp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.PermissionInfo;
import com.fenbeza.android.webapi.models.ran.RanACL;

import java.io.Serializable;
import java.util.Objects;

public class FenbezaPermissionInfo extends PermissionInfo implements Parcelable, Serializable {

    private final String email_;
    private final String firstName_;
    private final String secondName_;

    private FenbezaPermissionInfo(Parcel data) {
        // The read order must match writeToParcel: the int permission id first, then email, first
        // name and second name.
        super(AccessPermission.get(data.readInt()));
        email_ = data.readString();
        firstName_ = data.readString();
        secondName_ = data.readString();
    }

    public FenbezaPermissionInfo(FenbezaPermissionInfo source) {
        // Copies the three strings and the permission reference from the source, not deep copies
        // of them.
        this(source.email_, source.firstName_, source.secondName_, source.permission_);
    }

    public FenbezaPermissionInfo(String email, String firstName, String secondName, AccessPermission permission) {
        super(permission);
        email_ = email;
        firstName_ = firstName;
        secondName_ = secondName;
    }

    @Override
    public String getOwnerFullName() {
        // Example: "Ann" and "Lee" give "Ann Lee". Only "Lee" gives "Lee" with no leading space.
        // When both names are null or empty, the email is used, and a null email then yields the
        // text "null", because StringBuilder appends null that way.
        StringBuilder nameBuilder = new StringBuilder();
        if (! TextUtils.isEmpty(firstName_)) {
            nameBuilder.append(firstName_);
        }
        if (! TextUtils.isEmpty(secondName_)) {
            if (nameBuilder.length() > 0) {
                nameBuilder.append(" ");
            }
            nameBuilder.append(secondName_);
        }
        if (nameBuilder.length() == 0) {
            nameBuilder.append(email_);
        }
        return nameBuilder.toString();
    }

    @Override
    public String getOwnerFirstName() {
        return firstName_;
    }

    @Override
    public String getOwnerSecondName() {
        return secondName_;
    }

    @Override
    public String getOwnerEmail() {
        return email_;
    }

    @Override
    public RanACL getRanACL() {
        // Builds a new RanACL from two nulls and "000" on every call, without using any of this
        // object's fields.
        return new RanACL(null, null, "000");
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof FenbezaPermissionInfo;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FenbezaPermissionInfo)) return false;
        if (!super.equals(o)) return false;

        final FenbezaPermissionInfo that = (FenbezaPermissionInfo) o;

        // Also asks the other object's canEqual, so a subclass that overrides canEqual to refuse
        // plain instances is not equal to one from either side.
        if (!that.canEqual(this)) return false;
        if (!Objects.equals(email_, that.email_)) return false;
        if (!Objects.equals(firstName_, that.firstName_)) return false;
        return Objects.equals(secondName_, that.secondName_);
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // A null string counts as 0, which matches Objects.equals treating two nulls as equal;
        // equal objects therefore get equal hashes.
        result = 31 * result + (email_ != null ? email_.hashCode() : 0);
        result = 31 * result + (firstName_ != null ? firstName_.hashCode() : 0);
        result = 31 * result + (secondName_ != null ? secondName_.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(permission_.id());
        dest.writeString(email_);
        dest.writeString(firstName_);
        dest.writeString(secondName_);
    }

    public static final Parcelable.Creator<FenbezaPermissionInfo> CREATOR
            = new Parcelable.Creator<FenbezaPermissionInfo>() {
        public FenbezaPermissionInfo createFromParcel(Parcel in) {
            return new FenbezaPermissionInfo(in);
        }

        public FenbezaPermissionInfo[] newArray(int size) {
            return new FenbezaPermissionInfo[size];
        }
    };
}
