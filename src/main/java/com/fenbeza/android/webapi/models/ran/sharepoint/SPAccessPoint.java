/*
 * Describes an access point made of the inherited access point data plus a folder type, a site URL
 * and a force-checkout flag. Two static factories build one with a fixed ACL and the connector
 * path separator as endpoint name. One factory takes a known id and the other hashes one from the
 * name and endpoint GUID. Equality, hashing and the same/changed checks layer these fields over
 * the inherited ones. The object is written to a Parcel by writeToParcel and rebuilt through
 * CREATOR and the private Parcel constructor.
 */
package com.fenbeza.android.webapi.models.ran.sharepoint;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.models.AccessPoint;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanAccessPoint;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;

import java.util.Objects;

public class SPAccessPoint extends RanAccessPoint {
    private SharePointFolderType accessPointType_;
    private String siteUrl_;
    private boolean isForceCheckout_;

    private SPAccessPoint(final long accessPointId, final String name,
                          final String endpointName,
                          final String siteUrl,
                          final RanACL r,
                          boolean isForceCheckout,
                          final SharePointFolderType type) {
        super(accessPointId, name, endpointName, r);
        isForceCheckout_ = isForceCheckout;
        accessPointType_ = type;
        siteUrl_ = siteUrl;
    }

    /**
     * Derives the id instead of taking one, so the same endpoint name, access point name and GUID
     * always give the same id.
     */
    private SPAccessPoint(final String name, String endpointGuid,
                          final String endpointName,
                          final String siteUrl,
                          final RanACL r,
                          boolean isForceCheckout,
                          final SharePointFolderType type) {
        super(generateIdByBookmarkAndConnectorGuids(endpointName, name, endpointGuid), name, endpointName, r);
        isForceCheckout_ = isForceCheckout;
        accessPointType_ = type;
        siteUrl_ = siteUrl;
    }

    public SPAccessPoint(Long accessPointId, String name, String endpointName, String siteUrl, boolean isShared, boolean isFollowed, RanPermissionInfo permission, boolean isForceCheckout, SharePointFolderType type) {
        super(accessPointId, name, endpointName, isShared, isFollowed, permission);
        isForceCheckout_ = isForceCheckout;
        accessPointType_ = type;
        siteUrl_ = siteUrl;
    }

