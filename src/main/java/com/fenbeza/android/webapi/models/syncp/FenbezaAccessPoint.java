/*
 * Models an access point that adds a root folder, storage endpoint, policy, resharing settings and
 * an optional scan result to the base AccessPoint, and moves it between components through a
 * Parcel or Java serialization. The permission it reports is the server permission remapped by a
 * static rule. equals and hashCode cover the base state plus these six fields, while
 * isSameAccessPoint matches by id alone and isAccessPointChanged compares two snapshots of one id.
 * Parcel writing and reading must keep one field order.
 */
package com.fenbeza.android.webapi.models.syncp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.AccessPoint;

import java.io.Serializable;
import java.util.Objects;

/**
 * Access point with Fenbeza-specific fields; it can travel as a Parcelable or as a
 * Serializable.
 */
public class FenbezaAccessPoint extends AccessPoint implements Parcelable, Serializable {
    // [ Interfaces (Parcel.Creator) ]

    public static final Parcelable.Creator<FenbezaAccessPoint> CREATOR = new Parcelable.Creator<FenbezaAccessPoint>() {
        @Override
        public FenbezaAccessPoint createFromParcel(final Parcel p) {
            // Rebuilds the object through the private Parcel constructor, which reads the fields
            // in the order writeToParcel wrote them.
            return new FenbezaAccessPoint(p);
        }

        @Override
        public FenbezaAccessPoint[] newArray(final int size) {
            return new FenbezaAccessPoint[size];
        }
    };

    // [ Public Static Methods ]

    public static AccessPermission getPermissionForFenbezaAccessPoint(final AccessPermission serverPermission) {
        // Execute is widened to ReadWriteExecute and WriteExecute is narrowed to Read; every other
        // value, null included, passes through unchanged, so Read stays Read.
        if (serverPermission == AccessPermission.Execute) {
            return AccessPermission.ReadWriteExecute;
        }
        if (serverPermission == AccessPermission.WriteExecute) {
            return AccessPermission.Read;
        }
        return serverPermission;
    }

    // [ Fields ]

    private final Long rootFolderId_;

    /**
     * Optional; the ten-argument constructor and the copy constructor both leave it null.
     */
    private final DasScanResult scanResult_;

    private final FenbezaAccessPointPolicy syncpointPolicy_;

    private final String storageEndpointId_;

    /**
     * This field and resharingPermission_ are not final because updateAccessPointOptions rewrites
     * them.
     */
    private boolean notifyAboutResharing_;

    private ResharingPermission resharingPermission_;

    // [ Public Methods ]

    @SuppressWarnings({
        "SimplifiableIfStatement",
        "EqualsWhichDoesntCheckParameterClass"
    })
    @Override
    public boolean canEqual(final Object other) {
        return other instanceof FenbezaAccessPoint;
    }

