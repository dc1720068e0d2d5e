/*
 * Extends a file or folder location with a site URL that takes part in equality, hashing, toString
 * and parcelling. The comparable paths are built from the virtual path and name with
 * connector-path escaping. equals and hashCode are final and keep the canEqual check, so a
 * subclass can only opt out of equality, not redefine it.
 */
package com.fenbeza.android.webapi.models.ran.sharepoint;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.Serializable;

public class SPFileFolderLocation extends FileFolderLocation implements Serializable {
    private static final long serialVersionUID = -2985102275546776762L;

    /**
     * This may be null, and equals and hashCode handle that case.
     */
    private final String siteUrl_;

    public SPFileFolderLocation(int endpointId, long accessPointId, String accessPointName, String virtualPath, String name, final String siteUrl) {
        super(endpointId, accessPointId, accessPointName, virtualPath, name);
        siteUrl_ = siteUrl;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof SPFileFolderLocation;
    }

    @Override
    protected String createComparableFolderPath() {
        // Builds the folder form of the comparison path with toEscapedPath. The full form below
        // uses appendEscaped on the same two parts.
        return VirtualPathHelper.toEscapedPath(getVirtualPath(), getName(), VirtualPathHelper.PathType.ConnectorPath);
    }

    @Override
    protected String createComparableFullPath() {
        return VirtualPathHelper.appendEscaped(getVirtualPath(), getName(), VirtualPathHelper.PathType.ConnectorPath);
    }

    @Override
    public final boolean equals(Object other) {
        // Inherited fields are compared first. The canEqual call on the other object then rejects
        // a subclass that opts out, which keeps equality symmetric.
        if (!super.equals(other)) {
            return false;
        }
        if (!(other instanceof SPFileFolderLocation)) {
            return false;
        }
        SPFileFolderLocation location = (SPFileFolderLocation) other;
        if (!location.canEqual(this)) {
            return false;
        }
        if (siteUrl_ == null) {
            return location.siteUrl_ == null;
        }
        return siteUrl_.equals(location.siteUrl_);
    }

    public String getSiteUrl() {
        return siteUrl_;
    }

    @Override
    public final int hashCode() {
        // The site URL is folded in after the inherited hash, matching what equals adds.
        return super.hashCode() * 31 + (siteUrl_ == null ? 0 : siteUrl_.hashCode());
    }

    @Override
    public String toString() {
        return "SPFileFolderLocation [endpointId=" + endpointId_ + ", accessPointId=" + accessPointId_
                + ", accessPointName=" + accessPointName_ + ", virtualPath=" + virtualPath_ + ", name=" + name_
                + ", siteUrl=" + siteUrl_ + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The site URL is written after the inherited fields, in the order the Parcel constructor
        // reads it back.
        super.writeToParcel(dest, flags);
        dest.writeString(siteUrl_);
    }

    protected SPFileFolderLocation(Parcel in) {
        super(in);
        siteUrl_ = in.readString();
    }

    public static final Parcelable.Creator<SPFileFolderLocation> CREATOR = new Parcelable.Creator<SPFileFolderLocation>() {
        @Override
        public SPFileFolderLocation createFromParcel(Parcel source) {
            return new SPFileFolderLocation(source);
        }

        @Override
        public SPFileFolderLocation[] newArray(int size) {
            return new SPFileFolderLocation[size];
        }
    };
}