    public static SPAccessPoint createByAccessPointAndConnectorGuid(final String name,
                                                                    String endpointGuid,
                                                                    final String siteUrl,
                                                                    final SharePointFolderType type) {
        // The connector path separator stands in as the endpoint name, so it also becomes the
        // first part of the hashed string. Force checkout starts off.
        return new SPAccessPoint(name, endpointGuid, VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath),
                siteUrl, new RanACL(null, null, "7777"), false, type);
    }

    public static SPAccessPoint createByAccessPointId(final long accessPointId,
                                                      final String name,
                                                      final String siteUrl,
                                                      final SharePointFolderType type) {
        return new SPAccessPoint(accessPointId, name, VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath),
                siteUrl, new RanACL(null, null, "7777"), false, type);
    }

    /**
     * Concatenates the three strings in order and hashes the result. The int hash is widened to
     * long before Math.abs, so even Integer.MIN_VALUE gives 2147483648 and the id is never
     * negative. Any null argument throws NullPointerException.
     */
    public static long generateIdByBookmarkAndConnectorGuids(final String bookmark, String accessPointName, String endpointGuid) {
        return Math.abs(Long.valueOf(bookmark.concat(accessPointName).concat(endpointGuid).hashCode()));
    }

    /**
     * equals calls this on the other object, so both sides must accept each other before fields
     * are compared.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof SPAccessPoint;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SPAccessPoint)) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }
        SPAccessPoint sharepointAP = (SPAccessPoint) other;
        if (!sharepointAP.canEqual(this)) {
            return false;
        }
        if (isForceCheckout_ != sharepointAP.isForceCheckout_) {
            return false;
        }
        if (accessPointType_ != sharepointAP.accessPointType_) {
            return false;
        }
        return Objects.equals(siteUrl_, sharepointAP.siteUrl_);
    }

    @Override
    public final int hashCode() {
        // Folds in the same three fields that equals compares, so equal objects hash alike.
        int result = super.hashCode();
        result = result * 31 + (isForceCheckout_ ? 1 : 0);
        result = result * 31 + (accessPointType_ != null ? accessPointType_.hashCode() : 0);
        result = result * 31 + (siteUrl_ != null ? siteUrl_.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isAccessPointChanged(AccessPoint accessPoint) {
        // Returns false for a different access point, so only the same one can report changed
        // details. This check also makes the cast below safe.
        if (!isSameAccessPoint(accessPoint)) {
            return false;
        }
        final SPAccessPoint sharepointAP = (SPAccessPoint) accessPoint;
        // The site URL needs no check here because isSameAccessPoint already required it to match.
        return super.isAccessPointChanged(accessPoint) ||
                !(isForceCheckout() == sharepointAP.isForceCheckout() &&
                        getSPAccessPointType() == sharepointAP.getSPAccessPointType() &&
                        isForceCheckout_ == sharepointAP.isForceCheckout_);
    }

    @Override
    public boolean isSameAccessPoint(AccessPoint accessPoint) {
        if (!(accessPoint instanceof SPAccessPoint)) {
            return false;
        }

        SPAccessPoint sharepointAP = (SPAccessPoint) accessPoint;
        // Identity is id, name, path and site URL. A null name, path or site URL on this object
        // throws NullPointerException.
        return getAccessPointId() == sharepointAP.getAccessPointId() &&
                getName().equals(sharepointAP.getName()) &&
                getAccessPointPath().equals(sharepointAP.getAccessPointPath()) &&
                getSiteUrl().equals(sharepointAP.getSiteUrl());
    }

    public SharePointFolderType getSPAccessPointType() {
        return accessPointType_;
    }

    public String getSiteUrl() {
        return siteUrl_;
    }

    public void setSiteUrl(String siteUrl_) {
        this.siteUrl_ = siteUrl_;
    }

    public boolean isForceCheckout() {
        return isForceCheckout_;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: inherited fields first, then type id,
        // force-checkout flag and site URL.
        dest.writeLong(this.id_);
        dest.writeString(this.name_);
        dest.writeBooleanArray(new boolean[]{this.isShared_, this.isFollowed_});
        dest.writeString(this.accessPointPath_);
        dest.writeParcelable((RanPermissionInfo) this.permission_, flags);
        // A null type is written as -1, an id no SharePointFolderType uses.
        dest.writeInt(accessPointType_ != null ? accessPointType_.getId() : -1);
        // It is written as a one-element array so the Parcel constructor can read it back into an
        // array of length 1.
        dest.writeBooleanArray(new boolean[]{this.isForceCheckout_});
        dest.writeString(siteUrl_);
    }

    private SPAccessPoint(Parcel in) {
        // The inherited constructor must consume exactly the fields written before the type id, or
        // every later read is misaligned.
        super(in);
        final int spAccessPointType_IntRep = in.readInt();
        // -1 restores null. Any other unknown id makes getSPAccessPointType throw
        // IllegalArgumentException.
        accessPointType_ = spAccessPointType_IntRep != -1 ? SharePointFolderType.getSPAccessPointType(spAccessPointType_IntRep) : null;
        boolean[] forceCheckoutBooleanArray = new boolean[1];
        in.readBooleanArray(forceCheckoutBooleanArray);
        this.isForceCheckout_ = forceCheckoutBooleanArray[0];
        siteUrl_ = in.readString();
    }

    public static final Parcelable.Creator<SPAccessPoint> CREATOR = new Parcelable.Creator<SPAccessPoint>() {
        @Override
        public SPAccessPoint createFromParcel(Parcel source) {
            return new SPAccessPoint(source);
        }

        @Override
        public SPAccessPoint[] newArray(int size) {
            return new SPAccessPoint[size];
        }
    };
}