    @SuppressWarnings("all")
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FenbezaAccessPoint)) {
            return false;
        }
        // Base state must match before any subclass field is compared.
        if (!super.equals(o)) {
            return false;
        }
        final FenbezaAccessPoint other = (FenbezaAccessPoint) o;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // can refuse equality from both sides and the relation stays symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        if (this.notifyAboutResharing_ != other.notifyAboutResharing_) {
            return false;
        }
        if (!Objects.equals(this.storageEndpointId_, other.storageEndpointId_)) {
            return false;
        }
        if (!Objects.equals(this.rootFolderId_, other.rootFolderId_)) {
            return false;
        }
        if (!Objects.equals(this.syncpointPolicy_, other.syncpointPolicy_)) {
            return false;
        }
        if (!Objects.equals(this.scanResult_, other.scanResult_)) {
            return false;
        }
        if (this.resharingPermission_ != other.resharingPermission_) {
            return false;
        }
        return true;
    }

    @Override
    public AccessPermission getPermission() {
        return getPermissionForFenbezaAccessPoint(permission_.getPermission());
    }

    public ResharingPermission getResharingPermission() {
        return resharingPermission_;
    }

    public Long getRootFolderId() {
        return rootFolderId_;
    }

    public DasScanResult getScanResult() {
        return scanResult_;
    }

    public String getStorageEndpointId() {
        return storageEndpointId_;
    }

    public FenbezaAccessPointPolicy getFenbezaAccessPointPolicy() {
        return syncpointPolicy_;
    }

    @Override
    public final int hashCode() {
        final int PRIME = 31;
        // Folds the same six fields that equals checks onto the base hash with factor 31, using 0
        // for nulls and 1 or 0 for the flag, so objects that are equal hash alike.
        int result = super.hashCode();
        result = result * PRIME + (this.storageEndpointId_ == null ? 0 : this.storageEndpointId_.hashCode());
        result = result * PRIME + (this.rootFolderId_ == null ? 0 : this.rootFolderId_.hashCode());
        result = result * PRIME + (this.syncpointPolicy_ == null ? 0 : this.syncpointPolicy_.hashCode());
        result = result * PRIME + (this.notifyAboutResharing_ ? 1 : 0);
        result = result * PRIME + (this.resharingPermission_ == null ? 0 : this.resharingPermission_.hashCode());
        result = result * PRIME + (this.scanResult_ == null ? 0 : this.scanResult_.hashCode());
        return result;
    }

    @Override
    public boolean isAccessPointChanged(final AccessPoint other) {
        // Objects with different ids, or of another class, count as unchanged rather than changed.
        if (isSameAccessPoint(other)) {
            // The cast holds because isSameAccessPoint has just checked the type.
            final FenbezaAccessPoint otherSyncp = (FenbezaAccessPoint) other;
            boolean isScanResultChanged;
            // Both null means no change, null on one side only means a change, and otherwise
            // equals decides.
            if (otherSyncp.scanResult_ == null) {
                isScanResultChanged = getScanResult() != null;
            }
            else {
                isScanResultChanged = !otherSyncp.scanResult_.equals(getScanResult());
            }
            // A change in any base field, the endpoint id, the policy, the notify flag, the scan
            // result or the resharing permission is reported as a change.
            return super.isAccessPointChanged(other)
                   || !getStorageEndpointId().equals(otherSyncp.getStorageEndpointId())
                   || !getFenbezaAccessPointPolicy().equals(otherSyncp.getFenbezaAccessPointPolicy())
                   || isNotifyAboutResharing() != otherSyncp.isNotifyAboutResharing()
                   || otherSyncp.scanResult_ == null && getScanResult() != null
                   || isScanResultChanged || !getResharingPermission().equals(otherSyncp.getResharingPermission());
        }
        return false;
    }

    public boolean isNotifyAboutResharing() {
        return notifyAboutResharing_;
    }

    @Override
    public boolean isSameAccessPoint(final AccessPoint other) {
        // Identity rests on the access point id alone, ignoring the name, the permission and every
        // other field.
        return other instanceof FenbezaAccessPoint
               && getAccessPointId() == ((FenbezaAccessPoint) other).getAccessPointId();
    }

    @Override
    public String toString() {
        // The string covers the base id, name and flags plus the Fenbeza fields, but not the
        // policy or the permission.
        final String name = "FenbezaAccessPoint@" + id_;
        return name + "{" + "name_='" + name_ + '\'' + ", isShared_=" + isShared_ + ", isFollowed_=" + isFollowed_
               + ", storageEndpointId_='" + storageEndpointId_ + '\'' + ", rootFolderId_=" + rootFolderId_
               + ", notifyAboutResharing_=" + notifyAboutResharing_ + ", resharingPermission_=" + resharingPermission_
               + ", scanResult_=" + scanResult_ + '}';
    }

    public void updateAccessPointOptions(final boolean allowAll, final boolean notify) {
        // true grants AllowAll and false falls back to AllowIntended; both fields take part in
        // equals and hashCode, so calling this changes the hash of an object already held in a
        // hash-based collection.
        resharingPermission_ = allowAll ? ResharingPermission.AllowAll : ResharingPermission.AllowIntended;
        notifyAboutResharing_ = notify;
    }

    @Override
    public void writeToParcel(final Parcel p, final int flags) {
        // The write order here must match the read order of the Parcel constructor and its
        // superclass part; changing one side alone shifts every field read after it.
        p.writeLong(id_);
        p.writeString(name_);
        p.writeBooleanArray(new boolean[] {
            isShared_, isFollowed_
        });
        // A null root folder id is stored as -1 and -1 is read back as null, so -1 cannot travel
        // as a real id.
        p.writeLong(rootFolderId_ != null ? rootFolderId_.longValue() : -1L);
        p.writeString(storageEndpointId_);
        p.writeParcelable(syncpointPolicy_, flags);
        // permission_ must be a FenbezaPermissionInfo, or this cast throws ClassCastException.
        p.writeParcelable((FenbezaPermissionInfo) permission_, flags);
        p.writeInt(notifyAboutResharing_ ? 1 : 0);
        // resharingPermission_ must be non-null here, since its id is taken without a check.
        p.writeInt(resharingPermission_.getId());
        p.writeSerializable(scanResult_);
    }

    // [ Constructors ]

    public FenbezaAccessPoint(final long accessPointId, final String accessPointName, final Long folderId,
            final boolean isShared, final boolean isFollowed, final String storageEndpointId,
            final FenbezaPermissionInfo permissionInfo, final FenbezaAccessPointPolicy policy, final boolean notifyAboutResharing,
            final ResharingPermission resharingPermission) {
        // Delegates with no scan result.
        this(accessPointId, accessPointName, folderId, isShared, isFollowed, storageEndpointId, permissionInfo, policy,
             notifyAboutResharing, resharingPermission, null);
    }

    public FenbezaAccessPoint(final long accessPointId, final String accessPointName, final Long folderId,
            final boolean isShared, final boolean isFollowed, final String storageEndpointId,
            final FenbezaPermissionInfo permissionInfo, final FenbezaAccessPointPolicy policy, final boolean notifyAboutResharing,
            final ResharingPermission resharingPermission, final DasScanResult scanResult) {
        super(Long.valueOf(accessPointId), accessPointName, isShared, isFollowed, permissionInfo);
        rootFolderId_ = folderId;
        storageEndpointId_ = storageEndpointId;
        syncpointPolicy_ = policy;
        notifyAboutResharing_ = notifyAboutResharing;
        resharingPermission_ = resharingPermission;
        scanResult_ = scanResult;
    }

    /** Copy Constructor. */
    public FenbezaAccessPoint(final FenbezaAccessPoint src) {
        // The permission info becomes a new FenbezaPermissionInfo built from the source's, which
        // must itself be a FenbezaPermissionInfo for this cast.
        super(Long.valueOf(src.id_), src.name_, src.isShared_, src.isFollowed_, new FenbezaPermissionInfo(
              (FenbezaPermissionInfo) src.getPermissionInfo()));
        rootFolderId_ = src.rootFolderId_;
        storageEndpointId_ = src.storageEndpointId_;
        // The policy and the other object fields are shared by reference with the source.
        syncpointPolicy_ = src.syncpointPolicy_;
        notifyAboutResharing_ = src.notifyAboutResharing_;
        resharingPermission_ = src.resharingPermission_;
        // The scan result is not carried over, so a copy starts without one.
        scanResult_ = null;
    }

    private FenbezaAccessPoint(final Parcel p) {
        super(p);
        final long rootFolderId = p.readLong();
        // -1 marks a missing root folder, mirroring writeToParcel.
        rootFolderId_ = rootFolderId != -1L ? Long.valueOf(rootFolderId) : null;
        storageEndpointId_ = p.readString();
        syncpointPolicy_ = (FenbezaAccessPointPolicy) p.readParcelable(FenbezaAccessPointPolicy.class.getClassLoader());
        // Reads the permission from the slot where writeToParcel wrote it, between the policy and
        // the notify flag.
        permission_ = (FenbezaPermissionInfo) p.readParcelable(FenbezaPermissionInfo.class.getClassLoader());
        notifyAboutResharing_ = p.readInt() == 1;
        resharingPermission_ = ResharingPermission.values()[p.readInt()];
        scanResult_ = (DasScanResult) p.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
